package visualizer.web.patents;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import visualizer.graph.Graph;
import visualizer.preprocessing.stopwords.StopwordListManager;
import visualizer.projection.GraphBuilderListener;
import visualizer.view.ProjectionExplorerWeb;
import visualizer.view.SearchPanel;
import visualizer.web.WebElement;
import visualizer.web.rss.RssGetterPanel;

/**
 * Panel that asks the patent search service (its address from the setting patents.url, by
 * default this machine) for the patents that answer a query, as RSS, and turns them into a
 * projection.
 */
public class PatentsGetterPanel extends SearchPanel implements GraphBuilderListener {

    private JTextField queryTextField = new JTextField(30);
    private JSpinner numberSpinner = new JSpinner(new SpinnerNumberModel(50, 1, 1000, 10));
    private JButton executeButton = new JButton("Execute");
    private JLabel statusLabel = new JLabel("status");
    private JProgressBar statusProgressBar = new JProgressBar();

    public PatentsGetterPanel(ProjectionExplorerWeb view) {
        super(view);
        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createTitledBorder("Patent Search"));
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(3, 3, 3, 3);
        c.anchor = GridBagConstraints.WEST;
        add(new JLabel("Query String"), c);
        queryTextField.addActionListener(evt -> executeButtonActionPerformed());
        add(queryTextField, c);
        c.gridy = 1;
        add(new JLabel("Number Patents"), c);
        add(numberSpinner, c);
        executeButton.addActionListener(evt -> executeButtonActionPerformed());
        add(executeButton, c);
        JPanel statusPanel = new JPanel(new BorderLayout());
        statusPanel.setBorder(BorderFactory.createTitledBorder("Status"));
        statusPanel.add(statusLabel, BorderLayout.NORTH);
        statusPanel.add(statusProgressBar, BorderLayout.CENTER);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridy = 2;
        c.gridwidth = 3;
        add(statusPanel, c);
    }

    private void executeButtonActionPerformed() {
        if (getQuery().trim().length() == 0) {
            JOptionPane.showMessageDialog(this, "A query string must be provided!", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        executeButton.setEnabled(false);
        final String address = System.getProperty("patents.url", "http://localhost:8085/patents")
                + "?q=" + URLEncoder.encode(getQuery(), StandardCharsets.UTF_8) + "&n=" + numberSpinner.getValue();
        new Thread() {
            public void run() {
                Vector<WebElement> pages = new Vector<WebElement>();
                setQueryStatus("Retrieving patents...", 0);
                try (InputStream in = new URL(address).openStream()) {
                    RssGetterPanel.readFeed(in, pages);
                    setQueryStatus(pages.size() + " patents retrieved", 0);
                } catch (IOException ex) {
                    setQueryStatus("The patent service failed: " + ex.getMessage(), 0);
                }
                queryFinished(pages);
            }
        }.start();
    }

    public void queryFinished(Vector<WebElement> pages) {
        if (pages.size() > 0) {
            statusProgressBar.setMaximum(pages.size());
            buildProjection(pages, this);
        } else {
            executeButton.setEnabled(true);
            JOptionPane.showMessageDialog(this, "None patents were retrieved.\nPlease try another query string.", "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    public void projectionFinished(Graph graph, StopwordListManager stpListManager) {
        view.addProjection(graph, this, stpListManager);
    }

    public void setProjectionStatus(String status, int value) {
        setQueryStatus(status, value);
    }

    public void setQueryStatus(String status, int value) {
        statusLabel.setText(status);
        statusProgressBar.setValue(value);
    }

    public String getQuery() {
        return queryTextField.getText();
    }
}
