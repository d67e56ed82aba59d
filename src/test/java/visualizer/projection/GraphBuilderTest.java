/*
 * Builds projections with GraphBuilder on small synthetic corpora and waits for the listener to
 * report the end. It then checks that documents of one topic sit together and that the leftmost
 * vertex lands at a fixed margin. It also checks progress values, Neighbors edges without
 * duplicates and with enough degree, and rank scaled to [0, 1]. The same input must yield the same
 * layout. A document made only of stopwords must still finish.
 */
package visualizer.projection;

import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import visualizer.graph.Edge;
import visualizer.graph.Graph;
import visualizer.graph.Vertex;
import visualizer.preprocessing.stopwords.StopwordListManager;
import visualizer.web.WebElement;

public class GraphBuilderTest {

    /**
     * Document i takes four consecutive words of topic i % 3 from offset i % 5. Documents of one
     * topic share words, while different topics share only "the".
     */
    private static final String[][] TOPICS = {
        {"apple", "banana", "cherry", "fruit", "orchard"},
        {"engine", "wheel", "brake", "car", "garage"},
        {"guitar", "drum", "piano", "music", "concert"}};

    /**
     * Gathers every progress value the listener reports, across all builds in one test.
     */
    private Vector<Integer> values = new Vector<Integer>();

    /** Builds a graph of the documents and waits for the listener's end. */
    private Graph build(String[] contents, int nrConnections) throws InterruptedException {
        Vector<Vertex> vertices = new Vector<Vertex>();
        for (int i = 0; i < contents.length; i++) {
            // The scalar runs 0, 3, …, 33, so the test can expect rank 0 for the first vertex and
            // 1 for the last.
            WebElement e = new WebElement("t", "u" + i, "", "", i * 3, "rank", contents[i]);
            vertices.add(new Vertex(e, i));
        }
        Graph graph = new Graph();
        graph.setVertex(vertices);
        GraphBuilder builder = new GraphBuilder(graph, new StopwordListManager());
        builder.setNrIterations(100);
        builder.setNrNeighbors(2);
        builder.setNrConnections(nrConnections);
        builder.setReducting(true);
        builder.setTargetReduction(40);
        // start runs in the background and reports through projectionFinished. The latch lets this
        // thread wait, and the one-element array carries the graph out of the anonymous class.
        final CountDownLatch done = new CountDownLatch(1);
        final Graph[] finished = new Graph[1];
        builder.start(new GraphBuilderListener() {
            public void setProjectionStatus(String status, int value) {
                values.add(value);
            }

            public void projectionFinished(Graph g, StopwordListManager stp) {
                finished[0] = g;
                done.countDown();
            }
        });
        // The 20-second bound turns a hang into a failure rather than a blocked test run.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        // The builder must hand back the very graph it was given.
        assertSame(graph, finished[0]);
        return graph;
    }

    private double dist(Vertex a, Vertex b) {
        return Math.hypot(a.getX() - b.getX(), a.getY() - b.getY());
    }

    @Test
    public void topicsGroupEdgesScalarsAndSameInputSamePositions() throws InterruptedException {
        String[] contents = new String[12];
        for (int i = 0; i < 12; i++) {
            String[] t = TOPICS[i % 3];
            contents[i] = "the " + t[i % 5] + " " + t[(i + 1) % 5] + " " + t[(i + 2) % 5] + " "
                    + t[(i + 3) % 5];
        }
        Graph g = build(contents, 5);
        Vector<Vertex> v = g.getVertex();
        double within = 0, across = 0;
        float minX = Float.MAX_VALUE;
        for (int i = 0; i < 12; i++) {
            minX = Math.min(minX, v.get(i).getX());
            for (int j = 0; j < 12; j++) {
                // Of 144 ordered pairs, 48 are same-topic (three groups of 4 × 4, self pairs
                // included) and 96 cross topics. Hence across is a mean over 96, while within is a
                // maximum.
                if (i % 3 == j % 3) {
                    within = Math.max(within, dist(v.get(i), v.get(j)));
                } else {
                    across += dist(v.get(i), v.get(j)) / 96;
                }
            }
        }
        // Even the farthest same-topic pair must be closer than half the mean cross-topic
        // distance.
        assertTrue(within * 2 < across);
        // The leftmost vertex must sit at getRayBase() × 5 + 10 on x.
        assertEquals(Vertex.getRayBase() * 5 + 10, minX, 1e-3);
        for (int value : values) {
            // Progress values must stay between 0 and the 12 documents.
            assertTrue(value >= 0 && value <= 12);
        }

        assertFalse(g.getTriangulation("Delaunay").getEdges().isEmpty());
        HashSet<String> pairs = new HashSet<String>();
        int[] degree = new int[12];
        for (Edge e : g.getTriangulation("Neighbors").getEdges()) {
            // Ids double as array indices because build gave vertex i the id i.
            degree[(int) e.getSource().getId()]++;
            degree[(int) e.getTarget().getId()]++;
            // The key is the smaller id, then the larger, so the same undirected pair in either
            // direction counts as a duplicate.
            assertTrue(pairs.add(Math.min(e.getSource().getId(), e.getTarget().getId()) + "-"
                    + Math.max(e.getSource().getId(), e.getTarget().getId())));
        }
        for (int d : degree) {
            // Every vertex must have at least nrNeighbors (2) Neighbors edges.
            assertTrue(d >= 2);
        }
        int rank = g.getScalarIndex("rank");
        assertEquals(0, v.get(0).getScalar(rank), 0);
        assertEquals(1, v.get(11).getScalar(rank), 0);

        // A second build of the same contents must give the same positions to the bit.
        Vector<Vertex> again = build(contents, 5).getVertex();
        for (int i = 0; i < 12; i++) {
            assertEquals(v.get(i).getX(), again.get(i).getX(), 0);
            assertEquals(v.get(i).getY(), again.get(i).getY(), 0);
        }
    }

    @Test
    public void singleEmptyDocumentEnds() throws InterruptedException {
        // "the of" leaves no terms; the build must still end, and with nrConnections 0 the
        // Neighbors edges stay empty.
        Graph g = build(new String[] {"the of"}, 0);
        assertEquals(Vertex.getRayBase() * 5 + 10, g.getVertex().get(0).getX(), 0);
        assertTrue(g.getTriangulation("Neighbors").getEdges().isEmpty());
    }
}
