/*
 * Turns a graph's vertices into 2D positions and edge sets on a background thread. build runs
 * fixed steps: the Preprocessor turns the documents into rows, reduce may shrink them, cosine
 * distances fill an n by n matrix, forceScheme places the vertices from those distances, delaunay
 * and neighbors add two edge sets, and each vertex gets its element's scalar. One seeded Random is
 * shared by reduce and forceScheme in that order, so switching reduction on or off also changes
 * the starting positions. Each status and the final report reach the listener through invokeLater,
 * in order, on the event thread.
 */
package visualizer.projection;

import java.io.IOException;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Random;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.triangulate.DelaunayTriangulationBuilder;

import visualizer.graph.Edge;
import visualizer.graph.Graph;
import visualizer.graph.Vertex;
import visualizer.preprocessing.Preprocessor;
import visualizer.preprocessing.stopwords.StopwordListManager;
import visualizer.triangulation.Triangulation;
import visualizer.util.Kmeans;

/**
 * Computes a projection of a graph's documents on its own thread: the term matrix, an optional
 * random projection, the Force Scheme layout, the "Delaunay" and "Neighbors" edge sets and the
 * documents' scalar. Random choices use a fixed seed, so the same documents and settings give
 * the same positions.
 */
public class GraphBuilder {

    private static final long SEED = 7;
    /**
     * Side of the drawing area for up to 100 documents; forceScheme widens it by the square root
     * of n/100 beyond that.
     */
    private static final float AREA = 600;

    private Graph graph;
    private StopwordListManager stpManager;
    private float fractionDelta = 8;
    private int matrixType = 0;
    /**
     * By default there is no upper cut, since every count is at most Float.MAX_VALUE.
     */
    private float max = Float.MAX_VALUE;
    private float min = 1;
    /**
     * 0, like any value of n or more, makes every point move against all others.
     */
    private int nrConnections = 0;
    private int nrIterations = 50;
    private int nrNeighbors = 3;
    private int numberGrams = 1;
    private boolean stemming = false;
    private boolean reducting = false;
    private int targetReduction = 50;

    public GraphBuilder(Graph graph, StopwordListManager stpManager) {
        this.graph = graph;
        this.stpManager = stpManager;
    }

    /**
     * The distance error of a Force Scheme move is divided by this.
     */
    public void setFractionDelta(float fractionDelta) {
        this.fractionDelta = fractionDelta;
    }

    /**
     * 0 tf-idf, 1 raw counts.
     */
    public void setMatrixType(int matrixType) {
        this.matrixType = matrixType;
    }

    /**
     * Largest number of occurrences over the documents of a kept n-gram.
     */
    public void setMax(float max) {
        this.max = max;
    }

    /**
     * Smallest number of occurrences over the documents of a kept n-gram.
     */
    public void setMin(float min) {
        this.min = min;
    }

    /**
     * Points each point is moved against in a Force Scheme pass; 0 for all.
     */
    public void setNrConnections(int nrConnections) {
        this.nrConnections = nrConnections;
    }

    public void setNrIterations(int nrIterations) {
        this.nrIterations = nrIterations;
    }

    /**
     * Nearest documents each vertex is linked to in the "Neighbors" edge set.
     */
    public void setNrNeighbors(int nrNeighbors) {
        this.nrNeighbors = nrNeighbors;
    }

    public void setNumberGrams(int numberGrams) {
        this.numberGrams = numberGrams;
    }

    public void setStemming(boolean stemming) {
        this.stemming = stemming;
    }

    /**
     * Whether the rows are reduced to targetReduction dimensions before the layout.
     */
    public void setReducting(boolean reducting) {
        this.reducting = reducting;
    }

    public void setTargetReduction(int targetReduction) {
        this.targetReduction = targetReduction;
    }

    /**
     * Builds the projection on a new thread; the listener hears of the progress and of the end on
     * the event thread.
     */
    public void start(final GraphBuilderListener listener) {
        // The preprocessing, the n by n distances and the layout all run off the event thread.
        new Thread(() -> {
            build(listener);
            // Queued after every status that build queued, and invokeLater keeps order, so the
            // listener sees the last status before projectionFinished.
            SwingUtilities.invokeLater(() -> listener.projectionFinished(graph, stpManager));
        }).start();
    }

    private void build(GraphBuilderListener listener) {
        Vector<Vertex> vertices = graph.getVertex();
        int n = vertices.size();
        // Created once and passed down, so the draws of reduce come before those of forceScheme.
        Random random = new Random(SEED);

        // Progress values are fifths of n, so a bar whose maximum is the vertex count moves in
        // steps and ends full with the last status.
        status(listener, "Creating the document matrix...", 0);
        float[][] matrix;
        try {
            matrix = new Preprocessor().getMatrix(max, min, numberGrams, matrixType, stemming,
                    vertices, stpManager.getStopwordListUsed());
        } catch (IOException ex) {
            ex.printStackTrace();
            // Each row becomes empty, so cosineDistance finds zero norms and every distance is 1;
            // the build still goes on.
            matrix = new float[n][0];
        }

        if (reducting) {
            status(listener, "Reducing the dimensions...", n / 5);
            matrix = reduce(matrix, random);
        }

        status(listener, "Computing the distances...", 2 * n / 5);
        // The diagonal keeps Java's default 0, the distance of a document to itself.
        float[][] distances = new float[n][n];
        for (int i = 0; i < n; i++) {
            for (int j = i + 1; j < n; j++) {
                // Only pairs with i < j are computed and then mirrored: for n = 100 that is 4950
                // calls instead of 10000.
                distances[i][j] = distances[j][i] = Kmeans.cosineDistance(matrix[i], matrix[j]);
            }
        }

        status(listener, "Positioning the documents...", 3 * n / 5);
        forceScheme(vertices, distances, random);

        status(listener, "Creating the edges...", 4 * n / 5);
        // Delaunay is added before Neighbors, so the graph holds them in that order.
        graph.addTriangulation(delaunay(vertices));
        graph.addTriangulation(neighbors(vertices, distances));

        for (Vertex v : vertices) {
            // Each vertex stores its element's scalar under the index that addScalarName gives for
            // that scalar's name.
            int index = graph.addScalarName(v.getWebElement().getScalarName());
            v.setScalar(index, v.getWebElement().getScalar());
        }
        graph.normalizeScalars(0, 1);
        status(listener, "Projection finished", n);
    }

    private void status(final GraphBuilderListener listener, final String text, final int value) {
        SwingUtilities.invokeLater(() -> listener.setProjectionStatus(text, value));
    }

    /**
     * The rows times a random Gaussian matrix of targetReduction columns.
     */
    private float[][] reduce(float[][] matrix, Random random) {
        // The column count comes from the first row, and every row must be that long; with no rows
        // it is 0 and the result has no rows.
        int columns = (matrix.length > 0) ? matrix[0].length : 0;
        // Drawn before any row is read, so for 2000 columns and 50 targets the Random gives 100000
        // Gaussians before forceScheme draws.
        float[][] projection = new float[columns][targetReduction];
        for (int c = 0; c < columns; c++) {
            for (int t = 0; t < targetReduction; t++) {
                projection[c][t] = (float) random.nextGaussian();
            }
        }
        float[][] reduced = new float[matrix.length][targetReduction];
        for (int i = 0; i < matrix.length; i++) {
            for (int c = 0; c < columns; c++) {
                // Term rows are mostly zeros; skipping them leaves each sum unchanged and saves
                // targetReduction multiplications per zero.
                if (matrix[i][c] != 0) {
                    for (int t = 0; t < targetReduction; t++) {
                        reduced[i][t] += matrix[i][c] * projection[c][t];
                    }
                }
            }
        }
        return reduced;
    }

    /**
     * The Force Scheme: from random positions in [0, 1], each pass moves, for each point i, the
     * other points j (all, or nrConnections drawn at random) along the direction from i by the
     * error between their distance and their 2D distance divided by fractionDelta. The layout is
     * then scaled into the drawing area and shifted to the margin.
     */
    private void forceScheme(Vector<Vertex> vertices, float[][] distances, Random random) {
        int n = vertices.size();
        double[] x = new double[n];
        double[] y = new double[n];
        for (int i = 0; i < n; i++) {
            x[i] = random.nextDouble();
            y[i] = random.nextDouble();
        }
        // With n = 10, nrConnections of 0, 10 or 12 all give full passes, while 4 gives four
        // random partners per point.
        boolean all = nrConnections <= 0 || nrConnections >= n;
        for (int it = 0; it < nrIterations; it++) {
            for (int i = 0; i < n; i++) {
                for (int c = 0; c < (all ? n : nrConnections); c++) {
                    // Random partners may repeat or equal i; a draw of i is skipped, so a point
                    // can get fewer than nrConnections moves in a pass.
                    int j = all ? c : random.nextInt(n);
                    if (j == i) {
                        continue;
                    }
                    double dx = x[j] - x[i];
                    double dy = y[j] - y[i];
                    // The floor keeps the division finite; for two points at the same place dx and
                    // dy are 0, so neither coordinate moves.
                    double dist2D = Math.max(Math.sqrt(dx * dx + dy * dy), 0.0001);
                    // For a distance of 0.5, a 2D distance of 0.3 and fractionDelta 8, delta is
                    // 0.025 and j moves 0.025 away from i; a negative delta pulls j closer.
                    double delta = (distances[i][j] - dist2D) / fractionDelta;
                    // Only j moves, and at once, so later pairs in the same pass already see its
                    // new place.
                    x[j] += delta * dx / dist2D;
                    y[j] += delta * dy / dist2D;
                }
            }
        }

        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (int i = 0; i < n; i++) {
            minX = Math.min(minX, x[i]);
            minY = Math.min(minY, y[i]);
            maxX = Math.max(maxX, x[i]);
            maxY = Math.max(maxY, y[i]);
        }
        // One scale for both axes keeps the layout's shape, and the larger span sets it.
        double range = Math.max(maxX - minX, maxY - minY);
        // For n = 400 the larger span maps to 600 × 2 = 1200 pixels, for n = 50 to 600; a span of
        // 0, as with one vertex, gives scale 0 and puts every vertex at the margin.
        double scale = (range > 0) ? AREA * Math.max(1, Math.sqrt(n / 100.0)) / range : 0;
        // For a ray base of 4 the margin is 30, added to both coordinates.
        int margin = Vertex.getRayBase() * 5 + 10;
        for (int i = 0; i < n; i++) {
            vertices.get(i).setX((float) ((x[i] - minX) * scale + margin));
            vertices.get(i).setY((float) ((y[i] - minY) * scale + margin));
        }
    }

    /**
     * The Delaunay triangulation of the 2D positions; a vertex at the position of an earlier one
     * is linked to that one.
     */
    private Triangulation delaunay(Vector<Vertex> vertices) {
        Triangulation triangulation = new Triangulation("Delaunay");
        // Coordinate compares x and y, so vertices at the same place share one key, and the map
        // keeps insertion order.
        LinkedHashMap<Coordinate, Vertex> sites = new LinkedHashMap<Coordinate, Vertex>();
        for (Vertex v : vertices) {
            Coordinate c = new Coordinate(v.getX(), v.getY());
            // putIfAbsent returns the vertex already at that place; the later one is linked to it
            // and kept out of the sites, so each site maps back to one vertex.
            Vertex first = sites.putIfAbsent(c, v);
            if (first != null) {
                triangulation.getEdges().add(new Edge(first, v));
            }
        }
        // A triangulation needs at least two distinct sites; with fewer, only the links between
        // vertices at the same place remain.
        if (sites.size() > 1) {
            DelaunayTriangulationBuilder builder = new DelaunayTriangulationBuilder();
            builder.setSites(sites.keySet());
            Geometry edges = builder.getEdges(new GeometryFactory());
            for (int e = 0; e < edges.getNumGeometries(); e++) {
                Coordinate[] ends = edges.getGeometryN(e).getCoordinates();
                // An edge's two end coordinates are site coordinates, so the map turns them back
                // into vertices.
                triangulation.getEdges().add(new Edge(sites.get(ends[0]), sites.get(ends[1])));
            }
        }
        return triangulation;
    }

    /**
     * Each vertex linked to its nrNeighbors nearest documents by the rows' distance (ties by
     * order), each pair once.
     */
    private Triangulation neighbors(Vector<Vertex> vertices, float[][] distances) {
        Triangulation triangulation = new Triangulation("Neighbors");
        int n = vertices.size();
        // Pairs already linked, keyed as smaller index × n + larger; for n = 5 the pair (3, 1) is
        // 1 × 5 + 3 = 8. The key is a long because n² leaves the int range once n exceeds 46340.
        HashSet<Long> linked = new HashSet<Long>();
        for (int i = 0; i < n; i++) {
            final float[] row = distances[i];
            Vector<Integer> others = new Vector<Integer>();
            for (int j = 0; j < n; j++) {
                if (j != i) {
                    others.add(j);
                }
            }
            // Orders the other indices from nearest by this row's distances; the list sort is
            // stable.
            others.sort((a, b) -> Float.compare(row[a], row[b]));
            // With fewer than nrNeighbors other vertices all are taken, and nrNeighbors of 0 gives
            // no edges.
            for (int k = 0; k < Math.min(nrNeighbors, others.size()); k++) {
                int j = others.get(k);
                // When j also chose i the pair is linked once, and a vertex chosen by many others
                // can end up with more than nrNeighbors edges.
                if (linked.add((long) Math.min(i, j) * n + Math.max(i, j))) {
                    triangulation.getEdges().add(new Edge(vertices.get(i), vertices.get(j)));
                }
            }
        }
        return triangulation;
    }
}
