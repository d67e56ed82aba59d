/*
 * Builds a group label in two steps. The constructor fits the rectangle around the vertices'
 * positions, then getTerms turns each vertex's content into tokens. It counts those tokens into a
 * document-by-term matrix, centres each column on its mean, and scores every term from the
 * covariance matrix. The top-ranked terms become the label text.
 */
package visualizer.view.label;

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

    /**
     * At most this many terms go into the label text.
     */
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
        // The box is widened by the base radius on every side, so the circles of the outermost
        // vertices fit inside. For vertices at x 10 and 50 with radius 5, x becomes 5 and the
        // width 50.
        int ray = Vertex.getRayBase();
        rectangle.setBounds((int) Math.floor(minX) - ray, (int) Math.floor(minY) - ray,
                (int) Math.ceil(maxX - minX) + 2 * ray, (int) Math.ceil(maxY - minY) + 2 * ray);
        text = getTerms(vertices, stp);
    }

    /**
     * Ranks each term (lower-cased word, stopwords left out, not stemmed) by the sum of the
     * absolute values of its row of the covariance matrix of the documents' term frequencies, so
     * a term that every document holds alike (e.g. a word of all the addresses) weighs nothing;
     * ties, as all terms of a single document, go to the more frequent term, then in alphabetical
     * order. The best terms are joined by ", ".
     */
    private String getTerms(Vector<Vertex> vertices, StopwordsList stp) {
        Preprocessor preprocessor = new Preprocessor();
        TreeMap<String, Integer> columns = new TreeMap<String, Integer>();
        Vector<Vector<String>> documents = new Vector<Vector<String>>();
        for (Vertex v : vertices) {
            Vector<String> tokens = preprocessor.getTokens(v.getWebElement().getContent(), stp, false);
            documents.add(tokens);
            for (String token : tokens) {
                // A token seen for the first time gets the next free column, so columns are
                // numbered in first-seen order and repeated tokens keep their index.
                columns.putIfAbsent(token, columns.size());
            }
        }
        int n = documents.size(), m = columns.size();
        float[][] centred = new float[n][m];
        float[] frequency = new float[m];
        for (int d = 0; d < n; d++) {
            for (String token : documents.get(d)) {
                // Each row first holds the raw counts of its document. frequency gathers the total
                // count of each term over all documents.
                centred[d][columns.get(token)]++;
                frequency[columns.get(token)]++;
            }
        }
        for (int d = 0; d < n; d++) {
            for (int t = 0; t < m; t++) {
                // Subtracting the mean count makes every column sum to zero. For example, a term
                // that occurs once in 2 of 4 documents has mean 0.5, giving entries 0.5 and -0.5.
                centred[d][t] -= frequency[t] / n;
            }
        }
        // weight[t] sums the absolute population covariances (divided by n) of term t with every
        // term, itself included. The cost grows with m squared times n.
        float[] weight = new float[m];
        for (int t = 0; t < m; t++) {
            for (int s = 0; s < m; s++) {
                float covariance = 0;
                for (int d = 0; d < n; d++) {
                    covariance += centred[d][t] * centred[d][s];
                }
                weight[t] += Math.abs(covariance) / n;
            }
        }
        Vector<String> terms = new Vector<String>(columns.keySet());
        // Sorts by weight, highest first, then by total frequency, highest first, then
        // alphabetically.
        terms.sort((a, b) -> {
            int ia = columns.get(a), ib = columns.get(b);
            int c = Float.compare(weight[ib], weight[ia]);
            return (c != 0) ? c : (frequency[ib] != frequency[ia]) ? Float.compare(frequency[ib], frequency[ia]) : a.compareTo(b);
        });
        // Fewer than three terms give a shorter text, and no terms at all give an empty string.
        return String.join(", ", terms.subList(0, Math.min(NR_TERMS, terms.size())));
    }
}
