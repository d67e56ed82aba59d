/*
 * Checks that Kmeans groups rows by direction and omits clusters that end up empty.
 */
package visualizer.util;

import static org.junit.Assert.*;

import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class KmeansTest {

    @Test
    public void clustersByCosineAndLeavesEmptyOnesOut() throws IOException {
        float[][] points = {{1, 0}, {0, 1}, {0.9f, 0.1f}, {0.1f, 0.9f}, {5, 0.2f}};
        Vector<Vector<Integer>> clusters = new Kmeans(2).doClustering(points);
        assertEquals(2, clusters.size());
        // {5, 0.2} is far from {1, 0} in plain distance but nearly parallel, so it joins rows 0
        // and 2; each cluster lists row indices in ascending order.
        assertEquals(Arrays.asList(0, 2, 4), clusters.get(0));
        assertEquals(Arrays.asList(1, 3), clusters.get(1));

        // two distinct rows: a third cluster stays empty and is left out
        clusters = new Kmeans(3).doClustering(new float[][] {{1, 0}, {2, 0}, {0, 1}});
        assertEquals(2, clusters.size());
        // With a single row, asking for 4 clusters gives 1.
        assertEquals(1, new Kmeans(4).doClustering(new float[][] {{1, 1}}).size());
    }
}
