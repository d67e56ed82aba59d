/*
 * Runs the main window's three search sources against local folders and servers, and compares what
 * gets projected with what the data should give. holding recomputes the expected titles straight
 * from a folder's .txt files. titles collects the titles of the projected vertices. Both are
 * sorted sets, so order and duplicates are ignored. The patent test runs its server in a child JVM
 * on a free port and points the application at it through the patents.url system property.
 */
package visualizer.web;

import static org.junit.Assert.assertEquals;
import static visualizer.Gui.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.TreeSet;

import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

import visualizer.graph.Vertex;
import visualizer.view.GraphPanel;
import visualizer.view.ProjectionExplorerWeb;
import visualizer.view.SearchPanel;

public class SourcesTest {

    /** The titles of the stand-in's .txt documents in the folder that hold the word. */
    private static TreeSet<String> holding(String folder, String word) throws Exception {
        TreeSet<String> titles = new TreeSet<String>();
        // A file counts when the word appears as a whole word, case-insensitively, and its trimmed
        // first line is its title; listFiles gives null for a missing folder, which makes the loop
        // throw.
        for (File f : new File(folder).listFiles((d, n) -> n.endsWith(".txt"))) {
            String text = Files.readString(f.toPath());
            if (Arrays.asList(text.toLowerCase().split("[^a-z0-9]+")).contains(word)) {
                titles.add(text.split("\n")[0].trim());
            }
        }
        return titles;
    }

    private static TreeSet<String> titles(GraphPanel panel) {
        TreeSet<String> titles = new TreeSet<String>();
        for (Vertex v : panel.getGraph().getVertex()) {
            titles.add(v.getWebElement().getTitle());
        }
        return titles;
    }

    /** The projection "[id]:query" holds the documents found; empty and fruitless queries are refused. */
    @Test
    public void webSearchProjectsTheDocumentsFound() throws Exception {
        ProjectionExplorerWeb frame = start();
        GraphPanel panel = webSearch(frame, "planet");
        assertEquals(holding("stubs/corpus", "planet"), titles(panel));
        // The points list must show one entry per vertex.
        assertEquals(panel.getGraph().getVertex().size(), frame.getPointsList().getModel().getSize());

        edt(() -> button(frame, "Web Search").doClick());
        SearchPanel search = find(frame, SearchPanel.class, s -> true);
        clickLater(button(search, "Execute"));
        answer("A query string must be provided!");
        // The query field is the text field with 30 columns; a made-up word that no document holds
        // must bring the "None documents" message.
        edt(() -> find(search, JTextField.class, f -> f.getColumns() == 30).setText("zzqqxx"));
        clickLater(button(search, "Execute"));
        answer("None documents were retrieved");
        frame.dispose();
    }

    /** The items of the feeds are projected; an empty field is refused. */
    @Test
    public void rssGetterProjectsTheFeedItems() throws Exception {
        ProjectionExplorerWeb frame = start();
        edt(() -> button(frame, "RSS Getter").doClick());
        SearchPanel search = find(frame, SearchPanel.class, s -> true);
        clickLater(button(search, "Execute"));
        answer("At least one feed address must be provided!");
        // One feed is given as a plain relative path and one as a file: URI, one per line, so both
        // forms of address are tried.
        String feeds = "stubs/feeds/science.xml\n" + new File("stubs/feeds/sports.xml").toURI();
        edt(() -> {
            find(search, JTextArea.class, a -> true).setText(feeds);
            button(search, "Execute").doClick();
        });
        waitFor(() -> frame.getGraphPanel() != null);
        int items = 0;
        for (String feed : new String[]{"science", "sports"}) {
            // Items are counted by splitting on "<item>": a file holding 3 such tags splits into 4
            // parts, hence the minus one.
            items += Files.readString(new File("stubs/feeds/" + feed + ".xml").toPath()).split("<item>").length - 1;
        }
        assertEquals(items, frame.getGraphPanel().getGraph().getVertex().size());
        frame.dispose();
    }

    /** The patents that the running patent service stand-in answers are projected. */
    @Test
    public void patentGetterProjectsThePatentsFound() throws Exception {
        int port;
        // Port 0 finds a free port; the socket is closed at once so the child process can bind it.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // The child uses the test's own JVM and class path.
        Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
                System.getProperty("java.class.path"), "stubs.patents.PatentSearchServer", "" + port).start();
        try {
            // The test goes on only after the child has printed its first line; if the process
            // exits without output, readLine returns null and the test goes on anyway.
            new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            System.setProperty("patents.url", "http://localhost:" + port + "/patents");
            ProjectionExplorerWeb frame = start();
            edt(() -> button(frame, "Patent Getter").doClick());
            SearchPanel search = find(frame, SearchPanel.class, s -> true);
            edt(() -> {
                find(search, JTextField.class, f -> f.getColumns() == 30).setText("battery");
                button(search, "Execute").doClick();
            });
            waitFor(() -> frame.getGraphPanel() != null);
            assertEquals("battery", frame.getGraphPanel().getTitle());
            assertEquals(holding("stubs/patents", "battery"), titles(frame.getGraphPanel()));
            frame.dispose();
        } finally {
            server.destroy();
            System.clearProperty("patents.url");
        }
    }
}
