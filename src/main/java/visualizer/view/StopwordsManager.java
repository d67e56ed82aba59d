/*
 * A modal Swing dialog for viewing and editing the stopword lists held by a StopwordListManager,
 * which it shares with the caller. The combo box lists the available lists, and selecting one
 * makes it the manager's used list. The left table shows that list's words and the right table
 * collects new words typed by the user. Merge, Remove, Add and Reset change the manager, then
 * refill the tables or the combo box. Each refresh replaces both table models through initModels,
 * so each handler must point both tables at the new models before filling them.
 */
package visualizer.view;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

import visualizer.preprocessing.stopwords.StopwordListManager;
import visualizer.preprocessing.stopwords.StopwordsList;
import visualizer.preprocessing.stopwords.StopwordsListFile;
import visualizer.view.fileFilter.DATAFileFilter;

/*
 * JDialog form that allows updating or creating a new list of stopwords 
 */
public class StopwordsManager extends JDialog {
    
    /**
     * The same manager the caller passed in; every handler changes it directly, and
     * getStopwordListManager hands this instance back.
     */
    private StopwordListManager stpListManager;
    
    public StopwordsManager(Frame parent, StopwordListManager stpListManager) {
        super(parent);
        this.stpListManager = stpListManager;
        // initComponents must run first because loadStopwordsList fills the combo box that it
        // creates, and the listener it registers builds the table models.
        initComponents();
        loadStopwordsList();
    }
    
    public StopwordsManager(Dialog parent, StopwordListManager stpListManager) {
        super(parent);
        this.stpListManager = stpListManager;
        initComponents();
        loadStopwordsList();
    }
    
    /*
     * Loads all stopwords list available 
     */
    private void loadStopwordsList(){
        // Filling an emptied box makes its first item the selection, which fires the combo box
        // listener and calls changeStopwordList, so the used list is read before the loop and
        // restored after it.
        stopwordsListComboBox.removeAllItems();
        StopwordsList used = this.stpListManager.getStopwordListUsed();
        for(StopwordsList stp :this.stpListManager.getStopwordsLists()){
            stopwordsListComboBox.addItem(stp);
        }
        // Restores the list that was in use before the refill; when it differs from the first
        // item, this selection change runs the listener again and loads that list's words.
        stopwordsListComboBox.setSelectedItem(used);
    }
    
    /**
     * Builds the layout: the list selector and Reset button on top, current words on the left, new
     * words on the right, Merge in between, and Add Stopword List and Close along the bottom.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // <editor-fold defaultstate="collapsed" desc="Generated Code">
        stopwordsPanel = new JPanel();
        addStopwordsPanel = new JPanel();
        newButton = new JButton();
        newScrollPane = new JScrollPane();
        newTable = new JTable();
        currentStopwordsPanel = new JPanel();
        stopwordsScrollPane = new JScrollPane();
        stopwordsTable = new JTable();
        removeButton = new JButton();
        mergePanel = new JPanel();
        mergeButton = new JButton();
        stopwordsListsPanel = new JPanel();
        stopwordsListComboBox = new JComboBox();
        resetButton = new JButton();
        buttonPanel = new JPanel();
        addButton = new JButton();
        closeButton = new JButton();

        // The window's close control disposes the dialog, while the Close button only hides it.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Stopwords List Manager");
        // Being modal, setVisible(true) in show blocks the caller until the dialog is hidden.
        setModal(true);
        stopwordsPanel.setLayout(new BorderLayout(5, 5));

        stopwordsPanel.setBorder(BorderFactory.createTitledBorder("Stopwords Manager"));
        addStopwordsPanel.setLayout(new BorderLayout());

        newButton.setText("New");
        newButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                newButtonActionPerformed(evt);
            }
        });

        addStopwordsPanel.add(newButton, BorderLayout.SOUTH);

        newScrollPane.setBorder(BorderFactory.createTitledBorder("New Stopwords"));
        newScrollPane.setPreferredSize(new Dimension(200, 350));
        // The table handles clicks on its own rows, so this listener mostly sees clicks on the
        // empty pane area below them.
        newScrollPane.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                newScrollPaneMouseClicked(evt);
            }
        });

        newScrollPane.setViewportView(newTable);

        addStopwordsPanel.add(newScrollPane, BorderLayout.CENTER);

        stopwordsPanel.add(addStopwordsPanel, BorderLayout.EAST);

        currentStopwordsPanel.setLayout(new BorderLayout());

        stopwordsScrollPane.setBorder(BorderFactory.createTitledBorder("Current Stopwords"));
        stopwordsScrollPane.setPreferredSize(new Dimension(200, 350));
        stopwordsScrollPane.setViewportView(stopwordsTable);

        currentStopwordsPanel.add(stopwordsScrollPane, BorderLayout.CENTER);

        removeButton.setText("Remove");
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });

        currentStopwordsPanel.add(removeButton, BorderLayout.SOUTH);

        stopwordsPanel.add(currentStopwordsPanel, BorderLayout.WEST);

        mergePanel.setLayout(new GridBagLayout());

        mergeButton.setText("<< Merge");
        mergeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mergeButtonActionPerformed(evt);
            }
        });

        mergePanel.add(mergeButton, new GridBagConstraints());

        stopwordsPanel.add(mergePanel, BorderLayout.CENTER);

        stopwordsListsPanel.setLayout(new BorderLayout(5, 5));

        stopwordsListsPanel.setBorder(BorderFactory.createTitledBorder("Stopwords Lists Available"));
        stopwordsListComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                stopwordsListComboBoxActionPerformed(evt);
            }
        });

        stopwordsListsPanel.add(stopwordsListComboBox, BorderLayout.CENTER);

        resetButton.setText("Reset");
        resetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                resetButtonActionPerformed(evt);
            }
        });

        stopwordsListsPanel.add(resetButton, BorderLayout.EAST);

        stopwordsPanel.add(stopwordsListsPanel, BorderLayout.NORTH);

        getContentPane().add(stopwordsPanel, BorderLayout.CENTER);

        addButton.setText("Add Stopword List");
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(addButton);

        closeButton.setText("Close");
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(closeButton);

        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        pack();
    }//GEN-END:initComponents
    
    /**
     * A single chooser kept across opens, so it remembers its last folder; its filters are reset
     * before each use.
     */
    private JFileChooser file = new JFileChooser();

    private void addButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_addButtonActionPerformed
        // Replaces any earlier filters so that only the DATAFileFilter choice is offered, with no
        // "all files" option.
        file.resetChoosableFileFilters();
        file.setAcceptAllFileFilterUsed(false);
        file.setFileFilter(new DATAFileFilter());
        file.setMultiSelectionEnabled(false);
        int result = file.showOpenDialog(this);
        if (result==JFileChooser.APPROVE_OPTION){
            System.out.println(file.getSelectedFile().getName());
            System.out.println(file.getSelectedFile().getAbsolutePath());
            // The new list takes the file's short name and its absolute path. Cancelling the
            // chooser skips this block and changes nothing.
            StopwordsListFile stpfile = new StopwordsListFile(file.getSelectedFile().getName(), file.getSelectedFile().getAbsolutePath());
            stpListManager.addStopwordList(stpfile);
            // Makes the new list the used one before the reload, so loadStopwordsList restores it
            // as the selected entry.
            stpListManager.changeStopwordList(stpfile);
            loadStopwordsList();
        }
    }// GEN-LAST:event_addButtonActionPerformed

    private void resetButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_resetButtonActionPerformed
        // Reloads the combo box from whatever lists and used list the manager holds after reset.
        stpListManager.reset();
        stopwordsListComboBox.removeAllItems();
        loadStopwordsList();
    }// GEN-LAST:event_resetButtonActionPerformed

    private void stopwordsListComboBoxActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_stopwordsListComboBoxActionPerformed
        // Every selection change makes that list the manager's used list, so any words still
        // waiting in the right table are dropped when the new models replace the old ones.
        stpListManager.changeStopwordList((StopwordsList)stopwordsListComboBox.getSelectedItem());
        
        // update tables
        initModels();
        stopwordsTable.setModel(currentStopwodsTableModel);
        newTable.setModel(newStopwodsTableModel); 
        // Fills the left table from the used list, one word per single-column row.
        for(String stopword: 
            stpListManager.getStopwordListUsed().getStopwords()){
            String[] row = new String[1];
            row[0] = stopword;
            currentStopwodsTableModel.addRow(row);
        }
    }// GEN-LAST:event_stopwordsListComboBoxActionPerformed

    private void removeButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_removeButtonActionPerformed
        // No sorter is set on the table, so the view row index is also the model row index; -1
        // means nothing is selected.
        int index = stopwordsTable.getSelectedRow();
        if(index != -1){
            String stopword = 
                    (String) currentStopwodsTableModel.getValueAt(index, 0);
            currentStopwodsTableModel.removeRow(index);
            // Removes the word from the table model and from the used list, so the two stay in
            // step without a rebuild.
            stpListManager.getStopwordListUsed().removeStopword(stopword);
        }
    }// GEN-LAST:event_removeButtonActionPerformed

    private void newScrollPaneMouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_newScrollPaneMouseClicked
        if(evt.getClickCount() == 2){
            // A double-click adds a row exactly as the New button does; the null event is never
            // read.
            newButtonActionPerformed(null);
        }
    }// GEN-LAST:event_newScrollPaneMouseClicked

    private void mergeButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_mergeButtonActionPerformed
        List<String> stopwords = new ArrayList<String>();
        // JTable.editCellAt first stops any edit in progress, which commits text still being typed
        // into the model before the rows are read.
        newTable.editCellAt(0, 0);
        for(int i =0; i<newStopwodsTableModel.getRowCount(); i++){
            String value = (String)newStopwodsTableModel.getValueAt(i, 0);
            // Blank rows are skipped, but kept values are not trimmed: the rows "the", "  ", " of
            // " give the list ["the", " of "].
            if(value.trim().length() > 0){
                stopwords.add(value);
            }
        }
        stpListManager.getStopwordListUsed().addStopwords(stopwords);
         // When the used list is already selected, this fires no listener, so the tables are
         // rebuilt explicitly below.
         stopwordsListComboBox.setSelectedItem(stpListManager.getStopwordListUsed());
        
         // update tables
        initModels();
        stopwordsTable.setModel(currentStopwodsTableModel);
        newTable.setModel(newStopwodsTableModel); 
        for(String stopword: 
            stpListManager.getStopwordListUsed().getStopwords()){
            String[] row = new String[1];
            row[0] = stopword;
            currentStopwodsTableModel.addRow(row);
        }
    }// GEN-LAST:event_mergeButtonActionPerformed

    private void newButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_newButtonActionPerformed
        // Adds an empty row, starts editing it and moves focus to the table, so typing goes
        // straight into the new cell.
        newStopwodsTableModel.addRow(new String[]{""});
        newTable.editCellAt(newStopwodsTableModel.getRowCount()-1, 0);
        newTable.requestFocusInWindow();
    }// GEN-LAST:event_newButtonActionPerformed

    private void closeButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_closeButtonActionPerformed
        // Hides rather than disposes, so the same dialog can be opened again through show.
        this.setVisible(false);
    }// GEN-LAST:event_closeButtonActionPerformed
    
    /*
     * Shows the stopwords manager dialog with the stopwords of the list
     * currently in use
     * 
     * @param parent The parent component that called this method. It is
     * used to center the modal dialog
     */
    public void show(Container parent){
        // Selecting fires the listener that fills the tables, so they are rebuilt after it.
        stopwordsListComboBox.setSelectedItem(stpListManager.getStopwordListUsed());
        initModels();
        stopwordsTable.setModel(currentStopwodsTableModel);
        newTable.setModel(newStopwodsTableModel);
        //list current stopwords
        for(String stopword: 
            stpListManager.getStopwordListUsed().getStopwords()){
            String[] row = new String[1];
            row[0] = stopword;
            currentStopwodsTableModel.addRow(row);
        }
        // Centres the dialog on the given parent before it is shown.
        this.setLocationRelativeTo(parent);
        // Blocks here, because the dialog is modal, until Close hides it.
        this.setVisible(true);
    }
    
    /**
     * Callers read the stopword changes through this instance once the modal dialog returns.
     */
    public StopwordListManager getStopwordListManager(){
        return stpListManager;
    }
    
    private DefaultTableModel currentStopwodsTableModel;   
    private DefaultTableModel newStopwodsTableModel;
    /**
     * Each call creates two empty one-column models and discards all previous rows. The tables
     * keep showing the old models until setModel is called again.
     */
    private void initModels(){
        String[] titulos = {"Stopwords"}; 
        currentStopwodsTableModel = new DefaultTableModel((Object[][]) null, titulos);
        newStopwodsTableModel = new DefaultTableModel((Object[][]) null, titulos);
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addButton;
    private javax.swing.JPanel addStopwordsPanel;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton closeButton;
    private javax.swing.JPanel currentStopwordsPanel;
    private javax.swing.JButton mergeButton;
    private javax.swing.JPanel mergePanel;
    private javax.swing.JButton newButton;
    private javax.swing.JScrollPane newScrollPane;
    private javax.swing.JTable newTable;
    private javax.swing.JButton removeButton;
    private javax.swing.JButton resetButton;
    private javax.swing.JComboBox stopwordsListComboBox;
    private javax.swing.JPanel stopwordsListsPanel;
    private javax.swing.JPanel stopwordsPanel;
    private javax.swing.JScrollPane stopwordsScrollPane;
    private javax.swing.JTable stopwordsTable;
    // End of variables declaration//GEN-END:variables
   
}
