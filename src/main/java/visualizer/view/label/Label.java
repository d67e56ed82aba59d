/*
 * Holds a rectangle and a text that subclasses fill in. drawLabel paints them, and weightDistance
 * lets a point be matched against the rectangle. A single static switch hides or shows every label
 * at once.
 */
package visualizer.view.label;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * A text over a rectangle of a projection. While labels are hidden only the selected one (the
 * one under the mouse) is drawn.
 */
public abstract class Label {

    /**
     * Static, so toggling it affects all labels together.
     */
    private static boolean showLabel = true;

    protected Rectangle rectangle = new Rectangle();
    protected String text = "";

    public static void setShowLabel(boolean show) {
        showLabel = show;
    }

    public static boolean isShowLabel() {
        return showLabel;
    }

    /**
     * The rectangle itself, not a copy: zooming scales it in place.
     */
    public Rectangle getRectangle() {
        return rectangle;
    }

    /**
     * Draws the rectangle's outline and the text in a small box on its top-left corner; a
     * selected label gets a bold, filled box and a thicker outline, and is drawn even while
     * labels are hidden.
     */
    public void drawLabel(Graphics g, Font font, boolean selected) {
        if (!selected && !showLabel) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g;
        g2.setFont(selected ? font.deriveFont(Font.BOLD) : font);
        FontMetrics metrics = g2.getFontMetrics();
        // 3 pixels of padding on each side of the text, and 2 above and below it.
        int width = metrics.stringWidth(text) + 6;
        int height = metrics.getAscent() + metrics.getDescent() + 4;
        int x = rectangle.x;
        // The text box sits just above the rectangle. It is clamped at 0, so for a rectangle at
        // the top edge the box overlaps the rectangle instead of leaving the area.
        int y = Math.max(0, rectangle.y - height);

        // The stroke is reset to 1 at the end so later drawing on the same Graphics is not left
        // thick.
        g2.setStroke(new BasicStroke(selected ? 3f : 1f));
        g2.setColor(selected ? Color.BLUE : Color.GRAY);
        g2.drawRect(rectangle.x, rectangle.y, rectangle.width, rectangle.height);

        g2.setColor(selected ? Color.YELLOW : Color.WHITE);
        g2.fillRect(x, y, width, height);
        g2.setColor(selected ? Color.BLUE : Color.GRAY);
        g2.drawRect(x, y, width, height);
        g2.setColor(Color.BLACK);
        g2.drawString(text, x + 3, y + 2 + metrics.getAscent());
        g2.setStroke(new BasicStroke(1f));
    }

    /**
     * -1 when the point is outside the rectangle, else its distance to the rectangle's centre.
     */
    public float weightDistance(Point p) {
        // Returning -1 keeps "outside" distinct from a point exactly at the centre, which gives 0.
        if (!rectangle.contains(p)) {
            return -1;
        }
        // Smaller values mean the point is nearer the rectangle's centre.
        return (float) p.distance(rectangle.getCenterX(), rectangle.getCenterY());
    }
}
