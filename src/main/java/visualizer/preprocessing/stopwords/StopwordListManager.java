/*
 * Keeps the stopword lists available to a projection and which one is in use; a list is chosen by
 * name, as read back from a saved file, or by object, and reset rebuilds the two built-in lists.
 */
package visualizer.preprocessing.stopwords;

import java.util.Vector;

/**
 * The stopword lists of one projection and the one in use (English at first).
 */
public class StopwordListManager {

    private Vector<StopwordsList> stopwordsLists;
    private StopwordsList stopwordListUsed;

    public StopwordListManager() {
        reset();
    }

    /**
     * Back to the built-in lists with their original words, English in use.
     */
    public void reset() {
        // New list objects replace the old ones, so lists added through addStopwordList are
        // dropped as well.
        stopwordsLists = new Vector<StopwordsList>();
        stopwordsLists.add(new StopwordsListEnglish("English"));
        stopwordsLists.add(new StopwordsListPortuguese("Portuguese"));
        stopwordListUsed = stopwordsLists.get(0);
    }

    public void changeStopwordList(String name) {
        for (StopwordsList list : stopwordsLists) {
            // The loop does not stop at a match, so with repeated names the last one wins; a name
            // matching no list, null included, leaves the choice as it was.
            if (list.getStopwordListName().equals(name)) {
                stopwordListUsed = list;
            }
        }
    }

    /**
     * A null list (an emptied combo box has no selection) leaves the list in use.
     */
    public void changeStopwordList(StopwordsList list) {
        if (list != null) {
            stopwordListUsed = list;
        }
    }

    public StopwordsList getStopwordListUsed() {
        return stopwordListUsed;
    }

    public Vector<StopwordsList> getStopwordsLists() {
        return stopwordsLists;
    }

    public void addStopwordList(StopwordsList list) {
        stopwordsLists.add(list);
    }
}
