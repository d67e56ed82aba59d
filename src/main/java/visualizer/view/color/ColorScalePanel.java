/*
 * Paints a horizontal gradient of the current colour table, one vertical line per pixel column,
 * and repaints whenever a new table is set.
 */
package visualizer.view.color;

import java.awt.Graphics;

import javax.swing.JPanel;

import visualizer.view.ProjectionExplorerWeb;

/**
 * A strip that shows the colour table from 0 (left) to 1 (right).
 */
public class ColorScalePanel extends JPanel {

    private ColorTable colorTable;

    public ColorScalePanel(ProjectionExplorerWeb view) {
    }

    public void setColorTable(ColorTable colorTable) {
        this.colorTable = colorTable;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Nothing but the background is drawn until a colour table has been set.
        if (colorTable != null) {
            int width = getWidth();
            for (int x = 0; x < width; x++) {
                // Column x maps to x / (width - 1), so for width 101 column 50 gets 0.5. The width
                // > 1 check keeps a one-pixel strip from dividing by zero.
                g.setColor(colorTable.getColor(width > 1 ? x / (float) (width - 1) : 0));
                g.drawLine(x, 0, x, getHeight());
            }
        }
    }
}
