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
    private long lastClick = Long.MIN_VALUE / 2;

    public SteppedComboBox(ComboBoxModel model) {
        super(model);
    }

    public void setPopupWidth(int width) {
        popupWidth = width;
    }

    /**
     * A click soon after the previous one counts as the second of a double click: the first click
     * opens the pop-up, whose pointer grab makes X11 count the second click as a first one.
     */
    @Override
    protected void processMouseEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_CLICKED && e.getClickCount() == 1) {
            Object interval = getToolkit().getDesktopProperty("awt.multiClickInterval");
            boolean second = e.getWhen() - lastClick <= (interval instanceof Integer ? (Integer) interval : 500);
            lastClick = second ? Long.MIN_VALUE / 2 : e.getWhen();
            if (second) {
                e = new MouseEvent(this, e.getID(), e.getWhen(), e.getModifiersEx(), e.getX(), e.getY(), 2, false, e.getButton());
            }
        }
        super.processMouseEvent(e);
    }

    @Override
    public void doLayout() {
        try {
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
            d.width = Math.max(d.width, popupWidth);
        }
        return d;
    }
}
