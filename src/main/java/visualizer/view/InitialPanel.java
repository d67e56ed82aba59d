/*
 * Holds the Welcome text as one centred HTML label, built once and handed out by getInstance.
 */
package visualizer.view;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The Welcome tab: a short text naming the toolbar commands. There is one instance.
 */
public class InitialPanel extends JPanel {

    private static InitialPanel instance;

    private InitialPanel() {
        super(new BorderLayout());
        // Rendered as HTML because the text starts with <html>, which gives the heading, the bold
        // command names and the line breaks.
        add(new JLabel("<html><h2>Welcome to Projection Explorer Web</h2>"
                + "Start a projection with <b>Web Search</b>, <b>RSS Getter</b> or <b>Patent Getter</b>,"
                + " or open a saved one with <b>Open</b>.<br><br>"
                + "<b>Save</b> writes the visible projection, <b>Zoom in</b> and <b>Zoom out</b> scale it,"
                + " and <b>Preferences</b> sets how the next projection is built.<br>"
                + "The tools on the right create labels, cut, select, view content, coordinate"
                + " projections, clear (CL), label k-means clusters, show all labels (SL) and"
                + " highlight labels (HL).</html>", SwingConstants.CENTER), BorderLayout.CENTER);
    }

    public static InitialPanel getInstance() {
        // Created on the first call and reused; a Swing component has one parent, so adding it to
        // a second container takes it from the first.
        if (instance == null) {
            instance = new InitialPanel();
        }
        return instance;
    }
}
