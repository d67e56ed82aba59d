/*
 * Gives every tab a drawn cross and removes a tab when a click lands on its cross. insertTab puts
 * a fresh CloseIcon on each tab, the icon records where Swing last painted it, and the pane's
 * mouse listener compares the click with that spot.
 */
package visualizer.view;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

/**
 * A tabbed pane whose tabs each carry a close control, a cross drawn as the tab's icon; a click on
 * it removes that tab. The tabs hold no other components, so the pane's component count is the
 * number of tabs.
 */
public class CloseableTabbedPane extends JTabbedPane {

    public CloseableTabbedPane() {
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                int tab = indexAtLocation(evt.getX(), evt.getY());
                // The cast holds because insertTab gives every tab a CloseIcon; a click elsewhere
                // on the tab only selects it.
                if (tab >= 0 && ((CloseIcon) getIconAt(tab)).contains(evt.getX(), evt.getY())) {
                    removeTabAt(tab);
                }
            }
        });
    }

    @Override
    public void insertTab(String title, Icon icon, Component component, String tip, int index) {
        // The icon passed in is ignored, so addTab with an icon still shows the cross.
        super.insertTab(title, new CloseIcon(), component, tip, index);
    }

    /**
     * The cross; it keeps where it was last painted, so a click can be matched with it.
     */
    private static class CloseIcon implements Icon {

        /**
         * Off the pane until the first paint, so a cross never painted matches no click.
         */
        private int x = -100;
        private int y = -100;

        public void paintIcon(Component c, Graphics g, int x, int y) {
            this.x = x;
            this.y = y;
            g.setColor(Color.DARK_GRAY);
            // A 10 × 10 rectangle covers 11 pixels, the icon's size, and contains checks the same
            // inclusive square.
            g.drawRect(x, y, 10, 10);
            g.drawLine(x + 3, y + 3, x + 7, y + 7);
            g.drawLine(x + 7, y + 3, x + 3, y + 7);
        }

        public int getIconWidth() {
            return 11;
        }

        public int getIconHeight() {
            return 11;
        }

        boolean contains(int px, int py) {
            return px >= x && px <= x + 10 && py >= y && py <= y + 10;
        }
    }
}
