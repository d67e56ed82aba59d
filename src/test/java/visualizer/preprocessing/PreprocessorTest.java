/*
 * Checks the term matrix that Preprocessor builds from three small documents. It covers the upper
 * and lower frequency cuts, n-gram length, stemming, the two weighting modes, and rejection of an
 * unknown weighting code.
 */
package visualizer.preprocessing;

import static org.junit.Assert.*;

import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

import visualizer.graph.Vertex;
import visualizer.preprocessing.stopwords.StopwordsListEnglish;
import visualizer.web.WebElement;

public class PreprocessorTest {

    /**
     * Each content string serves as both the URL and the content, and vertex ids follow list
     * position from 0.
     */
    private Vector<Vertex> docs(String... contents) {
        Vector<Vertex> vertices = new Vector<Vertex>();
        for (String c : contents) {
            vertices.add(new Vertex(new WebElement("t", c, "", "", 0, "rank", c), vertices.size()));
        }
        return vertices;
    }

    private Vector<String> names(Preprocessor p) {
        Vector<String> names = new Vector<String>();
        for (Ngram n : p.getNgrams()) {
            names.add(n.ngram);
        }
        return names;
    }

    @Test
    public void ngramsLuhnCutStemmingAndWeights() throws IOException {
        Vector<Vertex> v = docs("Java coffee beans, the <span>java</span> island",
                "coffee beans roasting", "running runs, java");
        StopwordsListEnglish stp = new StopwordsListEnglish("English");
        Preprocessor p = new Preprocessor();

        // counts: java 3, coffee/beans/coffee<>beans 2, the rest 1; "the" and the tag dropped
        float[][] m = p.getMatrix(2, 2, 2, 1, false, v, stp);
        // The call keeps only terms counted exactly 2 and bigrams joined with "<>": java (3) is
        // above the first cut and the count-1 terms fall below the second.
        assertEquals(Arrays.asList("beans", "coffee", "coffee<>beans"), names(p));
        assertArrayEquals(new float[] {1, 1, 1}, m[0], 0);
        // Document 2 holds none of the kept n-grams, so its row is all zeros.
        assertArrayEquals(new float[] {0, 0, 0}, m[2], 0);

        m = p.getMatrix(100, 2, 1, 1, true, v, stp);
        // Stemming folds "running"/"runs" into "run" and "beans" into "bean", lifting run to the
        // count-2 cut; with n-gram length 1 no bigram appears.
        assertEquals(Arrays.asList("bean", "coffe", "java", "run"), names(p));
        // Document 2 has run twice and java once.
        assertArrayEquals(new float[] {0, 0, 1, 2}, m[2], 0);

        m = p.getMatrix(100, 1, 1, 0, false, v, stp);
        int java = names(p).indexOf("java");
        // Weighting 0: java occurs twice in document 0 and in 2 of 3 documents, giving 2 × ln(3/2)
        // ≈ 0.811.
        assertEquals(2 * Math.log(1.5), m[0][java], 1e-5);
        assertEquals(0, m[1][java], 0);

        try {
            // Weighting code 2 is not accepted and raises an IOException.
            p.getMatrix(100, 1, 1, 2, false, v, stp);
            fail();
        } catch (IOException expected) {
        }
    }
}
