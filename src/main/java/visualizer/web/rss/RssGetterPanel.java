/*
 * Reads feed addresses from a text area and fetches and parses them on a background thread. Each
 * feed's items are collected as WebElements, with duplicate URLs dropped. queryFinished then asks
 * the superclass to build a projection with this panel as listener, and progress shows in the
 * status label and bar. Subclasses reuse the button, status and feed reading by overriding
 * executeButtonActionPerformed and getQuery.
 */
package visualizer.web.rss;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import visualizer.graph.Graph;
import visualizer.preprocessing.stopwords.StopwordListManager;
import visualizer.projection.GraphBuilderListener;
import visualizer.view.ProjectionExplorerWeb;
import visualizer.view.SearchPanel;
import visualizer.web.WebElement;

/**
 * Panel that reads RSS 2.0 feeds (addresses one a line) and turns their items into a projection.
 */
public class RssGetterPanel extends SearchPanel implements GraphBuilderListener {

    private JTextArea feedsTextArea = new JTextArea(6, 40);
    private JButton executeButton = new JButton("Execute");
    private JLabel statusLabel = new JLabel("status");
    private JProgressBar statusProgressBar = new JProgressBar();

    public RssGetterPanel(ProjectionExplorerWeb view) {
        // Delegates for the shared button and status, then adds the label and text area in rows 0
        // and 1, spanning three columns.
        this(view, "RSS Feeds");
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(3, 3, 3, 3);
        c.anchor = GridBagConstraints.WEST;
        c.gridwidth = 3;
        add(new JLabel("Feed addresses (one a line)"), c);
        c.gridy = 1;
        add(new JScrollPane(feedsTextArea), c);
    }

    /**
     * The panel with its Execute button and status; the caller adds its fields in rows 0 and 1.
     */
    protected RssGetterPanel(ProjectionExplorerWeb view, String title) {
        super(view);
        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createTitledBorder(title));
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(3, 3, 3, 3);
        c.anchor = GridBagConstraints.EAST;
        // Execute sits in the right-hand column of row 2, below any fields a subclass adds.
        c.gridx = 2;
        c.gridy = 2;
        executeButton.addActionListener(evt -> executeButtonActionPerformed());
        add(executeButton, c);
        JPanel statusPanel = new JPanel(new BorderLayout());
        statusPanel.setBorder(BorderFactory.createTitledBorder("Status"));
        statusPanel.add(statusLabel, BorderLayout.NORTH);
        statusPanel.add(statusProgressBar, BorderLayout.CENTER);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 0;
        c.gridy = 3;
        c.gridwidth = 3;
        add(statusPanel, c);
    }

    protected void executeButtonActionPerformed() {
        Vector<String> feeds = new Vector<String>();
        // Lines are trimmed and blank lines skipped, so stray empty lines add no feeds.
        for (String line : feedsTextArea.getText().split("\n")) {
            if (line.trim().length() > 0) {
                feeds.add(line.trim());
            }
        }
        if (feeds.isEmpty()) {
            JOptionPane.showMessageDialog(this, "At least one feed address must be provided!", "Error", JOptionPane.ERROR_MESSAGE);
        } else {
            readFeeds(feeds);
        }
    }

    /**
     * Reads the feeds (web or file addresses, or file paths) on a thread, then builds the
     * projection of their items.
     */
    protected void readFeeds(final Vector<String> feeds) {
        // Disabled while reading. In this class it is re-enabled only when nothing was retrieved.
        executeButton.setEnabled(false);
        // During reading, the bar's maximum is the number of feeds and its value is the index of
        // the feed being read.
        statusProgressBar.setMaximum(feeds.size());
        new Thread() {
            public void run() {
                Vector<WebElement> pages = new Vector<WebElement>();
                for (int i = 0; i < feeds.size(); i++) {
                    final int feed = i;
                    // Status updates go through invokeLater because this code runs off the event
                    // thread. feed is a final copy of i for the lambda.
                    SwingUtilities.invokeLater(() -> setQueryStatus("Reading " + feeds.get(feed), feed));
                    // Each address is resolved against the working directory's URL, so a relative
                    // path such as "feeds/a.xml" reads a local file while a full http address is
                    // used as is. The stream is closed after each feed.
                    try (InputStream in = new URL(new File("").toURI().toURL(), feeds.get(i)).openStream()) {
                        readFeed(in, pages);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        SwingUtilities.invokeLater(() -> setQueryStatus(ex.toString(), feed));
                    }
                }
                // Runs once all feeds are read, even if every one failed, and then finds an empty
                // list.
                SwingUtilities.invokeLater(() -> queryFinished(pages));
            }
        }.start();
    }

    /**
     * Adds each item of the RSS feed (title, link, description, pubDate) that is not there yet,
     * its rank being the number of items before it.
     */
    public static void readFeed(InputStream in, Vector<WebElement> pages) throws IOException {
        try {
            // Every item element anywhere in the document is taken, whatever its nesting.
            NodeList items = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("item");
            for (int i = 0; i < items.getLength(); i++) {
                Element item = (Element) items.item(i);
                WebElement page = new WebElement(text(item, "title"), text(item, "link"),
                        text(item, "description"), text(item, "pubDate"), pages.size(), "rank", null);
                if (!pages.contains(page)) {
                    pages.add(page);
                }
            }
        } catch (Exception ex) {
            // Parser and configuration errors are wrapped, so callers handle only IOException.
            throw (ex instanceof IOException) ? (IOException) ex : new IOException(ex);
        }
    }

    private static String text(Element item, String tag) {
        NodeList nodes = item.getElementsByTagName(tag);
        // Takes the first matching descendant's trimmed text, or "" when the tag is missing.
        return (nodes.getLength() > 0) ? nodes.item(0).getTextContent().trim() : "";
    }

    public void queryFinished(Vector<WebElement> pages) {
        if (pages.size() > 0) {
            // The bar is rescaled to the number of pages for the projection phase.
            statusProgressBar.setMaximum(pages.size());
            // Passing this makes projectionFinished and setProjectionStatus receive the build's
            // result and progress.
            buildProjection(pages, this);
        } else {
            executeButton.setEnabled(true);
            JOptionPane.showMessageDialog(this, "None documents were retrieved.", "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    public void projectionFinished(Graph graph, StopwordListManager stpListManager) {
        view.addProjection(graph, this, stpListManager);
    }

    /**
     * Projection progress shares the same label and bar as feed reading.
     */
    public void setProjectionStatus(String status, int value) {
        setQueryStatus(status, value);
    }

    public void setQueryStatus(String status, int value) {
        statusLabel.setText(status);
        statusProgressBar.setValue(value);
    }

    /**
     * The feed addresses, which title the projection.
     */
    public String getQuery() {
        // Line breaks and runs of spaces collapse to single spaces, so several addresses form a
        // one-line title.
        return feedsTextArea.getText().trim().replaceAll("\\s+", " ");
    }
}
