/*
 * Keeps a list of graph vertices, each paired with an editable class label, and shows them as an
 * Id, Title and Class Label table. Two parallel vectors hold the vertices and labels by row index.
 * Every change fires a table event, and a listener the model registers on itself recolours every
 * listed vertex by label, then refreshes the graph panel.
 */
package visualizer.view;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

import visualizer.graph.Vertex;

public class TrainningDocumentsTableModel extends AbstractTableModel {
    public TrainningDocumentsTableModel(GraphPanel graphPanel) {
        this.graphPanel = graphPanel;
        // Registering the recolouring listener here means each fireTableDataChanged from addRow,
        // removeRow or setValueAt repaints the graph.
        addTableModelListener(new MyTableModelListener());
    }
    
    public void addRow(Vertex vertex,String klass) {
        content.add(vertex);
        classes.add(klass);
        fireTableDataChanged();
    }
    
    /**
     * Removes the same index from both vectors so vertex and label rows stay aligned; an
     * out-of-range row throws.
     */
    public Vertex removeRow(int row) {
        Vertex v = content.get(row);
        content.remove(row);
        classes.remove(row);
        fireTableDataChanged();
        return v;
    }
    
    public Class getColumnClass(int c) {
        if (c == 0) return Long.class;
        if (c == 1) return String.class;
        if (c == 2) return String.class;
        return Object.class;
    }
    
    public boolean isCellEditable(int row, int col) {
        if (col == 2) {
            return true;
        }
        return false;
    }
    
    public int getColumnCount() {
        return 3;
    }

    public int getRowCount() {
        return content.size();
    }

    public String getColumnName(int col) {
        return titles[col];
    }

    public Object getValueAt(int row, int col) {
        // Rows past the end of the vertex list read as null rather than throwing.
        if (content.size() > row) {
            
            Vertex v = content.get(row);
            if (col == 0) {
                return v.getId();
            } else if (col == 1) {
                return v.getWebElement().getTitle();
            } else if (col == 2) {
                return classes.get(row);
            }
        }
        return null;
    }
    
    public void setValueAt(Object value,int row,int col) {
        if (col == 2) {
            classes.set(row, (String)value);
        }
        // Fires even for non-label columns, so the graph is recoloured after any edit.
        fireTableDataChanged();
    }
    
    public Vertex getVertex(int row) {
        return content.get(row);
    }
    
    public class MyTableModelListener implements TableModelListener {
        public void tableChanged(TableModelEvent e) {
            ArrayList<String> classes_id = new ArrayList<String>();
            for(String klass : classes) {
                if (!classes_id.contains(klass)) {
                    classes_id.add(klass);
                }
            }
            Collections.sort(classes_id);
            for(int i=0;i<classes.size();i++) {
                // Gives each distinct sorted label a colour value from 1 down to 0: with labels a,
                // b, c, label a gets (3-1)/2 = 1.0 and c gets 0.
                float colorValue = classes_id.size() - ( classes_id.indexOf(classes.get(i)) + 1);
                colorValue = colorValue / (classes_id.size() - 1);
                content.get(i).setTrDocsColor(graphPanel.getColorTable().getColor(colorValue));
            }
            graphPanel.cleanImage();
            graphPanel.repaint();
        }
    }
    
    private String[] titles = new String[]{"Id", "Title", "Class Label"};
    /**
     * Row i of this vector and of classes describe the same table row.
     */
    private Vector<Vertex> content = new Vector<Vertex>();
    private Vector<String> classes = new Vector<String>();
    private GraphPanel graphPanel;
}
