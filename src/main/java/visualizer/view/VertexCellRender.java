package visualizer.view;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * This class works as a cell render (renderer) to the cell items of a JList
 */
public class VertexCellRender implements ListCellRenderer {

    /**
     * The list holds VertexCell panels themselves. The same panel is returned, with only its
     * editor pane recolored for selection. Other values yield null.
     */
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        if (value instanceof VertexCell) {
            VertexCell cell = (VertexCell) value;
            cell.getContentViewEditorPane().setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
            cell.getContentViewEditorPane().setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
            return cell;
        }
        return null;
    }
}
