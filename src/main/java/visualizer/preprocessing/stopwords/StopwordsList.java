/*
 * A named, sorted set of lower-case stopwords that a subclass fills at construction through
 * fillList; words added later or looked up are lower-cased first, so those two ignore case.
 */
package visualizer.preprocessing.stopwords;

import java.util.List;
import java.util.TreeSet;

/**
 * A named list of stopwords: lower-case words, kept sorted and without repeats, that the
 * preprocessor drops from the documents.
 */
public abstract class StopwordsList {

    protected TreeSet<String> stopwords = new TreeSet<String>();
    private String stopwordListName;

    public StopwordsList(String stopwordListName) {
        this.stopwordListName = stopwordListName;
        // Called from this constructor, so an override runs before the subclass's own fields are
        // assigned and finds them null or zero.
        fillList();
    }

    protected abstract void fillList();

    public String getStopwordListName() {
        return stopwordListName;
    }

    /**
     * Gives the set itself, not a copy, so changes made through it change this list.
     */
    public TreeSet<String> getStopwords() {
        return stopwords;
    }

    public void addStopwords(List<String> words) {
        for (String word : words) {
            stopwords.add(word.toLowerCase());
        }
    }

    public void removeStopword(String word) {
        stopwords.remove(word);
    }

    public boolean isStopword(String word) {
        return stopwords.contains(word.toLowerCase());
    }

    @Override
    public String toString() {
        return stopwordListName;
    }
}
