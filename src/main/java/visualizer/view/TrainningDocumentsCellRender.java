/*
 * Renders each training-table cell with the default look, then gives rows that are not selected
 * the background colour of the vertex the table model holds for that row.
 */
package visualizer.view;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Paints each row of the training table in its vertex's class colour.
 */
public class TrainningDocumentsCellRender extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Selected rows keep the selection background from the default renderer, so the highlight
        // stays visible over class colours.
        if (!isSelected) {
            TrainningDocumentsTableModel model = (TrainningDocumentsTableModel) table.getModel();
            // The view row is mapped to the model row first, so after sorting or filtering each
            // colour stays with its own vertex.
            setBackground(model.getVertex(table.convertRowIndexToModel(row)).getTrDocsColor());
        }
        return this;
    }
}
