/*
 * Holds a document's fields. The text used for projection comes from an explicit content or, when
 * that is null, from title and snippet. Identity for equals and hashCode is the URL alone.
 */
package visualizer.web;

/**
 * A document of a projection: its title, address, snippet, date and one scalar (e.g. the rank
 * given by the search that found it). Two elements are the same page when their URLs are equal.
 */
public class WebElement {

    /**
     * Empty defaults mean the no-argument constructor never leaves these getters returning null.
     */
    protected String title = "";
    protected String url = "";
    protected String snippet = "";
    protected String date = "";
    protected float scalar;
    private String scalarName = "rank";
    /**
     * Stays null unless given; getContent then builds the text from title and snippet.
     */
    private String content;

    public WebElement() {
    }

    /**
     * An element read back from a file or a feed; a null content is taken from title and snippet.
     */
    public WebElement(String title, String url, String snippet, String date, float scalar,
            String scalarName, String content) {
        this.title = title;
        this.url = url;
        this.snippet = snippet;
        this.date = date;
        this.scalar = scalar;
        this.scalarName = scalarName;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getDate() {
        return date;
    }

    public float getScalar() {
        return scalar;
    }

    /**
     * The text the document is projected by: title and snippet with tags removed.
     */
    public String getContent() {
        if (content != null) {
            return content;
        }
        // The non-greedy pattern removes one tag at a time and puts a space in its place, so words
        // around tags don't merge. For example, "a<b>x</b>" becomes "a x ".
        return (title + " " + snippet).replaceAll("<.*?>", " ");
    }

    public String getScalarName() {
        return scalarName;
    }

    @Override
    public boolean equals(Object obj) {
        // String.valueOf turns a null URL into "null", so comparing does not throw and two null
        // URLs count as equal.
        return obj instanceof WebElement && String.valueOf(url).equals(((WebElement) obj).url);
    }

    @Override
    public int hashCode() {
        // Hashes the same string as equals compares, keeping the two consistent in hash-based
        // collections.
        return String.valueOf(url).hashCode();
    }
}
