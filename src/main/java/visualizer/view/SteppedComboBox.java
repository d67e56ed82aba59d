/*
 * Widens the combo box's pop-up and rebuilds double clicks from mouse releases. getSize reports at
 * least popupWidth except while doLayout runs, and processMouseEvent turns every clicked event
 * into a single click and sends its own two-click event when two releases fall within the
 * multi-click interval.
 */
package visualizer.view;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * A combo box whose pop-up list can be wider than the box itself.
 */
public class SteppedComboBox extends JComboBox {

    private int popupWidth;
    private boolean layingOut;
    /**
     * Half of Long.MIN_VALUE so the subtraction cannot overflow: 1000 − MIN_VALUE/2 is a large
     * positive gap, while 1000 − MIN_VALUE would wrap to a negative one and count as a double
     * click.
     */
    private long lastRelease = Long.MIN_VALUE / 2;

    public SteppedComboBox(ComboBoxModel model) {
        super(model);
    }

    public void setPopupWidth(int width) {
        popupWidth = width;
    }

    /**
     * A release soon after the previous one ends a double click: the first click opens the pop-up,
     * whose pointer grab on X11 often keeps one of the two clicked events from this box, while the
     * presses and releases arrive. So the clicks are counted from the releases, and the clicked
     * events pass on as single clicks.
     */
    @Override
    protected void processMouseEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_CLICKED) {
            e = new MouseEvent(this, e.getID(), e.getWhen(), e.getModifiersEx(), e.getX(), e.getY(), 1, false, e.getButton());
        }
        super.processMouseEvent(e);
        if (e.getID() == MouseEvent.MOUSE_RELEASED) {
            Object interval = getToolkit().getDesktopProperty("awt.multiClickInterval");
            // 500 ms is used when the toolkit gives no interval.
            boolean second = e.getWhen() - lastRelease <= (interval instanceof Integer ? (Integer) interval : 500);
            // After a double click the time is reset, so releases at 0, 300 and 600 ms give one
            // double click at 300, and 600 starts a new pair.
            lastRelease = second ? Long.MIN_VALUE / 2 : e.getWhen();
            if (second) {
                super.processMouseEvent(new MouseEvent(this, MouseEvent.MOUSE_CLICKED, e.getWhen(), e.getModifiersEx(), e.getX(), e.getY(), 2, false, e.getButton()));
            }
        }
    }

    @Override
    public void doLayout() {
        try {
            // The box's own layout sees its real width, so its parts stay inside it; finally
            // clears the flag even if layout throws.
            layingOut = true;
            super.doLayout();
        } finally {
            layingOut = false;
        }
    }

    /**
     * The pop-up takes its width from the box's size, so outside the box's own layout the size
     * reports at least the pop-up width.
     */
    @Override
    public Dimension getSize() {
        Dimension d = super.getSize();
        if (!layingOut) {
            // popupWidth of 0, the default, changes nothing.
            d.width = Math.max(d.width, popupWidth);
        }
        return d;
    }
}
