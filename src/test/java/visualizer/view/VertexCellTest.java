/*
 * Renders a Vertex built from a WebElement through VertexCell and VertexCellRender. The cell's
 * editor pane must hold the title, snippet and URL. The renderer returns the cell itself, coloured
 * with the list's selection or normal background, and returns null for anything that is not a
 * VertexCell.
 */
package visualizer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.swing.JList;

import org.junit.Test;

import visualizer.graph.Vertex;
import visualizer.web.WebElement;

public class VertexCellTest {

    /** A vertex renders as a list cell with title, snippet and address, selected and not. */
    @Test
    public void vertexRendersAsListCell() {
        Vertex vertex = new Vertex(new WebElement("Mars rovers", "file:/mars.txt", "Rovers drill rocks.", "", 0, "rank", null), 0);
        VertexCell cell = new VertexCell(vertex);
        String html = cell.getContentViewEditorPane().getText();
        assertTrue(html.contains("Mars rovers") && html.contains("Rovers drill rocks.") && html.contains("file:/mars.txt"));

        JList list = new JList();
        VertexCellRender render = new VertexCellRender();
        assertSame(cell, render.getListCellRendererComponent(list, cell, 0, true, false));
        assertEquals(list.getSelectionBackground(), cell.getContentViewEditorPane().getBackground());
        render.getListCellRendererComponent(list, cell, 0, false, false);
        assertEquals(list.getBackground(), cell.getContentViewEditorPane().getBackground());
        // A bare Vertex, not wrapped in a VertexCell, gets no component.
        assertNull(render.getListCellRendererComponent(list, vertex, 0, false, false));
    }
}
