/*
 * Shows a wait message in a non-modal dialog, so the caller goes on while it is open; show and
 * close only queue work on the event thread.
 */
package visualizer.view;

import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * A small non-modal message shown while a long task runs.
 */
public class MessageDialog extends JDialog {

    private JLabel messageLabel = new JLabel();

    public MessageDialog(Frame parent) {
        super(parent, "Please wait", false);
        messageLabel.setBorder(BorderFactory.createEmptyBorder(15, 30, 15, 30));
        getContentPane().add(messageLabel);
    }

    public void show(String message) {
        // Queued, so show may be called from a worker thread; text, size and position are set just
        // before the dialog appears.
        SwingUtilities.invokeLater(() -> {
            messageLabel.setText(message);
            pack();
            setLocationRelativeTo(getOwner());
            setVisible(true);
        });
    }

    /**
     * Removes the message; may be called from any thread.
     */
    public void close() {
        // Queued after any earlier show, so a close right after show still removes the dialog.
        SwingUtilities.invokeLater(this::dispose);
    }
}
