package visualizer.view.label;

import java.util.HashMap;
import java.util.TreeMap;
import java.util.Vector;

import visualizer.graph.Vertex;
import visualizer.preprocessing.Preprocessor;
import visualizer.preprocessing.stopwords.StopwordsList;

/**
 * A label over a group of vertices: its rectangle bounds their circles, its text names the
 * terms that weigh most in the covariance of the group's term-frequency vectors.
 */
public class CovarianceLabel extends Label {

    private static final int NR_TERMS = 3;

    public CovarianceLabel(Vector<Vertex> vertices, StopwordsList stp) {
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (Vertex v : vertices) {
            minX = Math.min(minX, v.getX());
            minY = Math.min(minY, v.getY());
            maxX = Math.max(maxX, v.getX());
            maxY = Math.max(maxY, v.getY());
        }
        int ray = Vertex.getRayBase();
        rectangle.setBounds((int) Math.floor(minX) - ray, (int) Math.floor(minY) - ray,
                (int) Math.ceil(maxX - minX) + 2 * ray, (int) Math.ceil(maxY - minY) + 2 * ray);
        text = getTerms(vertices, stp);
    }

    /**
     * Ranks each term (lower-cased word, stopwords left out, not stemmed) by the sum of its row
     * of the covariance matrix of the documents' term frequencies taken about zero, that is the
     * covariance plus the product of the means: the mean over the documents of the term's count
     * times the document's length. A term every document shares thus still weighs, and a single
     * document gives its most frequent terms. The best terms, ties in alphabetical order, are
     * joined by ", ".
     */
    private String getTerms(Vector<Vertex> vertices, StopwordsList stp) {
        Preprocessor preprocessor = new Preprocessor();
        TreeMap<String, Float> weights = new TreeMap<String, Float>();
        for (Vertex v : vertices) {
            String content = v.getWebElement().getContent();
            Vector<String> tokens = preprocessor.getTokens(content, stp, false);
            HashMap<String, Integer> counts = new HashMap<String, Integer>();
            for (String token : tokens) {
                counts.merge(token, 1, Integer::sum);
            }
            for (String term : counts.keySet()) {
                float weight = (float) counts.get(term) * tokens.size() / vertices.size();
                weights.merge(term, weight, Float::sum);
            }
        }
        Vector<String> terms = new Vector<String>(weights.keySet());
        terms.sort((a, b) -> Float.compare(weights.get(b), weights.get(a)));
        return String.join(", ", terms.subList(0, Math.min(NR_TERMS, terms.size())));
    }
}
