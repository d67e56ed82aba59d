/*
 * Builds a CovarianceLabel over two vertices and checks its text, its rectangle, weightDistance
 * and its drawing. draws renders into a transparent 200 by 200 image and reports whether any pixel
 * was painted. Label.setShowLabel is global, so it is restored in finally to leave other tests
 * unaffected.
 */
package visualizer.view.label;

import static org.junit.Assert.*;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.Vector;

import org.junit.Test;

import visualizer.graph.Vertex;
import visualizer.preprocessing.stopwords.StopwordsListEnglish;
import visualizer.web.WebElement;

public class CovarianceLabelTest {

    private Vertex vertex(String content, float x, float y) {
        Vertex v = new Vertex(new WebElement("t", content, "", "", 0, "rank", content), 0);
        v.setX(x);
        v.setY(y);
        return v;
    }

    private boolean draws(Label label, boolean selected) {
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_ARGB);
        Graphics g = image.getGraphics();
        label.drawLabel(g, new Font("Dialog", Font.PLAIN, 10), selected);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                if (image.getRGB(x, y) != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void namesDominantTermsBoundsVerticesAndHides() {
        Vector<Vertex> group = new Vector<Vertex>();
        group.add(vertex("The file corpus planet, planet orbit", 100, 50));
        group.add(vertex("file corpus of the planet moon", 140, 90));
        Label label = new CovarianceLabel(group, new StopwordsListEnglish("English"));
        // The terms come in the label's order, planet first; file and corpus, though present in
        // both texts, are not among them.
        assertEquals("planet, moon, orbit", label.text);

        assertTrue(label.getRectangle().contains(100, 50));
        assertTrue(label.getRectangle().contains(140, 90));
        // A point outside the rectangle gives -1; the midpoint (120, 70) of the two vertices gives
        // 0.
        assertEquals(-1, label.weightDistance(new Point(10, 10)), 0);
        assertEquals(0, label.weightDistance(new Point(120, 70)), 0);

        assertTrue(draws(label, false));
        Label.setShowLabel(false);
        try {
            // With labels hidden, an unselected label draws nothing, while a selected one is still
            // drawn.
            assertFalse(draws(label, false));
            assertTrue(draws(label, true));
        } finally {
            Label.setShowLabel(true);
        }
    }
}
