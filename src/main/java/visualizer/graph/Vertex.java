/*
 * Holds one document's point in the projection: position, selection and training flags, a growable
 * list of scalar values indexed like the graph's scalar names, and the colour and radius taken
 * from one scalar. setColor(int) and setRayFactor(int) read the scalar once, at call time, so they
 * must be called again after scalars change; draw and contains share the radius from getRay.
 */
package visualizer.graph;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Vector;

import visualizer.view.color.ColorTable;
import visualizer.web.WebElement;

/**
 * A point of a projection: one document, its position, its scalar values (indexed as the graph's
 * scalar names) and how it is drawn.
 */
public class Vertex {

    private static final int RAY_BASE = 4;

    private long id;
    private float x;
    private float y;
    private boolean selected;
    private boolean trainningDocument;
    private WebElement webElement;
    private ColorTable colorTable;
    private Color color = Color.LIGHT_GRAY;
    private Color trDocsColor = Color.BLACK;
    private float rayFactor;
    private Vector<Float> scalars = new Vector<Float>();

    public Vertex(WebElement webElement, int id) {
        this.webElement = webElement;
        this.id = id;
    }

    public static int getRayBase() {
        return RAY_BASE;
    }

    public long getId() {
        return id;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public WebElement getWebElement() {
        return webElement;
    }

    public void setColorTable(ColorTable colorTable) {
        this.colorTable = colorTable;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    /**
     * Colours the vertex by its (normalised) value of the scalar at that index.
     */
    public void setColor(int scalarIndex) {
        // Needs a colour table set first; the colour is fixed here and does not follow later
        // changes of the scalar.
        this.color = colorTable.getColor(getScalar(scalarIndex));
    }

    /**
     * The radius grows with the vertex's value of the scalar at that index, from the base ray up
     * to three times it.
     */
    public void setRayFactor(int scalarIndex) {
        this.rayFactor = getScalar(scalarIndex);
    }

    public int getRay() {
        // With a base of 4: factor 0 gives 4, 0.5 gives 8 and 1 gives 12 pixels, so a scalar
        // normalised into [0, 1] keeps the radius between 4 and 12.
        return Math.round(RAY_BASE * (1 + 2 * rayFactor));
    }

    public float getScalar(int index) {
        // Indexes out of range, including -1 and scalars never set, read as 0.
        return (index >= 0 && index < scalars.size()) ? scalars.get(index) : 0;
    }

    public void setScalar(int index, float value) {
        // Pads with zeros so a scalar can be set at any index; vertices that never got a value for
        // it read 0.
        while (scalars.size() <= index) {
            scalars.add(0f);
        }
        scalars.set(index, value);
    }

    public void removeScalar(int index) {
        // Ignores -1, the index removeScalarName returns for an unknown name.
        if (index >= 0 && index < scalars.size()) {
            scalars.remove(index);
        }
    }

    public boolean isTrainningDocument() {
        return trainningDocument;
    }

    public void setTrainningDocument(boolean trainningDocument) {
        this.trainningDocument = trainningDocument;
    }

    public Color getTrDocsColor() {
        return trDocsColor;
    }

    public void setTrDocsColor(Color trDocsColor) {
        this.trDocsColor = trDocsColor;
    }

    public boolean isInside(Rectangle rect) {
        return rect.contains(x, y);
    }

    /**
     * Whether the point lies on the drawn circle of this vertex.
     */
    public boolean contains(float px, float py) {
        float dx = px - x, dy = py - y;
        int ray = getRay();
        // Squared distances avoid a square root; a point exactly on the rim counts as inside.
        return dx * dx + dy * dy <= ray * ray;
    }

    public void draw(Graphics2D g2) {
        int ray = getRay();
        int left = Math.round(x) - ray, top = Math.round(y) - ray;
        // Training documents are filled with their own colour and get the thick outline; selection
        // only turns the outline red.
        g2.setColor(trainningDocument ? trDocsColor : color);
        g2.fillOval(left, top, 2 * ray, 2 * ray);
        g2.setStroke(new BasicStroke(selected || trainningDocument ? 2.5f : 1f));
        g2.setColor(selected ? Color.RED : Color.DARK_GRAY);
        g2.drawOval(left, top, 2 * ray, 2 * ray);
        g2.setStroke(new BasicStroke(1f));
    }

    /**
     * The title without tags, as the document lists show it.
     */
    @Override
    public String toString() {
        // The reluctant pattern removes each tag on its own, so the text between two tags is kept.
        return webElement.getTitle().replaceAll("<.*?>", " ").trim();
    }
}
