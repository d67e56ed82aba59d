/*
 * Clusters rows by cosine distance in two stages: doClustering picks k starting centres
 * farthest-first, then alternates assigning each row to its nearest centre and moving each centre
 * to its members' mean, until no assignment changes or 100 passes have run. cosineDistance is
 * static and also gives GraphBuilder its distance matrix.
 */
package visualizer.util;

import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

/**
 * K-means clustering of the rows of a matrix. The first centre is the first row, each further
 * centre the row farthest from the centres already chosen, so the same rows give the same
 * clusters.
 */
public class Kmeans {

    private static final int MAX_ITERATIONS = 100;

    private int nclusters;

    public Kmeans(int nclusters) {
        this.nclusters = nclusters;
    }

    /**
     * The cosine distance, 1 - cos(a, b); 1 when either vector is all zeros.
     */
    public float calculateDistance(float[] a, float[] b) throws IOException {
        return cosineDistance(a, b);
    }

    /**
     * 1 - cos(a, b); 1 when either vector is all zeros.
     */
    public static float cosineDistance(float[] a, float[] b) {
        double dot = 0, normA = 0, normB = 0;
        // b must be at least as long as a; entries of b past a's length are ignored.
        for (int i = 0; i < a.length; i++) {
            dot += a[i] * b[i];
            normA += a[i] * a[i];
            normB += b[i] * b[i];
        }
        if (normA == 0 || normB == 0) {
            return 1;
        }
        // For a = (1, 0) and b = (1, 1): dot 1, squared norms 1 and 2, so 1 − 1/√2 ≈ 0.29;
        // parallel vectors give 0, opposite ones 2.
        return (float) (1 - dot / Math.sqrt(normA * normB));
    }

    /**
     * Groups the rows into at most nclusters clusters (no more than the rows) and gives each
     * cluster as the indices of its rows; clusters left empty are left out.
     */
    public Vector<Vector<Integer>> doClustering(float[][] points) throws IOException {
        // No rows, or nclusters of 0 or less, gives no clusters.
        int k = Math.min(nclusters, points.length);
        Vector<float[]> centres = new Vector<float[]>();
        // Each row's distance to its closest chosen centre, updated against only the newest centre
        // on each round.
        float[] nearest = new float[points.length];
        Arrays.fill(nearest, Float.MAX_VALUE);
        while (centres.size() < k) {
            // Stays 0 on the first round, so the first centre is row 0; later the strict > keeps
            // the lowest index on ties.
            int farthest = 0;
            if (!centres.isEmpty()) {
                for (int i = 0; i < points.length; i++) {
                    float d = calculateDistance(points[i], centres.lastElement());
                    nearest[i] = Math.min(nearest[i], d);
                    if (nearest[i] > nearest[farthest]) {
                        farthest = i;
                    }
                }
            }
            // A copy, so the centre does not share the row's array; identical rows can be picked
            // twice, which leaves one cluster empty.
            centres.add(points[farthest].clone());
        }

        int[] assignment = new int[points.length];
        // -1 matches no centre, so the first pass counts every row as changed.
        Arrays.fill(assignment, -1);
        boolean changed = true;
        for (int it = 0; it < MAX_ITERATIONS && changed; it++) {
            changed = false;
            for (int i = 0; i < points.length; i++) {
                int best = 0;
                float bestDistance = Float.MAX_VALUE;
                // Strict < gives a row equally far from two centres to the lower index.
                for (int c = 0; c < k; c++) {
                    float d = calculateDistance(points[i], centres.get(c));
                    if (d < bestDistance) {
                        bestDistance = d;
                        best = c;
                    }
                }
                if (assignment[i] != best) {
                    assignment[i] = best;
                    changed = true;
                }
            }
            for (int c = 0; c < k; c++) {
                float[] sum = new float[centres.get(c).length];
                int members = 0;
                for (int i = 0; i < points.length; i++) {
                    if (assignment[i] == c) {
                        for (int d = 0; d < sum.length; d++) {
                            sum[d] += points[i][d];
                        }
                        members++;
                    }
                }
                // A centre with no members keeps its place for the next pass.
                if (members > 0) {
                    for (int d = 0; d < sum.length; d++) {
                        sum[d] /= members;
                    }
                    centres.set(c, sum);
                }
            }
        }

        Vector<Vector<Integer>> clusters = new Vector<Vector<Integer>>();
        for (int c = 0; c < k; c++) {
            Vector<Integer> cluster = new Vector<Integer>();
            for (int i = 0; i < points.length; i++) {
                if (assignment[i] == c) {
                    cluster.add(i);
                }
            }
            // Because empty clusters are dropped, a cluster's position in the result need not
            // equal its centre's index.
            if (!cluster.isEmpty()) {
                clusters.add(cluster);
            }
        }
        return clusters;
    }
}
