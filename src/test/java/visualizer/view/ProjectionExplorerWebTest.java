/*
 * Exercises ProjectionExplorerWeb's frame actions on a projection from a web search. A projection
 * is saved and reopened as a new tab, and a save into a missing folder must show an error. It
 * covers zoom and the preferences dialog with invalid input, OK and Cancel. It also covers the
 * document list, which shows a snippet and lists and marks the Delaunay neighbours. File and
 * option dialogs are completed on the event thread.
 */
package visualizer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static visualizer.Gui.*;

import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.Test;

import visualizer.graph.Edge;
import visualizer.graph.Graph;
import visualizer.graph.Vertex;

public class ProjectionExplorerWebTest {

    private static void choose(File file) {
        // Sets the file in the open chooser dialog and approves it as if the user had pressed the
        // approve button.
        JDialog d = dialog(JFileChooser.class, c -> true);
        edt(() -> {
            JFileChooser chooser = find(d, JFileChooser.class, c -> true);
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    /** "map" is saved as map.xml and reopens in a new tab with the same projection; a save
     * into a missing folder shows the error. */
    @Test
    public void saveAndOpenProjection() throws Exception {
        ProjectionExplorerWeb frame = start();
        Graph graph = webSearch(frame, "world").getGraph();
        File dir = java.nio.file.Files.createTempDirectory("maps").toFile();
        clickLater(button(frame, "Save projection"));
        // The name has no extension; the check below expects the save to write map.xml.
        choose(new File(dir, "map"));
        waitFor(() -> new File(dir, "map.xml").length() > 0);
        clickLater(button(frame, "Open projection"));
        choose(new File(dir, "map.xml"));
        // Opening adds a second projection, which becomes the current panel with the saved title
        // "world".
        waitFor(() -> frame.getProjections().size() == 2);
        GraphPanel opened = frame.getGraphPanel();
        Graph copy = opened.getGraph();
        assertEquals("world", opened.getTitle());
        assertEquals(graph.getScalarNames(), copy.getScalarNames());
        assertEquals(graph.getTriangulationsNames(), copy.getTriangulationsNames());
        for (int i = 0; i < graph.getVertex().size(); i++) {
            Vertex a = graph.getVertex().get(i), b = copy.getVertex().get(i);
            assertEquals(a.getWebElement().getUrl(), b.getWebElement().getUrl());
            assertEquals(a.getX(), b.getX(), 0);
            assertEquals(a.getY(), b.getY(), 0);
            assertEquals(a.getScalar(1), b.getScalar(1), 0);
        }
        for (String name : graph.getTriangulationsNames()) {
            // Edges are compared by count per triangulation name.
            assertEquals(graph.getTriangulation(name).getEdges().size(), copy.getTriangulation(name).getEdges().size());
        }
        clickLater(button(frame, "Save projection"));
        choose(new File(dir, "missing/map"));
        // The error shown for a folder that does not exist must mention "missing".
        answer("missing");
        frame.dispose();
    }

    /** Zoom scales the map; Preferences keeps values on OK, drops them on Cancel,
     * refuses what does not parse, and the next projection uses them. */
    @Test
    public void zoomAndPreferences() {
        ProjectionExplorerWeb frame = start();
        Graph graph = webSearch(frame, "world").getGraph();
        float maxX = 0;
        for (Vertex v : graph.getVertex()) {
            maxX = Math.max(maxX, v.getX());
        }
        edt(() -> button(frame, "Zoom in").doClick());
        float zoomed = 0;
        for (Vertex v : graph.getVertex()) {
            zoomed = Math.max(zoomed, v.getX());
        }
        // Zoom in scales x by 1.1: a rightmost x of 500 becomes 550.
        assertEquals(maxX * 1.1f, zoomed, 0.01f);

        ToolConfiguration tool = ToolConfiguration.getInstance(frame);
        setNeighbors(frame, "x", JOptionPane.OK_OPTION);
        // "x" does not parse. After the error is answered, the preferences dialog appears again,
        // so the value can be corrected there.
        answer("Invalid number");
        JDialog again = dialog(JLabel.class, l -> "Nearest neighbors".equals(l.getText()));
        edt(() -> {
            neighborsField(again).setText("1");
            find(again, JOptionPane.class, o -> true).setValue(JOptionPane.OK_OPTION);
        });
        waitFor(() -> tool.getNrNeighbors() == 1);
        // Cancel must drop the typed 5 and keep 1.
        setNeighbors(frame, "5", JOptionPane.CANCEL_OPTION);
        waitFor(() -> !again.isShowing());
        assertEquals(1, tool.getNrNeighbors());
        Graph next = webSearch(frame, "recipe").getGraph();
        // With one nearest neighbour, a new projection has at most as many Neighbors edges as
        // vertices.
        assertTrue(next.getTriangulation("Neighbors").getEdges().size() <= next.getVertex().size());
        setNeighbors(frame, "3", JOptionPane.OK_OPTION);
        waitFor(() -> tool.getNrNeighbors() == 3);
        frame.dispose();
    }

    private static JTextField neighborsField(JDialog d) {
        JLabel label = find(d, JLabel.class, l -> "Nearest neighbors".equals(l.getText()));
        java.awt.Container grid = label.getParent();
        // The field is taken as the component right after the label in the same container, so
        // labels and fields must stay paired in that order.
        return (JTextField) grid.getComponent(java.util.Arrays.asList(grid.getComponents()).indexOf(label) + 1);
    }

    private static void setNeighbors(ProjectionExplorerWeb frame, String value, int option) {
        clickLater(button(frame, "Tool Preferences"));
        JDialog d = dialog(JLabel.class, l -> "Nearest neighbors".equals(l.getText()));
        edt(() -> {
            neighborsField(d).setText(value);
            find(d, JOptionPane.class, o -> true).setValue(option);
        });
    }

    /** A click in the document list shows the snippet, lists and marks the neighbours; a
     * click in the neighbour list shows that document's snippet. */
    @Test
    public void documentListShowsSnippetAndNeighbors() {
        ProjectionExplorerWeb frame = start();
        Graph graph = webSearch(frame, "world").getGraph();
        JList points = frame.getPointsList();
        // The neighbour list is the only other JList, and the snippet pane is the only
        // JEditorPane.
        JList neighbors = find(frame, JList.class, l -> l != points);
        JEditorPane snippet = find(frame, JEditorPane.class, p -> true);
        // Clicks 2 px inside row 2 of the document list.
        click(points, 5, points.getCellBounds(2, 2).y + 2, 1, MouseEvent.BUTTON1);
        Vertex v = graph.getVertex().get(2);
        assertTrue(snippet.getText().contains(v.getWebElement().getTitle()));
        Vector<Vertex> expected = new Vector<Vertex>();
        // Depth-1 Delaunay neighbours give the expected list, whose order and selection the
        // neighbour list must match.
        graph.getNeighbors(expected, new Vector<Edge>(), "Delaunay", v, 1);
        assertEquals(expected.size(), neighbors.getModel().getSize());
        for (int i = 0; i < expected.size(); i++) {
            assertTrue(expected.get(i).isSelected());
            assertEquals(expected.get(i), neighbors.getModel().getElementAt(i));
        }
        assertTrue(v.isSelected());
        // Clicks the first entry of the neighbour list.
        click(neighbors, 5, 2, 1, MouseEvent.BUTTON1);
        assertTrue(snippet.getText().contains(expected.get(0).getWebElement().getTitle()));
        frame.dispose();
    }
}
