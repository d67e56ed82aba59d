/*
 * Shows a modal progress bar while a GraphBuilder projects a graph: show starts the builder and
 * blocks in setVisible, the builder's status calls move the bar, and projectionFinished disposes
 * the dialog, which lets show return.
 */
package visualizer.view;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

import visualizer.graph.Graph;
import visualizer.preprocessing.stopwords.StopwordListManager;
import visualizer.projection.GraphBuilderListener;

/**
 * A modal dialog that builds a projection with the current settings and shows its progress.
 */
public class GraphBuilderDialog extends JDialog implements GraphBuilderListener {

    private JLabel statusLabel = new JLabel("Projecting...");
    private JProgressBar statusProgressBar = new JProgressBar();
    private int result;

    public GraphBuilderDialog(Frame parent) {
        super(parent, "Projection", true);
        statusLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        getContentPane().add(statusLabel, BorderLayout.NORTH);
        getContentPane().add(statusProgressBar, BorderLayout.CENTER);
        setSize(350, 90);
    }

    /**
     * Projects the graph (its vertices set) and returns JOptionPane.OK_OPTION once it is finished,
     * CANCEL_OPTION when the dialog is closed before.
     */
    public int show(Graph graph, StopwordListManager stpManager) {
        // Reset on each call, so only a finish seen while the dialog is open turns it into OK.
        result = JOptionPane.CANCEL_OPTION;
        // The builder's progress values run from 0 up to the vertex count.
        statusProgressBar.setMaximum(graph.getVertex().size());
        // Started before setVisible, which blocks on a modal dialog until dispose; the builder's
        // queued calls still run in the modal dialog's event loop.
        ToolConfiguration.getInstance((Frame) getOwner()).createBuilder(graph, stpManager).start(this);
        setLocationRelativeTo(getOwner());
        setVisible(true);
        return result;
    }

    public void setProjectionStatus(String status, int value) {
        statusLabel.setText(status);
        statusProgressBar.setValue(value);
    }

    public void projectionFinished(Graph graph, StopwordListManager stpListManager) {
        // Once the user has closed the dialog it is no longer visible, so the result stays CANCEL
        // and the finished graph is ignored here.
        if (isVisible()) {
            result = JOptionPane.OK_OPTION;
            dispose();
        }
    }
}
