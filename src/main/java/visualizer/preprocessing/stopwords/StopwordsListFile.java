/*
 * Fills a stopword list from a UTF-8 text file, one trimmed, lower-cased word for each non-blank
 * line.
 */
package visualizer.preprocessing.stopwords;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The stopwords of a text file, one a line.
 */
public class StopwordsListFile extends StopwordsList {

    private String path;

    public StopwordsListFile(String stopwordListName, String path) {
        super(stopwordListName);
        this.path = path;
        // The super constructor's call found a null path, so this second call is the one that
        // reads the file.
        fillList();
    }

    /**
     * Runs once the path is set; the call from the super constructor finds none and reads nothing.
     */
    @Override
    protected void fillList() {
        if (path != null) {
            try {
                for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
                    // Blank or whitespace-only lines are skipped, and a line " The " is stored as
                    // "the".
                    if (line.trim().length() > 0) {
                        stopwords.add(line.trim().toLowerCase());
                    }
                }
            } catch (IOException ex) {
                // readAllLines gives all lines or throws, so an unreadable file leaves the list
                // empty; the error is only printed.
                ex.printStackTrace();
            }
        }
    }
}
