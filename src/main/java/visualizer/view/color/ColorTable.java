/*
 * Maps a scalar to a colour by varying hue alone, at fixed saturation and brightness.
 */
package visualizer.view.color;

import java.awt.Color;

/**
 * One colour scale, from blue (0) through green and yellow to red (1).
 */
public class ColorTable {

    /**
     * The colour of a value in [0, 1]; values outside are clamped and NaN takes the colour of 0.
     */
    public Color getColor(float value) {
        float v = Float.isNaN(value) ? 0 : Math.max(0, Math.min(1, value));
        // Hue runs linearly from 0.66 down to 0, so a value of 0.5 gets hue 0.33.
        return Color.getHSBColor((1 - v) * 0.66f, 0.9f, 0.95f);
    }
}
