/*
 * Holds one edge between two vertices with a selection flag, and draws it as a line between their
 * current positions, wider and red when selected.
 */
package visualizer.graph;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;

/**
 * An edge between two vertices of one edge set; a selected edge is drawn highlighted.
 */
public class Edge {

    private Vertex source;
    private Vertex target;
    private boolean selected;

    public Edge(Vertex source, Vertex target) {
        this.source = source;
        this.target = target;
    }

    public Vertex getSource() {
        return source;
    }

    public Vertex getTarget() {
        return target;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void draw(Graphics2D g2) {
        g2.setStroke(new BasicStroke(selected ? 2f : 1f));
        g2.setColor(selected ? Color.RED : Color.LIGHT_GRAY);
        // Coordinates are truncated to int; the stroke is set back to width 1 afterwards so later
        // drawing on the same Graphics2D is not thickened.
        g2.drawLine((int) source.getX(), (int) source.getY(), (int) target.getX(), (int) target.getY());
        g2.setStroke(new BasicStroke(1f));
    }
}
