/*
 * Builds the main window for exploring document projections: a left side with the retrieved
 * documents, their nearest neighbours and a snippet view, and a right side with a tabbed area of
 * projection panels plus two toolbars. Projections come from XML files opened from disk or from
 * search panels (web search, RSS, patents) opened as tabs, and each ends up as a GraphPanel tab.
 * Tab add, remove and selection events keep the projections vector and visibleGraphPanel in step
 * with the tabs, and visibleGraphPanel is the target of every toolbar action. Clicks in the
 * document lists update the snippet, mark neighbours in the visible panel or open the document's
 * URL.
 */
package visualizer.view;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.IOException;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;

import visualizer.PExWebApplet;
import visualizer.graph.Graph;
import visualizer.graph.GraphWriter;
import visualizer.graph.Vertex;
import visualizer.graph.XMLFilter;
import visualizer.graph.XMLGraphSaxReader;
import visualizer.preprocessing.stopwords.StopwordListManager;
import visualizer.preprocessing.stopwords.StopwordsList;
import visualizer.util.Kmeans;
import visualizer.view.label.CovarianceLabel;
import visualizer.view.label.Label;
import visualizer.web.patents.PatentsGetterPanel;
import visualizer.web.rss.RssGetterPanel;
import visualizer.web.websearch.WebSearchPanel;

public class ProjectionExplorerWeb extends JFrame {

    private static final long serialVersionUID = 1L;
    /**
     * Snapshot of the GraphPanel tabs, rebuilt as a new Vector on every tab add or remove, so a
     * reference obtained earlier from getProjections is not updated afterwards.
     */
    private Vector<GraphPanel> projections = new Vector<GraphPanel>();
    /**
     * Panel of the selected tab when that tab is a GraphPanel, otherwise null; every toolbar
     * handler checks it for null before acting.
     */
    private GraphPanel visibleGraphPanel;
    /**
     * Both list models are created as field initializers so they already exist when initComponents
     * hands them to the JLists; they only ever receive Vertex objects, which lets the click
     * handlers cast selections to Vertex.
     */
    private DefaultListModel nearestNeighborListModel = new DefaultListModel();
    private DefaultListModel pointsListModel = new DefaultListModel();
    /**
     * One chooser is shared by open and save, so each use resets its filters to the XML filter
     * before showing the dialog.
     */
    private JFileChooser file = new JFileChooser();
    /**
     * Null when the window is started through main or the no-argument constructor.
     */
    private PExWebApplet appletParent;

    /** Creates new form PEx */
    public ProjectionExplorerWeb(PExWebApplet parent) {
        // initComponents must run before the divider and tab calls below, since it creates the
        // split panes and the tabbed pane they use.
        appletParent = parent;
        initComponents();
        setExtendedState(MAXIMIZED_BOTH);
        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension d = tk.getScreenSize();
        // Divider positions follow the screen size and replace the fixed 200 set in
        // initComponents; on a 1920x1080 screen the points split sits at 540 and the tool split at
        // 640.
        pointsSplitPane.setDividerLocation(d.height / 2);
        toolSplitPane.setDividerLocation(d.width / 3);
        // Shows the welcome panel on start.
        mapTabbedPane.addTab("Welcome", InitialPanel.getInstance());
    }

    /**
     * Standalone form with no applet, so getAppletParent returns null.
     */
    public ProjectionExplorerWeb() {
        this(null);
    }

    public static void main(String[] args) {
        // Window creation is queued on the Swing event thread instead of running on the main
        // thread.
        java.awt.EventQueue.invokeLater(() -> new ProjectionExplorerWeb().setVisible(true));
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        // Creates every component, then wires listeners that forward to the private handlers
        // below, then nests the layout: points and documents on the left of toolSplitPane, the
        // tabbed map with its toolbars on the right.
        graphToolsButtonGroup = new javax.swing.ButtonGroup();
        toolSplitPane = new javax.swing.JSplitPane();
        pointsPanel = new javax.swing.JPanel();
        pointsSplitPane = new javax.swing.JSplitPane();
        scrollPanePoints = new javax.swing.JScrollPane();
        // The list is backed by pointsListModel, so refreshPointsList changes what it shows by
        // editing the model, not the list.
        pointsList = new javax.swing.JList(pointsListModel);
        docsPanel = new javax.swing.JPanel();
        docsSplitPane = new javax.swing.JSplitPane();
        snippetScrollPane = new javax.swing.JScrollPane();
        snippetEditorPane = new javax.swing.JEditorPane();
        nearestNeighborScrollPanel = new javax.swing.JScrollPane();
        nearestNeighborsList = new javax.swing.JList(nearestNeighborListModel);
        mapPanel = new javax.swing.JPanel();
        mapTabbedPane = new CloseableTabbedPane();
        graphToolBar = new javax.swing.JToolBar();
        createLabelToggleButton = new javax.swing.JToggleButton();
        cutToggleButton = new javax.swing.JToggleButton();
        selectToggleButton = new javax.swing.JToggleButton();
        viewContentToggleButton = new javax.swing.JToggleButton();
        coordinatedSelectToggleButton = new javax.swing.JToggleButton();
        separatorLabel = new javax.swing.JLabel();
        cleanButton = new javax.swing.JButton();
        separatorLabel4 = new javax.swing.JLabel();
        createLabelsButton = new javax.swing.JButton();
        showAllLabelsToggleButton = new javax.swing.JToggleButton();
        highlightLabelToggleButton = new javax.swing.JToggleButton();
        commandsToolBar = new javax.swing.JToolBar();
        openButton = new javax.swing.JButton();
        saveButton = new javax.swing.JButton();
        separatorLabel5 = new javax.swing.JLabel();
        zoomInButton = new javax.swing.JButton();
        zoomOutButton = new javax.swing.JButton();
        separatorLabel2 = new javax.swing.JLabel();
        preferencesButton = new javax.swing.JButton();
        separatorLabel7 = new javax.swing.JLabel();
        newSearchButton = new javax.swing.JButton();
        separatorLabel3 = new javax.swing.JLabel();
        rssDownloadButton = new javax.swing.JButton();
        separatorLabel6 = new javax.swing.JLabel();
        patentDownloadButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Projection Explorer Web (PEx-Web)");
        toolSplitPane.setDividerLocation(200);
        toolSplitPane.setOneTouchExpandable(true);
        // Any property change of the split pane, divider moves included, forwards to
        // toolSplitPanePropertyChange so the visible projection is redrawn.
        toolSplitPane.addPropertyChangeListener(new java.beans.PropertyChangeListener() {

            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                toolSplitPanePropertyChange(evt);
            }
        });

        pointsPanel.setLayout(new java.awt.BorderLayout());

        pointsSplitPane.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        scrollPanePoints.setBorder(javax.swing.BorderFactory.createTitledBorder("Retrieved Documents"));
        pointsList.setFont(new java.awt.Font("Verdana", java.awt.Font.BOLD, 12));
        pointsList.setForeground(java.awt.Color.blue);
        // Single selection, so getSelectedValue in the click handler returns the one clicked
        // vertex.
        pointsList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        pointsList.setToolTipText("Show retrieved documents");
        pointsList.addMouseListener(new java.awt.event.MouseAdapter() {

            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                pointsListMouseClicked(evt);
            }
        });
        pointsList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {

            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                pointsListValueChanged(evt);
            }
        });
        scrollPanePoints.setViewportView(pointsList);

        pointsSplitPane.setLeftComponent(scrollPanePoints);

        docsPanel.setLayout(new java.awt.BorderLayout());

        docsSplitPane.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        snippetScrollPane.setBorder(javax.swing.BorderFactory.createTitledBorder("Document Snippet"));
        snippetEditorPane.setToolTipText("Show slected document's content");
        snippetScrollPane.setViewportView(snippetEditorPane);

        docsSplitPane.setRightComponent(snippetScrollPane);

        nearestNeighborScrollPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Nearest Neighbors"));
        nearestNeighborsList.setFont(new java.awt.Font("Verdana", java.awt.Font.BOLD, 12));
        nearestNeighborsList.setForeground(java.awt.Color.blue);
        nearestNeighborsList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        nearestNeighborsList.setToolTipText("Show selected document's  nearest neighbors");
        nearestNeighborsList.addMouseListener(new java.awt.event.MouseAdapter() {

            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                nearestNeighborsListMouseClicked(evt);
            }
        });

        nearestNeighborScrollPanel.setViewportView(nearestNeighborsList);

        docsSplitPane.setLeftComponent(nearestNeighborScrollPanel);

        docsPanel.add(docsSplitPane, java.awt.BorderLayout.CENTER);

        pointsSplitPane.setRightComponent(docsPanel);

        pointsPanel.add(pointsSplitPane, java.awt.BorderLayout.CENTER);

        toolSplitPane.setLeftComponent(pointsPanel);

        mapPanel.setLayout(new java.awt.BorderLayout());

        // Selection changes refresh the document lists; container add and remove events rebuild
        // the projections vector.
        mapTabbedPane.addChangeListener(new javax.swing.event.ChangeListener() {

            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                mapTabbedPaneStateChanged(evt);
            }
        });
        mapTabbedPane.addContainerListener(new java.awt.event.ContainerAdapter() {

            @Override
            public void componentAdded(java.awt.event.ContainerEvent evt) {
                mapTabbedPaneComponentAdded(evt);
            }

            @Override
            public void componentRemoved(java.awt.event.ContainerEvent evt) {
                mapTabbedPaneComponentRemoved(evt);
            }
        });

        mapPanel.add(mapTabbedPane, java.awt.BorderLayout.CENTER);

        graphToolBar.setOrientation(javax.swing.SwingConstants.VERTICAL);
        // The five mode buttons share this group, so only one mode is selected at a time, starting
        // with label creation.
        graphToolsButtonGroup.add(createLabelToggleButton);
        createLabelToggleButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Information16.gif")));
        createLabelToggleButton.setSelected(true);
        createLabelToggleButton.setToolTipText("Create Labels");
        createLabelToggleButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                createLabelToggleButtonActionPerformed(evt);
            }
        });

        graphToolBar.add(createLabelToggleButton);

        graphToolsButtonGroup.add(cutToggleButton);
        cutToggleButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Cut16.gif")));
        cutToggleButton.setToolTipText("Cut  Projection");
        cutToggleButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cutToggleButtonActionPerformed(evt);
            }
        });

        graphToolBar.add(cutToggleButton);

        graphToolsButtonGroup.add(selectToggleButton);
        selectToggleButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/AlignCenter16.gif")));
        selectToggleButton.setToolTipText("Select Projection");
        selectToggleButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectToggleButtonActionPerformed(evt);
            }
        });

        graphToolBar.add(selectToggleButton);

        graphToolsButtonGroup.add(viewContentToggleButton);
        viewContentToggleButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Copy16.gif")));
        viewContentToggleButton.setToolTipText("View Content");
        viewContentToggleButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewContentToggleButtonActionPerformed(evt);
            }
        });

        graphToolBar.add(viewContentToggleButton);

        graphToolsButtonGroup.add(coordinatedSelectToggleButton);
        coordinatedSelectToggleButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Refresh16.gif")));
        coordinatedSelectToggleButton.setToolTipText("Coordinated Projections");
        coordinatedSelectToggleButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                coordinatedSelectToggleButtonActionPerformed(evt);
            }
        });

        graphToolBar.add(coordinatedSelectToggleButton);

        separatorLabel.setText("    ");
        graphToolBar.add(separatorLabel);

        cleanButton.setText("CL");
        cleanButton.setToolTipText("Clear projection");
        cleanButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cleanButtonActionPerformed(evt);
            }
        });

        graphToolBar.add(cleanButton);

        separatorLabel4.setText("    ");
        graphToolBar.add(separatorLabel4);

        createLabelsButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/About16.gif")));
        createLabelsButton.setToolTipText("Create Label Based on Kmeans");
        createLabelsButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                createLabelsButtonActionPerformed(evt);
            }
        });

        graphToolBar.add(createLabelsButton);

        // Starts selected; its handler flips the static flag in Label rather than reading this
        // button's state.
        showAllLabelsToggleButton.setSelected(true);
        showAllLabelsToggleButton.setText("SL");
        showAllLabelsToggleButton.setToolTipText("Show all labels");
        showAllLabelsToggleButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showAllLabelsToggleButtonActionPerformed(evt);
            }
        });

        graphToolBar.add(showAllLabelsToggleButton);

        // Its handler flips the visible panel's own highlight flag and does not read this button's
        // state.
        highlightLabelToggleButton.setText("HL");
        highlightLabelToggleButton.setToolTipText("Highlight Labels");
        highlightLabelToggleButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                highlightLabelToggleButtonActionPerformed(evt);
            }
        });

        graphToolBar.add(highlightLabelToggleButton);

        mapPanel.add(graphToolBar, java.awt.BorderLayout.EAST);

        openButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Open16.gif")));
        openButton.setToolTipText("Open projection");
        openButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openButtonActionPerformed(evt);
            }
        });

        commandsToolBar.add(openButton);

        saveButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Save16.gif")));
        saveButton.setToolTipText("Save projection");
        saveButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });

        commandsToolBar.add(saveButton);

        separatorLabel5.setText("     ");
        commandsToolBar.add(separatorLabel5);

        zoomInButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/ZoomIn16.gif")));
        zoomInButton.setToolTipText("Zoom in");
        zoomInButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                zoomInButtonActionPerformed(evt);
            }
        });

        commandsToolBar.add(zoomInButton);

        zoomOutButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/ZoomOut16.gif")));
        zoomOutButton.setToolTipText("Zoom out");
        zoomOutButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                zoomOutButtonActionPerformed(evt);
            }
        });

        commandsToolBar.add(zoomOutButton);

        separatorLabel2.setText("     ");
        commandsToolBar.add(separatorLabel2);

        preferencesButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Preferences16.gif")));
        preferencesButton.setToolTipText("Tool Preferences");
        preferencesButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                preferencesButtonActionPerformed(evt);
            }
        });

        commandsToolBar.add(preferencesButton);

        separatorLabel7.setText("     ");
        commandsToolBar.add(separatorLabel7);

        newSearchButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/development/WebComponentAdd16.gif")));
        newSearchButton.setText("Web Search");
        newSearchButton.setToolTipText("Create a projection from a Web search");
        newSearchButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                newSearchButtonActionPerformed(evt);
            }
        });

        commandsToolBar.add(newSearchButton);

        separatorLabel3.setText("     ");
        commandsToolBar.add(separatorLabel3);

        rssDownloadButton.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
        rssDownloadButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/feed.gif")));
        rssDownloadButton.setText("RSS Getter");
        rssDownloadButton.setToolTipText("Create a projection from RSS news feeds");
        rssDownloadButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rssDownloadButtonActionPerformed(evt);
            }
        });

        commandsToolBar.add(rssDownloadButton);

        separatorLabel6.setText("     ");
        commandsToolBar.add(separatorLabel6);

        patentDownloadButton.setText("Patent Getter");
        patentDownloadButton.setToolTipText("Create a projection from RSS patentes");
        patentDownloadButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                patentDownloadButtonActionPerformed(evt);
            }
        });

        commandsToolBar.add(patentDownloadButton);

        mapPanel.add(commandsToolBar, java.awt.BorderLayout.NORTH);

        toolSplitPane.setRightComponent(mapPanel);

        getContentPane().add(toolSplitPane, java.awt.BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

    /**
     * Selection changes need no handling here; clicks are handled in pointsListMouseClicked.
     */
    private void pointsListValueChanged(javax.swing.event.ListSelectionEvent evt) {
    }

    /**
     * Each click opens a new patent search tab and selects it; the panel receives this frame, and
     * the addProjection overload that takes a SearchPanel swaps such a tab for its projection.
     */
    private void patentDownloadButtonActionPerformed(java.awt.event.ActionEvent evt) {
        SearchPanel search = new PatentsGetterPanel(this);
        mapTabbedPane.addTab("Patent Download", search);
        mapTabbedPane.setSelectedComponent(search);
    }

    /**
     * Reads a graph from the chosen XML file together with its description and stopword list
     * manager, and opens it as a new projection tab; an IOException is only printed to standard
     * error and no tab is added.
     */
    private void openButtonActionPerformed(java.awt.event.ActionEvent evt) {
        file.resetChoosableFileFilters();
        file.setAcceptAllFileFilterUsed(false);
        file.setFileFilter(new XMLFilter());
        file.setMultiSelectionEnabled(false);
        int result = file.showOpenDialog(this);
        if (result == JFileChooser.APPROVE_OPTION) {
            String filename = file.getSelectedFile().getAbsolutePath();
            try {
                XMLGraphSaxReader reader = new XMLGraphSaxReader();
                Graph graph = reader.readGraphFromFile(filename);
                String description = reader.getDescription();
                StopwordListManager stpManager = reader.getStopwordListManager();
                addProjection(graph, description, stpManager);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Saves the visible projection as XML with its title as description and the name of the
     * stopword list in use; with no visible projection the click does nothing.
     */
    private void saveButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (visibleGraphPanel != null) {
            file.resetChoosableFileFilters();
            file.setAcceptAllFileFilterUsed(false);
            file.setFileFilter(new XMLFilter());
            file.setMultiSelectionEnabled(false);
            int result = file.showSaveDialog(this);
            if (result == JFileChooser.APPROVE_OPTION) {
                String filename = file.getSelectedFile().getAbsolutePath();
                try {
                    String description = visibleGraphPanel.getTitle();
                    // The extension check is case-insensitive on the bare file name: "map" is
                    // saved as "map.xml", while "Map.XML" is kept as it is.
                    if (!file.getSelectedFile().getName().toLowerCase().endsWith(".xml")) {
                        filename = filename.concat(".xml");
                    }
                    StopwordsList stp = visibleGraphPanel.getStopwordsManager().getStopwordListManager().getStopwordListUsed();
                    GraphWriter.saveAsXMLFile(visibleGraphPanel.getGraph(), stp.getStopwordListName(), description, filename);
                } catch (IOException ex) {
                    // Write failures are reported to the user in an error dialog.
                    JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }

    /**
     * Same flow as the patent and web search buttons, with an RSS getter panel in a new selected
     * tab.
     */
    private void rssDownloadButtonActionPerformed(java.awt.event.ActionEvent evt) {
        SearchPanel search = new RssGetterPanel(this);
        mapTabbedPane.addTab("RSS Download", search);
        mapTabbedPane.setSelectedComponent(search);
    }

    /**
     * When the last tab is closed the welcome tab is put back, so the tabbed pane never stays
     * empty; after that, a selected GraphPanel becomes the visible panel and the projections
     * vector is rebuilt.
     */
    private void mapTabbedPaneComponentRemoved(java.awt.event.ContainerEvent evt) {
        if (mapTabbedPane.getComponentCount() == 0) {
            mapTabbedPane.addTab("Welcome", InitialPanel.getInstance());
        }
        Component c = mapTabbedPane.getSelectedComponent();
        if (c instanceof GraphPanel) {
            visibleGraphPanel = (GraphPanel) c;
        }
        // Reuses the add handler only for its side effect of rebuilding projections from the
        // remaining tabs.
        mapTabbedPaneComponentAdded(evt);
    }

    /**
     * Collects every GraphPanel tab in tab order into a fresh Vector; welcome and search tabs are
     * skipped.
     */
    private void mapTabbedPaneComponentAdded(java.awt.event.ContainerEvent evt) {
        projections = new Vector<GraphPanel>();
        Component[] components = mapTabbedPane.getComponents();
        for (Component c : components) {
            if (c instanceof GraphPanel) {
                projections.add((GraphPanel) c);
            }
        }
    }

    /**
     * Selecting any tab goes through refreshPointsList, which also sets or clears
     * visibleGraphPanel.
     */
    private void mapTabbedPaneStateChanged(javax.swing.event.ChangeEvent evt) {
        refreshPointsList();
    }

    private void newSearchButtonActionPerformed(java.awt.event.ActionEvent evt) {
        SearchPanel search = new WebSearchPanel(this);
        mapTabbedPane.addTab("New Search", search);
        mapTabbedPane.setSelectedComponent(search);
    }

    /**
     * Clears marked points, labels and the panel image, then repaints, leaving the bare
     * projection.
     */
    private void cleanButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (visibleGraphPanel != null) {
            visibleGraphPanel.cleanMarkedPoints();
            visibleGraphPanel.cleanLabels();
            visibleGraphPanel.cleanImage();
            visibleGraphPanel.repaint();
        }
    }

    /**
     * The configuration dialog gets the visible graph, or null when no projection tab is selected.
     */
    private void preferencesButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (visibleGraphPanel != null) {
            ToolConfiguration.getInstance(this).show(this, visibleGraphPanel.getGraph());
        } else {
            ToolConfiguration.getInstance(this).show(this, null);
        }
    }

    private void highlightLabelToggleButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (visibleGraphPanel != null) {
            visibleGraphPanel.setHighlightLabel(!visibleGraphPanel.isHighlightLabel());
        }
    }

    /**
     * The flag lives in Label and is static, so it applies to every projection; only the visible
     * panel is repainted now.
     */
    private void showAllLabelsToggleButtonActionPerformed(java.awt.event.ActionEvent evt) {
        Label.setShowLabel(!Label.isShowLabel());
        if (visibleGraphPanel != null) {
            visibleGraphPanel.repaint();

        }
    }

    /**
     * Clusters the vertices of the visible projection by their 2D positions with k-means, stores
     * each vertex's cluster as a new scalar, and adds one CovarianceLabel per cluster to the
     * panel.
     */
    private void createLabelsButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (visibleGraphPanel != null) {
            Graph graph = visibleGraphPanel.getGraph();
            if (graph != null) {
                // The default cluster count is the square root of the vertex count, truncated: 50
                // vertices give 7.07, offered as "7". Cancelling returns null and nothing happens.
                String inputValue = (String) JOptionPane.showInputDialog(this, "Chose the number of clusters:", "Defining the Number of Clusters", JOptionPane.QUESTION_MESSAGE, null, null, Integer.toString((int) Math.sqrt(graph.getVertex().size())));
                if (inputValue != null) {
                    try {
                        int nclusters = Integer.parseInt(inputValue);
                        // Each row holds one vertex's X and Y, in the same order as
                        // graph.getVertex(), so the indices returned by the clustering map
                        // straight back to vertices.
                        float[][] points = new float[graph.getVertex().size()][];
                        for (int i = 0; i < points.length; i++) {
                            points[i] = new float[2];
                            points[i][0] = graph.getVertex().get(i).getX();
                            points[i][1] = graph.getVertex().get(i).getY();
                        }
                        // The anonymous subclass supplies Euclidean distance: points (0,0) and
                        // (3,4) give sqrt(9 + 16) = 5.
                        Kmeans km = new Kmeans(nclusters) {

                            public float calculateDistance(float[] pointA, float[] pointB) throws IOException {
                                float sum = 0, sub = 0;
                                for (int i = 0; i < pointA.length; i++) {
                                    sub = pointA[i] - pointB[i];
                                    sum += sub * sub;
                                }
                                return (float) Math.sqrt(sum);
                            }
                        };
                        // Each inner vector lists the vertex indices of one cluster.
                        Vector<Vector<Integer>> clusters = km.doClustering(points);
                        // The scalar is named after the number of clusters actually returned, for
                        // example "kmeans-7", and addScalarName gives the slot index used by
                        // setScalar below.
                        int index = graph.addScalarName("kmeans-" + clusters.size());
                        for (int c = 0; c < clusters.size(); c++) {
                            for (int v = 0; v < clusters.get(c).size(); v++) {
                                // A vertex in cluster c gets c as its scalar value, so values run
                                // from 0 to the cluster count minus one before normalizeScalars is
                                // called.
                                graph.getVertex().get(clusters.get(c).get(v)).setScalar(index, c);
                            }
                        }
                        graph.normalizeScalars(0, 1);
                        // Labels are built with the stopword list currently in use by the visible
                        // panel.
                        StopwordsList stp = visibleGraphPanel.getStopwordsManager().getStopwordListManager().getStopwordListUsed();
                        for (int c = 0; c < clusters.size(); c++) {
                            Vector<Vertex> vertex = new Vector<Vertex>();
                            for (int v = 0; v < clusters.get(c).size(); v++) {
                                vertex.add(graph.getVertex().get(clusters.get(c).get(v)));
                            }
                            Label label = new CovarianceLabel(vertex, stp);
                            visibleGraphPanel.getLabels().add(label);
                        }
                        visibleGraphPanel.repaint();
                        // The panel is told to refresh using the scalar name just created.
                        visibleGraphPanel.refreshScalars("kmeans-" + clusters.size());
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    } catch (NumberFormatException ex) {
                        // Input that is not an integer, such as "abc" or "3.5", ends here with an
                        // error dialog before any scalar or label is added.
                        JOptionPane.showMessageDialog(this, "Invalid number: " + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        }
    }

    /**
     * Each mode button sets the selection type on the panel that is visible at the time of the
     * click.
     */
    private void coordinatedSelectToggleButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (visibleGraphPanel != null) {
            visibleGraphPanel.setType(GraphPanel.SelectionType.COORD_SELECT);
        }
    }

    private void viewContentToggleButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (visibleGraphPanel != null) {
            visibleGraphPanel.setType(GraphPanel.SelectionType.VIEW_CONTENT);
        }
    }

    private void selectToggleButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (visibleGraphPanel != null) {
            visibleGraphPanel.setType(GraphPanel.SelectionType.SELECT_GRAPH);
        }
    }

    private void cutToggleButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (visibleGraphPanel != null) {
            visibleGraphPanel.setType(GraphPanel.SelectionType.CUT_GRAPH);
        }
    }

    private void createLabelToggleButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (visibleGraphPanel != null) {
            visibleGraphPanel.setType(GraphPanel.SelectionType.CREATE_LABEL);
        }
    }

    /**
     * Discards the panel's image and repaints whenever the split pane changes, so the projection
     * is drawn for the new size.
     */
    private void toolSplitPanePropertyChange(java.beans.PropertyChangeEvent evt) {
        if (visibleGraphPanel != null) {
            visibleGraphPanel.cleanImage();
            visibleGraphPanel.repaint();
        }
    }

    /**
     * Shows the clicked neighbour's snippet; a double click also opens its URL in the browser
     * through BrowserControl.
     */
    private void nearestNeighborsListMouseClicked(java.awt.event.MouseEvent evt) {
        if (visibleGraphPanel != null) {
            Graph graph = visibleGraphPanel.getGraph();
            if (graph != null) {
                JList source = (JList) evt.getSource();
                Vertex vertex = (Vertex) source.getSelectedValue();
                if (vertex != null) {
                    setDocumentSnippet(vertex);
                    if (evt.getClickCount() == 2) {
                        BrowserControl.displayURL(vertex.getWebElement().getUrl());
                    }
                    setDocumentSnippet(vertex);
                }
            }
        }
    }

    private void zoomOutButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (visibleGraphPanel != null) {
            // 0.9091 is close to 1/1.1, so one zoom out after one zoom in gives 1.1 × 0.9091 ≈
            // 1.00001, almost the starting scale.
            visibleGraphPanel.zoom(0.9091f);
        }
    }

    private void zoomInButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (visibleGraphPanel != null) {
            visibleGraphPanel.zoom(1.1f);
        }
    }

    /**
     * A single click shows the snippet and marks the vertex's neighbours; a double click also
     * opens the document URL; a click count of three or more only updates the snippet.
     */
    private void pointsListMouseClicked(java.awt.event.MouseEvent evt) {
        if (visibleGraphPanel != null) {
            Graph graph = visibleGraphPanel.getGraph();
            if (graph != null) {
                JList source = (JList) evt.getSource();
                Vertex vertex = (Vertex) source.getSelectedValue();
                if (vertex != null) {
                    setDocumentSnippet(vertex);
                    if (evt.getClickCount() == 1) {
                        visibleGraphPanel.markNeighbors(vertex);
                    } else if (evt.getClickCount() == 2) {
                        BrowserControl.displayURL(vertex.getWebElement().getUrl());
                        visibleGraphPanel.markNeighbors(vertex);
                    }
                }
            }
        }
    }

    /**
     * Always empties the neighbour list. When the selected tab is a GraphPanel it becomes the
     * visible panel and the points list is refilled with its vertices in graph order; otherwise
     * visibleGraphPanel becomes null and the points list keeps its earlier entries.
     */
    public void refreshPointsList() {
        nearestNeighborListModel.clear();
        Component component = mapTabbedPane.getSelectedComponent();
        if (component instanceof GraphPanel) {
            visibleGraphPanel = (GraphPanel) component;
            pointsListModel.clear();
            // getGraph is used without a null check, which is why both addProjection overloads
            // call setGraph before the panel is added and selected.
            for (Vertex v : visibleGraphPanel.getGraph().getVertex()) {
                pointsListModel.addElement(v);
            }
        } else {
            visibleGraphPanel = null;
        }
    }

    public GraphPanel getGraphPanel() {
        return visibleGraphPanel;
    }

    /**
     * Selects the vertex in the points list and scrolls to it, shows its snippet, and fills the
     * neighbour list with the given vertices in the order given.
     */
    public void setNearestNeighborsPoints(Vertex vertex, Vector<Vertex> vertices) {
        pointsList.setSelectedValue(vertex, true);
        setDocumentSnippet(vertex);
        nearestNeighborListModel.clear();
        for (Vertex v : vertices) {
            nearestNeighborListModel.addElement(v);
        }
    }

    public JList getPointsList() {
        return pointsList;
    }

    /**
     * Puts a projection in place of the search tab that produced it, titled with that panel's
     * query. The search tab is removed before the new one is added, so if it was the only tab the
     * welcome tab comes back first.
     */
    public void addProjection(Graph graph, SearchPanel searchPanel, StopwordListManager stpListManager) {
        GraphPanel panel = new GraphPanel(this, stpListManager, searchPanel.getQuery());
        panel.setGraph(graph);
        mapTabbedPane.remove(searchPanel);
        // Tab titles combine the panel id and title: id 3 with title "java" gives "[3]:java".
        mapTabbedPane.addTab("[" + panel.getId() + "]:" + panel.getTitle(), panel);
        // Selecting the tab fires the change listener, which fills the points list from the graph
        // set above.
        mapTabbedPane.setSelectedComponent(panel);
        visibleGraphPanel = panel;
    }

    /**
     * Same as the overload above for a graph read from a file: the given description becomes the
     * panel's title, and no tab is removed.
     */
    public void addProjection(Graph graph, String description, StopwordListManager stpListManager) {
        GraphPanel panel = new GraphPanel(this, stpListManager, description);
        panel.setGraph(graph);
        mapTabbedPane.addTab("[" + panel.getId() + "]:" + panel.getTitle(), panel);
        mapTabbedPane.setSelectedComponent(panel);
        visibleGraphPanel = panel;
    }

    public Vector<GraphPanel> getProjections() {
        return projections;
    }

    public PExWebApplet getAppletParent() {
        return appletParent;
    }

    /**
     * The content type is set to HTML before the text so the markup is rendered; title, date,
     * snippet and URL come from the vertex's web element.
     */
    public void setDocumentSnippet(Vertex v) {
        snippetEditorPane.setContentType("text/html");
        String msg = "<html><font color=blue><u><b>" + v.getWebElement().getTitle() + "</b></u></font>" +
                "<br><font color=gray>" + v.getWebElement().getDate() + "</font>" +
                "<br>" + v.getWebElement().getSnippet() + "<br>" +
                "<font color=green>" + v.getWebElement().getUrl() + "</font></html>";
        snippetEditorPane.setText(msg);
        // Moving the caret to 0 scrolls the snippet view back to the top for each new document.
        snippetEditorPane.setCaretPosition(0);
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton cleanButton;
    private javax.swing.JToolBar commandsToolBar;
    private javax.swing.JToggleButton coordinatedSelectToggleButton;
    private javax.swing.JToggleButton createLabelToggleButton;
    private javax.swing.JButton createLabelsButton;
    private javax.swing.JToggleButton cutToggleButton;
    private javax.swing.JPanel docsPanel;
    private javax.swing.JSplitPane docsSplitPane;
    private javax.swing.JToolBar graphToolBar;
    private javax.swing.ButtonGroup graphToolsButtonGroup;
    private javax.swing.JToggleButton highlightLabelToggleButton;
    private javax.swing.JPanel mapPanel;
    /**
     * Holds the CloseableTabbedPane built in initComponents; its add, remove and selection events
     * keep projections and visibleGraphPanel up to date.
     */
    private javax.swing.JTabbedPane mapTabbedPane;
    private javax.swing.JScrollPane nearestNeighborScrollPanel;
    private javax.swing.JList nearestNeighborsList;
    private javax.swing.JButton newSearchButton;
    private javax.swing.JButton openButton;
    private javax.swing.JButton patentDownloadButton;
    /**
     * Entries are the Vertex objects of the visible projection, added by refreshPointsList.
     */
    private javax.swing.JList pointsList;
    private javax.swing.JPanel pointsPanel;
    private javax.swing.JSplitPane pointsSplitPane;
    private javax.swing.JButton preferencesButton;
    private javax.swing.JButton rssDownloadButton;
    private javax.swing.JButton saveButton;
    private javax.swing.JScrollPane scrollPanePoints;
    private javax.swing.JToggleButton selectToggleButton;
    private javax.swing.JLabel separatorLabel;
    private javax.swing.JLabel separatorLabel2;
    private javax.swing.JLabel separatorLabel3;
    private javax.swing.JLabel separatorLabel4;
    private javax.swing.JLabel separatorLabel5;
    private javax.swing.JLabel separatorLabel6;
    private javax.swing.JLabel separatorLabel7;
    private javax.swing.JToggleButton showAllLabelsToggleButton;
    private javax.swing.JEditorPane snippetEditorPane;
    private javax.swing.JScrollPane snippetScrollPane;
    private javax.swing.JSplitPane toolSplitPane;
    private javax.swing.JToggleButton viewContentToggleButton;
    private javax.swing.JButton zoomInButton;
    private javax.swing.JButton zoomOutButton;
    // End of variables declaration//GEN-END:variables
}
