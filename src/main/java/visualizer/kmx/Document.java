/*
 * Holds the number and text of one document for KMXClient, which writes them as an id, a tab and
 * the text on one protocol line; the title and address given to the constructor are discarded.
 */
package visualizer.kmx;

/**
 * A document sent to the KMX server for classification: its number and its text (the words the
 * classifier compares).
 */
public class Document {

    /**
     * Creates a document. The title and the address only describe the document to people; the
     * classification uses the id and the text, so only those are kept.
     */
    public Document(int id, String title, String address, String text) {
        this.id = id;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    private int id;
    private String text;
}
