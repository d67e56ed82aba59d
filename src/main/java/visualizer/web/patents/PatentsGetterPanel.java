/*
 * Adds a query field and a count spinner to the RSS panel's layout. On Execute it builds a single
 * feed address from the service URL, the encoded query and the count, then hands it to the
 * inherited feed reader. Results then follow the RSS panel's path to a projection.
 */
package visualizer.web.patents;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import visualizer.view.ProjectionExplorerWeb;
import visualizer.web.rss.RssGetterPanel;

/**
 * Panel that asks the patent search service (its address from the setting patents.url, by
 * default this machine) for the patents that answer a query, as an RSS feed, and turns them into
 * a projection as the RSS getter does.
 */
public class PatentsGetterPanel extends RssGetterPanel {

    private JTextField queryTextField = new JTextField(30);
    /**
     * The count starts at 50, ranges from 1 to 1000, and steps by 10.
     */
    private JSpinner numberSpinner = new JSpinner(new SpinnerNumberModel(50, 1, 1000, 10));

    public PatentsGetterPanel(ProjectionExplorerWeb view) {
        // The titled superclass constructor places the Execute button and status in rows 2 and 3,
        // so the fields here go in rows 0 and 1.
        super(view, "Patent Search");
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(3, 3, 3, 3);
        c.anchor = GridBagConstraints.WEST;
        add(new JLabel("Query String"), c);
        // Pressing Enter in the query field runs the same search as the Execute button.
        queryTextField.addActionListener(evt -> executeButtonActionPerformed());
        add(queryTextField, c);
        c.gridy = 1;
        add(new JLabel("Number Patents"), c);
        add(numberSpinner, c);
    }

    @Override
    protected void executeButtonActionPerformed() {
        // A query of only spaces is rejected like an empty one.
        if (getQuery().trim().length() == 0) {
            JOptionPane.showMessageDialog(this, "A query string must be provided!", "Error", JOptionPane.ERROR_MESSAGE);
        } else {
            Vector<String> feed = new Vector<String>();
            // The system property patents.url overrides the default address. The query is
            // URL-encoded as UTF-8, so "solar cell" is sent as q=solar+cell, and characters such
            // as & can't split the parameters.
            feed.add(System.getProperty("patents.url", "http://localhost:8085/patents")
                    + "?q=" + URLEncoder.encode(getQuery(), StandardCharsets.UTF_8) + "&n=" + numberSpinner.getValue());
            readFeeds(feed);
        }
    }

    @Override
    public String getQuery() {
        // Overridden so the projection is titled by the query rather than by the feed list.
        return queryTextField.getText();
    }
}
