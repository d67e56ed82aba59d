/*
 * Starts the program inside a web page: on init the applet builds the main window, passing itself
 * as its parent, and shows it.
 */
package visualizer;

import javax.swing.JApplet;

import visualizer.view.ProjectionExplorerWeb;

/**
 * The applet start: opens the main window with this applet as its parent, so documents are shown
 * through the applet context of the page that holds it.
 */
public class PExWebApplet extends JApplet {

    @Override
    public void init() {
        new ProjectionExplorerWeb(this).setVisible(true);
    }
}
