package visualizer.view;

import java.awt.Dimension;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * A combo box whose pop-up list can be wider than the box itself.
 */
public class SteppedComboBox extends JComboBox {

    private int popupWidth;
    private boolean layingOut;

    public SteppedComboBox(ComboBoxModel model) {
        super(model);
    }

    public void setPopupWidth(int width) {
        popupWidth = width;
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
