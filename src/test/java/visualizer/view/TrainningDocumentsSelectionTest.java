/*
 * Drives the KMX classification flow against the local KMXServer. attach opens the KMX dialog with
 * the server's port and returns the training panel; clicks on points add training rows; edit fills
 * their label column; Execute sends them off for classification. A document's topic is read from
 * its URL: the last path part up to its last hyphen.
 */
package visualizer.view;

import static org.junit.Assert.*;
import static visualizer.Gui.*;

import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import stubs.kmx.KMXServer;
import visualizer.graph.Graph;
import visualizer.graph.Vertex;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TrainningDocumentsSelectionTest {

    /** Training rows from clicks, labels of two topics, Execute classifies; Remove, Close.
     * The first point is cut, so vertex ids no longer follow the list positions. */
    @Test
    public void a_kmxClassifiesByTheTrainingLabels() throws Exception {
        // Port 0 makes the server take any free port, read back with getPort().
        KMXServer server = new KMXServer(0);
        server.start();
        ProjectionExplorerWeb frame = start();
        GraphPanel gp = webSearch(frame, "world");
        Graph g = gp.getGraph();
        // With the first vertex gone, vertex() must match rows by getId() rather than by index
        // into getVertex().
        g.removeVertex(new java.util.Vector<>(g.getVertex().subList(0, 1)));
        TrainningDocumentsSelection p = attach(gp, server.getPort(), true);
        assertTrue(p.isShowing() && p.getHeight() > 0);
        JTable t = find(p, JTable.class, x -> true);
        Vertex[] tr = {first(g, "astro"), first(g, "food")};
        for (Vertex v : tr) {
            // Each point is clicked twice yet only two rows are expected, so a repeated click on a
            // training point adds no second row.
            for (int k = 0; k < 2; k++) {
                click(gp.getViewPanel(), (int) v.getX(), (int) v.getY(), 1, MouseEvent.BUTTON1);
            }
        }
        assertEquals(2, t.getRowCount());
        for (int r = 0; r < 2; r++) {
            // Column 0 holds the vertex id; the label typed into column 2 is that vertex's topic,
            // astro or food.
            edit(t, r, topic(vertex(g, t.getValueAt(r, 0))));
        }
        edt(() -> button(p, "Execute").doClick());
        // The result arrives after Execute returns, so the test waits until the panel shows this
        // scalar and has more than one label.
        String s = "KMX-Classification-2";
        waitFor(() -> s.equals(gp.getScalarName()) && gp.getLabels().size() > 1);
        int i = g.getScalarIndex(s);
        // The two training points must fall in different classes, and each keeps its training
        // colour rather than a class colour.
        assertNotEquals(tr[0].getScalar(i), tr[1].getScalar(i), 0);
        for (Vertex v : tr) {
            assertEquals(v.getTrDocsColor(), v.getColor());
        }
        java.util.Set<Float> classes = new java.util.HashSet<>();
        for (Vertex v : g.getVertex()) {
            classes.add(v.getScalar(i));
            assertEquals(gp.getColorTable().getColor(v.getScalar(i)), v.getColor());
            // Every other astro or food document must share the class of its topic's training
            // point; all points must have the colour-table colour of their class.
            if (topic(v).matches("astro|food")) {
                assertEquals(first(g, topic(v)).getScalar(i), v.getScalar(i), 0);
            }
        }

        // Remove drops the selected row and clears that vertex's training mark, while the other
        // vertex stays marked until Close.
        Vertex gone = vertex(g, t.getValueAt(0, 0));
        edt(() -> {
            t.setRowSelectionInterval(0, 0);
            button(p, "Remove").doClick();
        });
        assertEquals(1, t.getRowCount());
        assertFalse(gone.isTrainningDocument());
        Vertex kept = vertex(g, t.getValueAt(0, 0));
        assertNotSame(gone, kept);
        edt(() -> button(p, "Close").doClick());
        assertNull(gp.getTrainDocsSelection());
        assertFalse(kept.isTrainningDocument());
        waitFor(() -> !p.isShowing());
        // After Close one label is left per distinct class value met above.
        assertEquals(classes.size(), gp.getLabels().size());
        server.close();
        frame.dispose();
    }

    /** Execute with no training row, with a blank label, and with no server. */
    @Test
    public void b_kmxErrors() throws Exception {
        // Closing the server at once leaves a port with no listener, so the third Execute meets a
        // refused connection.
        KMXServer server = new KMXServer(0);
        server.close();
        ProjectionExplorerWeb frame = start();
        GraphPanel gp = webSearch(frame, "world");
        TrainningDocumentsSelection p = attach(gp, server.getPort(), false);
        JTable t = find(p, JTable.class, x -> true);
        clickLater(button(p, "Execute"));
        // The three Execute presses meet, in order, an empty table, a label of only a space, and
        // the closed port.
        answer("Training documents must be selected");
        Vertex v = gp.getGraph().getVertex().get(0);
        click(gp.getViewPanel(), (int) v.getX(), (int) v.getY(), 1, MouseEvent.BUTTON1);
        edit(t, 0, " ");
        clickLater(button(p, "Execute"));
        answer("A class label must be assigned");
        edit(t, 0, "x");
        clickLater(button(p, "Execute"));
        answer("refused");
        frame.dispose();
    }

    private static Vertex first(Graph g, String topic) {
        return g.getVertex().stream().filter(v -> topic(v).equals(topic)).findFirst().get();
    }

    /**
     * For a URL ending ".../astro-3.txt" this gives "astro"; a URL with no hyphen after its last
     * slash makes substring throw.
     */
    private static String topic(Vertex v) {
        String u = v.getWebElement().getUrl();
        return u.substring(u.lastIndexOf('/') + 1, u.lastIndexOf('-'));
    }

    /**
     * Matches with equals, so the table value must be of the same type that getId() returns; get()
     * throws when no vertex matches.
     */
    private static Vertex vertex(Graph g, Object id) {
        return g.getVertex().stream().filter(v -> id.equals(v.getId())).findFirst().get();
    }

    private static void edit(JTable t, int row, String text) {
        edt(() -> {
            // Column 2 is the label column; stopping the edit commits the typed text to the table.
            t.editCellAt(row, 2);
            ((JTextField) t.getEditorComponent()).setText(text);
            t.getCellEditor().stopCellEditing();
        });
    }

    /** Opens KMX, gives the port, OK; answers the one-time hint. */
    private static TrainningDocumentsSelection attach(GraphPanel gp, int port, boolean hint) {
        clickLater(button(gp, "KMX"));
        // The KMX dialog is recognised by its host field reading localhost, and its port field by
        // the default 9099, which is replaced with the test server's port.
        JDialog d = dialog(JTextField.class, f -> f.getText().equals("localhost"));
        edt(() -> {
            find(d, JTextField.class, f -> f.getText().equals("9099")).setText("" + port);
            button(d, "OK").doClick();
        });
        // Test methods run in name order, and only the first attach in a run is expected to show
        // the hint, so b_kmxErrors passes false.
        if (hint) {
            answer("training documents");
        }
        return gp.getTrainDocsSelection();
    }
}
