/*
 * Drives the application through its Swing window. start() gives the main frame, and the toolbar
 * buttons and tab pane are looked up in it with the Gui helpers. Each test disposes of the frames
 * it opened. The first test also launches the applet host and waits until an applet-parented
 * ProjectionExplorerWeb frame shows. The second closes tabs by clicking their cross until only the
 * Welcome tab is left.
 */
package visualizer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static visualizer.Gui.*;

import java.awt.Frame;
import java.util.Arrays;

import javax.swing.JTabbedPane;

import org.junit.Test;

import stubs.applet.AppletHost;

public class StartTest {

    /** The title, every toolbar icon and the Welcome tab; the applet host opens the same. */
    @Test
    public void startOpensTheMainWindow() throws Exception {
        ProjectionExplorerWeb frame = start();
        assertEquals("Projection Explorer Web (PEx-Web)", frame.getTitle());
        // Each string must match a button exactly as button() looks it up, double space in "Cut
        // Projection" included; a positive icon width shows the icon's image was loaded.
        for (String tip : new String[]{"Create Labels", "Cut  Projection", "Select Projection", "View Content",
                "Coordinated Projections", "Create Label Based on Kmeans", "Open projection", "Save projection",
                "Zoom in", "Zoom out", "Tool Preferences", "Create a projection from a Web search",
                "Create a projection from RSS news feeds"}) {
            assertTrue(tip, button(frame, tip).getIcon().getIconWidth() > 0);
        }
        // The predicate accepts every JTabbedPane, so whichever one find meets first in the frame
        // is taken.
        JTabbedPane tabs = find(frame, JTabbedPane.class, t -> true);
        assertEquals("Welcome", tabs.getTitleAt(0));
        assertTrue(tabs.getComponentAt(0) instanceof InitialPanel);
        frame.dispose();

        // AppletHost.main only queues the applet's start on the event queue, so the test polls
        // Frame.getFrames() instead of asserting at once.
        AppletHost.main(new String[0]);
        waitFor(() -> Arrays.stream(Frame.getFrames()).anyMatch(f -> f.isShowing() && f instanceof ProjectionExplorerWeb
                && ((ProjectionExplorerWeb) f).getAppletParent() != null));
        // Every frame is disposed of, including the one the applet opened, since no reference to
        // it was kept.
        for (Frame f : Frame.getFrames()) {
            f.dispose();
        }
    }

    /** A tab closes with its control; closing the last brings the Welcome tab back. */
    @Test
    public void closingTheLastTabBringsWelcomeBack() {
        ProjectionExplorerWeb frame = start();
        JTabbedPane tabs = find(frame, JTabbedPane.class, t -> true);
        // Opening a Web Search adds a second tab next to Welcome, hence the count of 2.
        edt(() -> button(frame, "Web Search").doClick());
        assertEquals(2, tabs.getTabCount());
        // Closing tab 1 leaves Welcome at index 0; closing Welcome itself must then still leave
        // exactly one tab, titled Welcome and holding an InitialPanel.
        closeTab(tabs, 1);
        assertEquals("Welcome", tabs.getTitleAt(0));
        closeTab(tabs, 0);
        assertEquals(1, tabs.getTabCount());
        assertEquals("Welcome", tabs.getTitleAt(0));
        assertTrue(tabs.getComponentAt(0) instanceof InitialPanel);
        frame.dispose();
    }

    /** Clicks along the tab, from its left end, until the tab count drops: the cross is there. */
    private static void closeTab(JTabbedPane tabs, int index) {
        // Paints the pane at once so its tabs have been drawn before their bounds are read and
        // clicked.
        edt(() -> tabs.paintImmediately(0, 0, tabs.getWidth(), tabs.getHeight()));
        java.awt.Rectangle r = tabs.getBoundsAt(index);
        int count = tabs.getTabCount();
        // Scans at most 30 pixels from the tab's left edge, at its vertical middle, and stops as
        // soon as the count drops, so exactly one tab is closed; if no pixel hits the cross the
        // tab stays open and the caller's assertions fail.
        for (int x = r.x; x < r.x + 30 && tabs.getTabCount() == count; x++) {
            click(tabs, x, r.y + r.height / 2, 1, java.awt.event.MouseEvent.BUTTON1);
        }
    }
}
