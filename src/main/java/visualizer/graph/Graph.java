/*
 * Holds a projection's vertices, the list of scalar names whose positions index each vertex's
 * scalar values, and named edge sets kept in insertion order. Scalars are added by name,
 * normalised across all vertices and removed by name; the index a call returns must be applied to
 * every vertex to keep both sides aligned. Drawing, hit testing, neighbourhood search and removal
 * all walk the shared vertex vector and the edge sets.
 */
package visualizer.graph;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Vector;

import visualizer.triangulation.Triangulation;

/**
 * A projection: its vertices, the names of their scalars ("..." first, the no-scalar entry) and
 * its named edge sets.
 */
public class Graph {

    private static final int MARGIN = 20;

    private Vector<Vertex> vertex = new Vector<Vertex>();
    private Vector<String> scalarNames = new Vector<String>();
    private LinkedHashMap<String, Triangulation> triangulations = new LinkedHashMap<String, Triangulation>();

    public Graph() {
        // Index 0 is always "...", so real scalars start at 1 and the loops over scalars skip 0.
        scalarNames.add("...");
    }

    public Vector<Vertex> getVertex() {
        return vertex;
    }

    public void setVertex(Vector<Vertex> vertex) {
        this.vertex = vertex;
    }

    /**
     * Returns the index of the scalar, adding the name when it is not there yet.
     */
    public int addScalarName(String name) {
        if (!scalarNames.contains(name)) {
            scalarNames.add(name);
        }
        // A duplicate name keeps its first position, so asking twice for one scalar returns the
        // same index.
        return scalarNames.indexOf(name);
    }

    public int getScalarIndex(String name) {
        return scalarNames.indexOf(name);
    }

    public Vector<String> getScalarNames() {
        return scalarNames;
    }

    /**
     * Returns the position the name had before removal, or -1 when absent; later scalars shift
     * down by one, so each vertex must drop the same index.
     */
    public int removeScalarName(String name) {
        int index = scalarNames.indexOf(name);
        scalarNames.remove(name);
        return index;
    }

    /**
     * Maps each scalar's values over all vertices into [min, max]; a scalar with one value over
     * all vertices takes min.
     */
    public void normalizeScalars(float min, float max) {
        for (int s = 1; s < scalarNames.size(); s++) {
            // Example: values 2, 5 and 8 give lo 2 and hi 8, so 5 maps to min + 0.5 * (max - min).
            float lo = Float.MAX_VALUE, hi = -Float.MAX_VALUE;
            for (Vertex v : vertex) {
                lo = Math.min(lo, v.getScalar(s));
                hi = Math.max(hi, v.getScalar(s));
            }
            for (Vertex v : vertex) {
                float value = (hi > lo) ? (v.getScalar(s) - lo) / (hi - lo) : 0;
                v.setScalar(s, min + value * (max - min));
            }
        }
    }

    public void addTriangulation(Triangulation triangulation) {
        triangulations.put(triangulation.getName(), triangulation);
    }

    public Vector<String> getTriangulationsNames() {
        return new Vector<String>(triangulations.keySet());
    }

    public Triangulation getTriangulation(String name) {
        Triangulation t = triangulations.get(name);
        // An unknown name yields a fresh empty set that is not stored, so callers see no edges
        // rather than null.
        return (t != null) ? t : new Triangulation(name);
    }

    /**
     * The area that holds every vertex with its largest radius and a margin.
     */
    public Dimension getSize() {
        float width = 0, height = 0;
        for (Vertex v : vertex) {
            width = Math.max(width, v.getX());
            height = Math.max(height, v.getY());
        }
        // Three times the base ray is the largest radius a vertex can have; with a base of 4 the
        // border is 12 + 20 = 32 pixels past the farthest vertex.
        int border = Vertex.getRayBase() * 3 + MARGIN;
        return new Dimension((int) width + border, (int) height + border);
    }

    /**
     * Draws the edges of the named set, then the vertices, marked ones last.
     */
    public void draw(String edgeSetName, Graphics2D g2) {
        if (edgeSetName != null) {
            for (Edge e : getTriangulation(edgeSetName).getEdges()) {
                e.draw(g2);
            }
        }
        // Selected vertices are drawn in a second pass so they are painted over unselected ones
        // that overlap them.
        for (Vertex v : vertex) {
            if (!v.isSelected()) {
                v.draw(g2);
            }
        }
        for (Vertex v : vertex) {
            if (v.isSelected()) {
                v.draw(g2);
            }
        }
    }

    /**
     * Fills vertices and edges with what the named edge set links to the vertex within depth
     * steps; the vertex itself is not among the vertices.
     */
    public void getNeighbors(Vector<Vertex> vertices, Vector<Edge> edges, String edgeSetName,
            Vertex v, int depth) {
        Vector<Vertex> front = new Vector<Vertex>();
        front.add(v);
        for (int d = 0; d < depth; d++) {
            Vector<Vertex> next = new Vector<Vertex>();
            // Each pass scans every edge and keeps those touching the current front; the front
            // then becomes only the vertices first reached in this pass. Example on a chain
            // v-a-b-c with depth 2: pass one adds edge v-a and vertex a, pass two adds a-b and b.
            for (Edge e : getTriangulation(edgeSetName).getEdges()) {
                Vertex other = front.contains(e.getSource()) ? e.getTarget()
                        : front.contains(e.getTarget()) ? e.getSource() : null;
                if (other != null) {
                    if (!edges.contains(e)) {
                        edges.add(e);
                    }
                    // The start vertex is never added, and a vertex already listed is not expanded
                    // again, which keeps cycles from being walked twice.
                    if (other != v && !vertices.contains(other)) {
                        vertices.add(other);
                        next.add(other);
                    }
                }
            }
            front = next;
        }
    }

    /**
     * The vertex drawn under the point (the one drawn last), else null.
     */
    public Vertex getVerticeByPosition(int x, int y) {
        // Searched from the end of the vector, so among overlapping circles the later vertex wins.
        for (int i = vertex.size() - 1; i >= 0; i--) {
            if (vertex.get(i).contains(x, y)) {
                return vertex.get(i);
            }
        }
        return null;
    }

    /**
     * Removes the vertices and, from every edge set, their edges.
     */
    public void removeVertex(Vector<Vertex> removed) {
        vertex.removeAll(removed);
        for (Triangulation t : triangulations.values()) {
            // An edge goes when either end is removed, so no edge set keeps a vertex that is gone.
            t.getEdges().removeIf(e -> removed.contains(e.getSource()) || removed.contains(e.getTarget()));
        }
    }

    /**
     * Adds the scalar 'query' whose value on each vertex counts the occurrences of the query's
     * words in its content, then normalises the scalars.
     */
    public void createCdata(String query) throws IOException {
        int index = addScalarName("'" + query + "'");
        Vector<String> words = new Vector<String>();
        // Query and contents are split the same way, lower-cased on runs of non-letters and
        // non-digits, so tokens compare exactly. Example: query "Java API" on content "Java and
        // the java api" counts 3.
        for (String w : query.toLowerCase().split("[^\\p{L}\\p{N}]+")) {
            if (w.length() > 0) {
                words.add(w);
            }
        }
        for (Vertex v : vertex) {
            int count = 0;
            for (String token : v.getWebElement().getContent().toLowerCase().split("[^\\p{L}\\p{N}]+")) {
                if (words.contains(token)) {
                    count++;
                }
            }
            v.setScalar(index, count);
        }
        // Every scalar is renormalised into [0, 1], not only the new one.
        normalizeScalars(0, 1);
    }
}
