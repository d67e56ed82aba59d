/*
 * Collects the KMX server's address and port in a modal dialog; OK hands them with the graph panel
 * to a new TrainningDocumentsSelection and closes, Cancel closes without it.
 */
package visualizer.view;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for the KMX server's address and port (settings kmx.address and kmx.port, by default this
 * machine) and attaches a training documents panel to the projection.
 */
public class KMXClientView extends JDialog {

    /**
     * Read from system properties each time the dialog is built, for example -Dkmx.address=host
     * given to the JVM, with the shown defaults otherwise.
     */
    private JTextField addressTextField = new JTextField(System.getProperty("kmx.address", "localhost"), 15);
    private JTextField portTextField = new JTextField(System.getProperty("kmx.port", "9099"), 5);

    public KMXClientView(GraphPanel graphPanel, ProjectionExplorerWeb parent) {
        super(parent, "KMX Server", true);
        JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
        fields.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        fields.add(new JLabel("Address"));
        fields.add(addressTextField);
        fields.add(new JLabel("Port"));
        fields.add(portTextField);
        JButton okButton = new JButton("OK");
        okButton.addActionListener(evt -> {
            try {
                // Parsed before anything is created, so a port that is not a whole number leaves
                // the dialog open with an error and nothing made.
                int port = Integer.parseInt(portTextField.getText().trim());
                // Nothing here keeps the new object; only its constructor works with the panel.
                new TrainningDocumentsSelection(graphPanel, addressTextField.getText().trim(), port);
                // Lays the panel out again so components added to it appear.
                graphPanel.validate();
                dispose();
            } catch (NumberFormatException ex) {
                JOptionPane.showMessageDialog(this, "The port must be a number!", "Error", JOptionPane.ERROR_MESSAGE);
            }
        });
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(evt -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Sizes the dialog to fit its fields and buttons.
        pack();
    }
}
