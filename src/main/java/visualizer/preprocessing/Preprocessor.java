/*
 * Builds a document-by-n-gram matrix from vertex contents: getTokens cleans and optionally stems
 * each text, and getMatrix counts n-grams per document and overall, keeps those whose total count
 * lies within the bounds and weights them. The kept n-grams replace the field that getNgrams
 * returns, so getNgrams describes the columns of the last matrix built.
 */
package visualizer.preprocessing;

import java.io.IOException;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.Vector;

import org.tartarus.snowball.ext.englishStemmer;

import visualizer.graph.Vertex;
import visualizer.preprocessing.stopwords.StopwordsList;

/**
 * Turns the documents of a set of vertices into a matrix of n-gram weights: one row per vertex,
 * one column per n-gram kept by Luhn's cut.
 */
public class Preprocessor {

    private Vector<Ngram> ngrams = new Vector<Ngram>();
    /**
     * One stemmer serves every call; it holds the current word between setCurrent and getCurrent.
     */
    private englishStemmer stemmer = new englishStemmer();

    /**
     * The lower-cased words (letters and digits) of a text with tags removed, stopwords dropped
     * and, when stemming, each word reduced to its English stem.
     */
    public Vector<String> getTokens(String text, StopwordsList stp, boolean stemming) {
        Vector<String> tokens = new Vector<String>();
        // Tags are replaced by spaces so the words on either side of a tag stay apart.
        for (String word : text.replaceAll("<.*?>", " ").toLowerCase().split("[^\\p{L}\\p{N}]+")) {
            if (word.length() > 0 && !stp.isStopword(word)) {
                if (stemming) {
                    stemmer.setCurrent(word);
                    stemmer.stem();
                    word = stemmer.getCurrent();
                }
                tokens.add(word);
            }
        }
        return tokens;
    }

    /**
     * One row per vertex in order, one column per n-gram (1 to nrGrams consecutive kept words,
     * joined by {@code "<>"}) whose number of occurrences over all documents lies in
     * [min, max]; columns in the n-grams' alphabetical order. matrixType 0 gives tf-idf weights
     * (count times log(documents / documents holding the n-gram)), 1 the raw counts; any other
     * type is refused.
     */
    public float[][] getMatrix(float max, float min, int nrGrams, int matrixType, boolean stemming,
            Vector<Vertex> vertices, StopwordsList stp) throws IOException {
        if (matrixType != 0 && matrixType != 1) {
            throw new IOException("Unknown matrix type: " + matrixType);
        }
        Vector<HashMap<String, Integer>> docCounts = new Vector<HashMap<String, Integer>>();
        TreeMap<String, Integer> total = new TreeMap<String, Integer>();
        HashMap<String, Integer> docFreq = new HashMap<String, Integer>();
        for (Vertex v : vertices) {
            Vector<String> tokens = getTokens(v.getWebElement().getContent(), stp, stemming);
            HashMap<String, Integer> counts = new HashMap<String, Integer>();
            for (int i = 0; i < tokens.size(); i++) {
                StringBuilder gram = new StringBuilder();
                // Every start position yields grams of length 1 to nrGrams; with nrGrams 2 the
                // tokens "a b c" give a, a<>b, b, b<>c and c.
                for (int n = 0; n < nrGrams && i + n < tokens.size(); n++) {
                    if (n > 0) {
                        gram.append("<>");
                    }
                    gram.append(tokens.get(i + n));
                    counts.merge(gram.toString(), 1, Integer::sum);
                    total.merge(gram.toString(), 1, Integer::sum);
                }
            }
            // docFreq counts documents, not occurrences: each distinct gram of a document adds 1
            // once.
            for (String gram : counts.keySet()) {
                docFreq.merge(gram, 1, Integer::sum);
            }
            docCounts.add(counts);
        }

        ngrams = new Vector<Ngram>();
        // total is a TreeMap, so columns follow the sorted order of the n-grams; the cut compares
        // counts summed over all documents.
        for (String gram : total.keySet()) {
            int count = total.get(gram);
            if (count >= min && count <= max) {
                ngrams.add(new Ngram(gram));
            }
        }

        float[][] matrix = new float[vertices.size()][ngrams.size()];
        for (int j = 0; j < ngrams.size(); j++) {
            String gram = ngrams.get(j).ngram;
            // Every kept gram occurred at least once, so docFreq is at least 1. Example: 10
            // documents, a gram in 2 of them and 3 times in one row gives 3 * ln(5) ≈ 4.83; a gram
            // found in every document gets idf 0.
            float idf = (float) Math.log((double) vertices.size() / docFreq.get(gram));
            for (int i = 0; i < vertices.size(); i++) {
                Integer count = docCounts.get(i).get(gram);
                if (count != null) {
                    matrix[i][j] = (matrixType == 0) ? count * idf : count;
                }
            }
        }
        return matrix;
    }

    /**
     * The n-grams kept by the last getMatrix, in column order.
     */
    public Vector<Ngram> getNgrams() {
        return ngrams;
    }
}
