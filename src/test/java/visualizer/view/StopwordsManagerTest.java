/*
 * Checks that the stopword manager dialog, opened from a graph panel's STP button, changes the
 * list that labelling uses. The test walks one StopwordListManager through switching languages,
 * removing a word, merging a new list, loading a list from a file and resetting. After each step
 * it draws a new label over all points and asserts which terms that label holds.
 */
package visualizer.view;

import static org.junit.Assert.*;
import static visualizer.Gui.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

import visualizer.preprocessing.stopwords.StopwordListManager;
import visualizer.view.label.Label;

public class StopwordsManagerTest {

    /** Each change of the stopword list is what the next label uses. */
    @Test
    public void stopwordChangesReachTheLabels() throws Exception {
        ProjectionExplorerWeb frame = start();
        GraphPanel gp = webSearch(frame, "world");
        StopwordListManager m = gp.getStopwordsManager().getStopwordListManager();
        edt(() -> button(frame, "Create Labels").doClick());
        // Under the starting list "the" never appears in a label; this is the baseline that the
        // removal below reverses.
        assertFalse(label(gp).contains("the"));

        JDialog d = open(gp);
        JComboBox<?> combo = find(d, JComboBox.class, c -> true);
        // The dialog holds two tables; the current list is the one that already has rows, while
        // the empty one is used later for a new list.
        JTable cur = find(d, JTable.class, t -> t.getRowCount() > 0);
        assertEquals(new ArrayList<>(m.getStopwordListUsed().getStopwords()), words(cur));
        // Index 1 selects the Portuguese list and the table must follow it; index 0 returns to the
        // list that holds "the".
        edt(() -> combo.setSelectedIndex(1));
        assertEquals("Portuguese", m.getStopwordListUsed().getStopwordListName());
        assertEquals(new ArrayList<>(m.getStopwordListUsed().getStopwords()), words(cur));
        edt(() -> combo.setSelectedIndex(0));
        edt(() -> {
            // The row is chosen by the word's position in the table, so Remove drops exactly
            // "the".
            cur.setRowSelectionInterval(words(cur).indexOf("the"), words(cur).indexOf("the"));
            button(d, "Remove").doClick();
        });
        assertFalse(words(cur).contains("the"));
        edt(() -> button(d, "Close").doClick());
        assertFalse(d.isShowing());
        // The label drawn after Remove and Close may now contain "the", so the change reached
        // labelling; its terms a feed the merge step.
        List<String> a = label(gp);
        assertTrue(a.contains("the"));

        JDialog d2 = open(gp);
        JTable neu = find(d2, JTable.class, t -> t.getRowCount() == 0);
        edt(() -> {
            // New starts an empty list whose edited cell gets the first term of label a; Merge
            // adds it to the current list, so that term must vanish from the next label b.
            button(d2, "New").doClick();
            ((JTextField) neu.getEditorComponent()).setText(a.get(0));
            button(d2, "<< Merge").doClick();
            button(d2, "Close").doClick();
        });
        List<String> b = label(gp);
        assertFalse(b.contains(a.get(0)));

        // The terms of label b are written one per line to a temporary file; once Add Stopword
        // List loads it, the list used is named after the file, which is what waitFor checks.
        File f = File.createTempFile("stop", ".data");
        f.deleteOnExit();
        Files.write(f.toPath(), b);
        JDialog d3 = open(gp);
        // The button opens a file chooser, so it is pressed through clickLater and the chooser is
        // then found through dialog().
        clickLater(button(d3, "Add Stopword List"));
        JFileChooser fc = find(dialog(JFileChooser.class, x -> true), JFileChooser.class, x -> true);
        edt(() -> {
            fc.setSelectedFile(f);
            fc.approveSelection();
        });
        waitFor(() -> m.getStopwordListUsed().getStopwordListName().equals(f.getName()));
        edt(() -> button(d3, "Close").doClick());
        List<String> c = label(gp);
        // The file's list is now the one used: none of b's terms may appear, and "the" still does.
        assertTrue(c.contains("the"));
        for (String w : b) {
            assertFalse(c.contains(w));
        }

        JDialog d4 = open(gp);
        edt(() -> {
            // After Reset the manager holds exactly two lists, and the one used again treats "the"
            // as a stopword.
            button(d4, "Reset").doClick();
            button(d4, "Close").doClick();
        });
        assertEquals(2, m.getStopwordsLists().size());
        assertFalse(label(gp).contains("the"));
        frame.dispose();
    }

    /**
     * STP opens the manager dialog, which is taken as the dialog that holds a JTable.
     */
    private static JDialog open(GraphPanel gp) {
        clickLater(button(gp, "STP"));
        return dialog(JTable.class, t -> true);
    }

    private static List<String> words(JTable t) {
        List<String> w = new ArrayList<>();
        for (int i = 0; i < t.getRowCount(); i++) {
            w.add((String) t.getValueAt(i, 0));
        }
        return w;
    }

    /** Draws a label over every point and gives its terms. */
    private static List<String> label(GraphPanel gp) throws Exception {
        java.awt.Component v = gp.getViewPanel();
        drag(v, 0, 0, v.getWidth(), v.getHeight());
        Label l = gp.getLabels().lastElement();
        java.lang.reflect.Field f = Label.class.getDeclaredField("text");
        f.setAccessible(true);
        return Arrays.asList(((String) f.get(l)).split(", "));
    }
}
