/*
 * Tests graph behaviour on a four-vertex path: neighbour search by depth, position lookup, vertex
 * removal with its edges, scalar name bookkeeping and normalisation, and the occurrence scalar
 * from createCdata.
 */
package visualizer.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

import visualizer.triangulation.Triangulation;
import visualizer.web.WebElement;

public class GraphTest {

    /** A path a-b-c-d in the set "path", with each vertex at (100 * i + 50, 50). */
    private static Graph path() {
        Graph g = new Graph();
        Triangulation t = new Triangulation("path");
        for (int i = 0; i < 4; i++) {
            // The substring gives contents "", "planet", "planet moon " and "planet moon planet".
            // Vertex i also gets scalar i and id i.
            Vertex v = new Vertex(new WebElement("t" + i, "u" + i, "planet moon planet".substring(0, 6 * i), "", i, "rank", null), i);
            // Centres at x 50, 150, 250 and 350.
            v.setX(100 * i + 50);
            v.setY(50);
            g.getVertex().add(v);
            if (i > 0) {
                // Edges link only consecutive vertices, making a path.
                t.getEdges().add(new Edge(g.getVertex().get(i - 1), v));
            }
        }
        g.addTriangulation(t);
        return g;
    }

    @Test
    public void neighborsByDepthAndRemovalDropsEdges() {
        Graph g = path();
        Vector<Vertex> vs = new Vector<Vertex>();
        Vector<Edge> es = new Vector<Edge>();
        // Depth 1 from b reaches only a and c, through two edges.
        g.getNeighbors(vs, es, "path", g.getVertex().get(1), 1);
        assertEquals(Arrays.asList(g.getVertex().get(0), g.getVertex().get(2)), vs);
        assertEquals(2, es.size());
        vs.clear();
        // Only the vertex list is cleared. Depth 3 from a reaches b, c and d, with the start
        // vertex left out.
        g.getNeighbors(vs, es, "path", g.getVertex().get(0), 3);
        assertEquals(3, vs.size());

        // (252, 50) lies 2 pixels from c's centre and hits it. (200, 50) lies halfway between b
        // and c, 50 pixels from each, and hits nothing.
        assertSame(g.getVertex().get(2), g.getVerticeByPosition(252, 50));
        assertNull(g.getVerticeByPosition(200, 50));
        // Removing b drops edges a-b and b-c, leaving only c-d.
        g.removeVertex(new Vector<Vertex>(Arrays.asList(g.getVertex().get(1))));
        assertEquals(3, g.getVertex().size());
        assertEquals(1, g.getTriangulation("path").getEdges().size());
        assertTrue(new Graph().getSize().width > 0);
    }

    @Test
    public void scalarsAddRemoveNormaliseAndQueryCounts() throws Exception {
        Graph g = path();
        int rank = g.addScalarName("rank");
        // Adding a name that already exists returns its existing index.
        assertEquals(rank, g.addScalarName("rank"));
        for (Vertex v : g.getVertex()) {
            // Sets 10, 12, 14 and 16. The checks below expect them scaled to (value - 10) / 6,
            // that is 0, 1/3, 2/3 and 1.
            v.setScalar(rank, 10 + 2 * v.getId());
        }
        g.createCdata("Planet");
        // The scalar created for the word is named with single quotes around it.
        int cdata = g.getScalarIndex("'Planet'");
        float[] counts = new float[4];
        for (int i = 0; i < 4; i++) {
            assertEquals(i / 3f, g.getVertex().get(i).getScalar(rank), 1e-6);
            counts[i] = g.getVertex().get(i).getScalar(cdata);
        }
        // content "", "planet", "planet moon", "planet moon planet": 0, 1, 1, 2 occurrences
        assertTrue(Arrays.equals(new float[]{0, 0.5f, 0.5f, 1}, counts));

        // Removal returns the index the name had.
        assertEquals(rank, g.removeScalarName("rank"));
        assertEquals(Arrays.asList("...", "'Planet'"), g.getScalarNames());
    }
}
