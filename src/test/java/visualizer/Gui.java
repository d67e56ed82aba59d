/*
 * Test helpers for Swing. Component lookups walk the component tree depth first, and actions run
 * on the event thread through invokeAndWait. waitFor polls a condition, flushing the event queue
 * between checks. Mouse events are dispatched directly to components. Modal dialogs need
 * clickLater to open them and answer or dialog to find and close them from the test thread.
 */
package visualizer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import visualizer.view.GraphPanel;
import visualizer.view.ProjectionExplorerWeb;
import visualizer.web.websearch.WebSearchPanel;

/**
 * Drives the program's windows in tests: finds components, runs code on the event thread, waits
 * for conditions and answers modal dialogs.
 */
public final class Gui {

    /**
     * Static helpers only, never instantiated.
     */
    private Gui() {
    }

    /** The first component of the type under root (root included) that the predicate accepts. */
    public static <T> T find(Component root, Class<T> type, Predicate<T> p) {
        // Pre-order search, so a parent that matches wins over its children. Returns null when
        // nothing matches.
        if (type.isInstance(root) && p.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof Container) {
            for (Component c : ((Container) root).getComponents()) {
                T found = find(c, type, p);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The button whose text or tool tip is the name. */
    public static AbstractButton button(Component root, String name) {
        // The tool tip is checked as well, to reach buttons that show only an icon.
        return find(root, AbstractButton.class, b -> name.equals(b.getText()) || name.equals(b.getToolTipText()));
    }

    public static void edt(Runnable r) {
        try {
            // Blocks until r has run and wraps checked exceptions. It must not be called from the
            // event thread, where invokeAndWait throws.
            SwingUtilities.invokeAndWait(r);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /** Clicks on the event thread without waiting: for buttons that open modal dialogs. */
    public static void clickLater(AbstractButton b) {
        // doClick on a button that opens a modal dialog doesn't return until the dialog closes, so
        // waiting here would hang the test.
        SwingUtilities.invokeLater(b::doClick);
    }

    public static void waitFor(BooleanSupplier condition) {
        // Fails after 30 seconds rather than hanging.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // An empty task run through invokeAndWait lets every event queued before it be
            // processed before the condition is checked again.
            edt(() -> { });
            try {
                Thread.sleep(50);
            } catch (InterruptedException ex) {
                throw new RuntimeException(ex);
            }
        }
    }

    /** Waits for a showing dialog that holds a component the predicate accepts. */
    public static <T> JDialog dialog(Class<T> type, Predicate<T> p) {
        // A one-element array carries the result out of the lambda.
        JDialog[] found = new JDialog[1];
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                // Only dialogs currently showing count, so disposed or hidden ones are skipped.
                if (w instanceof JDialog && w.isShowing() && find(w, type, p) != null) {
                    found[0] = (JDialog) w;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Waits for an option pane whose message holds the text, and closes it with its first button. */
    public static void answer(String text) {
        // String.valueOf copes with messages that are not strings.
        JDialog d = dialog(JOptionPane.class, o -> String.valueOf(o.getMessage()).contains(text));
        // Clicks the first button found depth first, looked up again by its text.
        edt(() -> button(d, find(d, AbstractButton.class, b -> true).getText()).doClick());
    }

    public static void click(Component c, int x, int y, int count, int button) {
        pressAndRelease(c, x, y, count, button);
        // Sends pressed, released and then clicked, the order a real click produces.
        edt(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, count, false, button)));
    }

    /** A click whose clicked event never comes, as under a pop-up's pointer grab on X11. */
    public static void pressAndRelease(Component c, int x, int y, int count, int button) {
        edt(() -> {
            // Only the first button gets BUTTON1's mask; any other button number gets BUTTON3's.
            int mask = button == MouseEvent.BUTTON1 ? MouseEvent.BUTTON1_DOWN_MASK : MouseEvent.BUTTON3_DOWN_MASK;
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, mask, x, y, count, false, button));
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, count, false, button));
        });
    }

    /** A left-button drag from (x1, y1) to (x2, y2). */
    public static void drag(Component c, int x1, int y1, int x2, int y2) {
        edt(() -> {
            int mask = MouseEvent.BUTTON1_DOWN_MASK;
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, mask, x1, y1, 1, false, MouseEvent.BUTTON1));
            // A drag event at the midpoint lets listeners see movement before the end point. Drag
            // events carry click count 0 and no button.
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, 0, mask, (x1 + x2) / 2, (y1 + y2) / 2, 0, false, 0));
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, 0, mask, x2, y2, 0, false, 0));
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, x2, y2, 1, false, MouseEvent.BUTTON1));
        });
    }

    /** Opens the main window as the program's start does. */
    public static ProjectionExplorerWeb start() {
        ProjectionExplorerWeb[] frame = new ProjectionExplorerWeb[1];
        edt(() -> {
            frame[0] = new ProjectionExplorerWeb();
            // A fixed size keeps coordinates used by tests the same from run to run.
            frame[0].setSize(1200, 800);
            frame[0].setVisible(true);
        });
        return frame[0];
    }

    /** Runs a Web Search for the query from the toolbar and gives the projection it opens. */
    public static GraphPanel webSearch(ProjectionExplorerWeb frame, String query) {
        edt(() -> button(frame, "Web Search").doClick());
        // The panel exists only after the toolbar button has been clicked.
        WebSearchPanel panel = find(frame, WebSearchPanel.class, x -> true);
        edt(() -> {
            // The query field is picked out by its width of 30 columns.
            find(panel, JTextField.class, f -> f.getColumns() == 30).setText(query);
            button(panel, "Execute").doClick();
        });
        // The search is done once the current graph panel is titled with the query.
        waitFor(() -> frame.getGraphPanel() != null && frame.getGraphPanel().getTitle().equals(query));
        return frame.getGraphPanel();
    }
}
