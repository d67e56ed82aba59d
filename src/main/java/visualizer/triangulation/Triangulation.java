/*
 * Pairs a name with an edge vector that getEdges hands out itself, so callers fill the set by
 * adding to it.
 */
package visualizer.triangulation;

import java.util.Vector;

import visualizer.graph.Edge;

/**
 * One named set of edges over the vertices of a graph (e.g. "Delaunay" or "Neighbors").
 */
public class Triangulation {

    private String name;
    private Vector<Edge> edges = new Vector<Edge>();

    public Triangulation(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Vector<Edge> getEdges() {
        return edges;
    }
}
