/*
 * Displays one graph projection: a command bar above and a scrollable view where vertices are
 * hovered, clicked, dragged and selected by rectangle or polygon. The graph is drawn once into an
 * off-screen image that is reused on each repaint until cleanImage drops it, so every change to
 * vertex positions, colors, marks or edges must be followed by cleanImage and repaint. Combos pick
 * the scalar for color and size, and the triangulation whose edges are drawn and searched for
 * neighbours. On release, the shared mode turns the selected vertices into a label, a marked
 * group, a subgraph, opened pages, a cross-projection selection or a deletion.
 */
package visualizer.view;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import visualizer.graph.Edge;
import visualizer.graph.Graph;
import visualizer.graph.GraphWriter;
import visualizer.graph.Vertex;
import visualizer.preprocessing.stopwords.StopwordListManager;
import visualizer.preprocessing.stopwords.StopwordsList;
import visualizer.triangulation.Triangulation;
import visualizer.view.color.ColorScalePanel;
import visualizer.view.color.ColorTable;
import visualizer.view.label.CovarianceLabel;
import visualizer.view.label.Label;

/**
 * Each instance owns one graph and its view; the parent window holds several of these and hands
 * them back through getProjections when a coordinated selection is made.
 */
public class GraphPanel extends JPanel{
    
    private String title = "";
    /**
     * Sequence number taken from the static count at construction, so panels get 1, 2, 3 in the
     * order they are created in the running program.
     */
    private int id;
    private static int count = 0;
    private Graph graph;
    private ProjectionExplorerWeb parent;
    
    /**
     * Gates the hover tooltip in ViewPanel.paintComponent; when false no title or URL box is
     * drawn.
     */
    private boolean isVertexLabelVisible = true;
    /**
     * When true, hovering looks up the nearest label instead of a vertex, as holding Ctrl does.
     */
    private boolean highlightLabel = false;
    /**
     * Off-screen copy of the drawn graph, rebuilt by paintComponent only when null. Every change
     * to vertices or edges must set it to null through cleanImage, or the old picture stays on
     * screen.
     */
    private BufferedImage imageBuffer;
    /**
     * Used for label text and the hover tooltip; setFont replaces it and repaints.
     */
    private Font font = new Font("Verdana", Font.BOLD, 12);
    /**
     * Static, so the selection mode is shared by every GraphPanel: setType on one panel changes
     * how drags behave on all of them.
     */
    private static SelectionType type = SelectionType.CREATE_LABEL;
    /**
     * Labels drawn over the cached image on each paint; zoom rescales their rectangles and
     * cleanLabels empties the list.
     */
    private Vector<Label> labels = new Vector<Label>();
    /**
     * Last vertex clicked once; it is assigned after markNeighbors, because the cleanMarkedPoints
     * call inside that method resets it to null.
     */
    private Vertex markedVertex;
    /**
     * Created by the ViewPanel constructor while initComponents runs, then handed to each vertex
     * by setGraph.
     */
    private ColorTable colorTable;
    private ColorScalePanel csp;
    private StopwordsManager stpManager;
    /**
     * Optional pane above the view. Null hides it and disables the split; when it is present,
     * markNeighbors feeds each clicked vertex into it.
     */
    private TrainningDocumentsSelection trainDocsSelection;
    
    /**
     * The three models are field initializers, so they exist before initComponents builds the
     * combos around them. Color and size list the same scalar names; the edges model lists
     * triangulation names.
     */
    private DefaultComboBoxModel colorComboModel = new DefaultComboBoxModel();
    private DefaultComboBoxModel sizeComboModel = new DefaultComboBoxModel();
    private DefaultComboBoxModel edgesComboModel = new DefaultComboBoxModel();
    
    /**
     * The chosen mode decides the rectangle or polygon color in mousePressed and the action taken
     * on the selection in mouseReleased.
     */
    public static enum SelectionType {
    
        FIND_SUBGRAPH,
        SPLIT_GRAPH,
        CREATE_LABEL,
        SELECT_GRAPH,
        VIEW_CONTENT,
        COORD_SELECT,
        CUT_GRAPH
    };
    
    public SelectionType getType() {
    
        return type;
    }

    /**
     * Writes the static field, so the new mode applies to every panel, not just this one.
     */
    public void setType(SelectionType type) {
    
        GraphPanel.type = type;
    }

    /**
     * Creates the panel with its commands and graph view.
     * @param parent
     * @param spListMan 
     * @param title 
     */
    public GraphPanel(
            ProjectionExplorerWeb parent,
            StopwordListManager spListMan,
            String title) {
        
        // Order matters: initComponents builds the combos, split pane and view panel that the cast
        // on edgesCombo and setTrainDocsSelection use, so both must come after it.
        this.parent = parent;
        this.title = title;
        count++;
        this.id = count;
        
        initComponents();
        
        this.stpManager = new StopwordsManager(parent, spListMan);
        
        ((SteppedComboBox)edgesCombo).setPopupWidth(100);
        
        // Starts with the training pane hidden: divider at zero and the split disabled.
        setTrainDocsSelection(null);
    }
    
    public boolean isIsVertexLabelVisible() {
    
        return isVertexLabelVisible;
    }

    public void setIsVertexLabelVisible(boolean isVertexLabelVisible) {
    
        this.isVertexLabelVisible = isVertexLabelVisible;
    }
    
    /**
     * Only drops the cache; the caller must repaint for the change to show, and the next paint
     * rebuilds the image from the graph.
     */
    public void cleanImage() {
        this.imageBuffer = null;
    }
    
    public void setGraph(Graph graph) {
    
        // A null graph is stored, but nothing else is refreshed, so the combos, count and view
        // size keep the values of the previous graph.
        this.graph = graph;
        
        if (this.graph != null) {
        
            // Vertices take their colors from the panel's shared table, so the color scale strip
            // and the drawn points agree.
            for (Vertex v: graph.getVertex())
                v.setColorTable(this.colorTable);
            
            // Refills the color and size combos from this graph's scalar names with no forced
            // selection.
            refreshScalars(null);
            
            // The old graph's triangulations are dropped so the edges combo names only ones this
            // graph can return.
            this.edgesComboModel.removeAllElements();
            for (String name: this.graph.getTriangulationsNames())
                this.edgesComboModel.addElement(name);
            
            this.numberDocumentsTextField.setText(Integer.toString(this.graph.getVertex().size()));
            // The view is made 1.5 times the graph size, e.g. a 400×300 graph gives a 600×450
            // scrollable area around the drawn image.
            this.viewPanel.setPreferredSize(new Dimension((int)(this.graph.getSize().width*1.5), (int)(this.graph.getSize().height*1.5)));
            this.viewPanel.setSize(new Dimension((int)(this.graph.getSize().width*1.5), (int)(this.graph.getSize().height*1.5)));
            cleanImage();
            repaint();
        }
    }

    public Graph getGraph() {
    
        return this.graph;
    }
    
    /**
     * Overrides JPanel.setFont so the font for labels and tooltips changes and shows at once.
     */
    public void setFont(Font font) {
    
        this.font = font;
        repaint();
    }

    public Font getFont() {
    
        return font;
    }
    
    public Vector<Label> getLabels() {
        return labels;
    }

    public boolean isHighlightLabel() {
    
        return highlightLabel;
    }

    public void setHighlightLabel(boolean highlightLabel) {
    
        this.highlightLabel = highlightLabel;
    }
    
    /**
     * Scales vertex positions about the bounding box's minimum corner so the maximum coordinate
     * moves to maximum times rate, while the minimum corner stays fixed. Needs at least one
     * vertex, since elementAt(0) throws on an empty vector.
     */
    public void zoom(float rate) {
    
        if (this.graph != null) {

            Vector<Vertex> vertex = this.graph.getVertex();

            float maxX = vertex.elementAt(0).getX();
            float minX = vertex.elementAt(0).getX();
            float maxY = vertex.elementAt(0).getY();
            float minY = vertex.elementAt(0).getY();

            // Bounds are seeded from the first vertex, and a value cannot be both a new maximum
            // and a new minimum, so the else branch only needs to test values that are not above
            // the maximum.
            for (Vertex v: vertex) {

                if (maxX < v.getX()) maxX = v.getX();
                else
                    if (minX > v.getX()) minX = v.getX();

                if (maxY < v.getY()) maxY = v.getY();
                else
                    if (minY > v.getY()) minY = v.getY();
            }

            // Targets for the far edge; e.g. x from 10 to 110 with rate 2 gives endX 220.
            float endX = maxX * rate;
            float endY = maxY * rate;

            for (Vertex v: vertex) {

                // Linear map from [min, max] to [min, end]: with min 10, max 110 and end 220, a
                // vertex at 60 goes to (50/100)·210+10 = 115. When all x are equal the spread is
                // zero, so the division is skipped and every vertex gets minX.
                if (maxX != minX)
                    v.setX(((v.getX()-minX)/(maxX-minX)*(endX-minX))+minX );
                else
                    v.setX(minX);

                if (maxY != minY)
                    v.setY(((v.getY()-minY)/(maxY-minY)*(endY-minY))+minY );
                else
                    v.setY(minY);
            }

            // Resized from graph.getSize at 1.5 times, as setGraph does.
            this.viewPanel.setPreferredSize(new Dimension((int)(this.graph.getSize().width*1.5), (int)(this.graph.getSize().height*1.5)));
            this.viewPanel.setSize(new Dimension((int)(this.graph.getSize().width*1.5), (int)(this.graph.getSize().height*1.5)));

            // Label rectangles are remapped as the vertices are, about the minimum corner. They
            // hold ints, so each value is truncated after scaling.
            float rateX = (maxX != minX) ? (endX-minX)/(maxX-minX) : 1;
            float rateY = (maxY != minY) ? (endY-minY)/(maxY-minY) : 1;
            for (Label label: this.labels) {

                label.getRectangle().x = (int) ((label.getRectangle().x-minX)*rateX+minX);
                label.getRectangle().y = (int) ((label.getRectangle().y-minY)*rateY+minY);

                // Sides scale by the same factors as positions: with rateX 2.1 a width of 20
                // becomes 42.
                label.getRectangle().height *= rateY;
                label.getRectangle().width *= rateX;
            }

            // Drops the cache without repainting; the caller repaints.
            cleanImage();
        }
    }
    
    /**
     * Labels survive cleanMarkedPoints; only this method, called by reproject among others,
     * empties the list.
     */
    public void cleanLabels() {
    
        this.labels.clear();
    }
    
    /**
     * Undoes marking: each selected vertex is recolored by the scalar now chosen in the color
     * combo, or light gray for the '...' entry, and deselected; then every edge of the chosen
     * triangulation is deselected. Repaints even when there is no graph.
     */
    public void cleanMarkedPoints() {
        
        if (this.graph != null) {
            
            this.markedVertex = null;
            for (Vertex vertex: this.graph.getVertex()) {
                
                if (vertex.isSelected()) {

                    String scalarName = this.colorCombo.getSelectedItem().toString();

                    // '...' is the entry meaning no scalar, painted light gray here and in
                    // colorAs.
                    if (scalarName.equals("..."))
                        vertex.setColor(Color.LIGHT_GRAY);
                    else
                        vertex.setColor(this.graph.getScalarIndex(scalarName));

                    vertex.setSelected(false);
                }
            }

            // Only the triangulation named in the edges combo is cleared; edges flagged in another
            // triangulation keep their flag.
            Triangulation tri =
                    this.graph.getTriangulation(
                    (String)this.edgesCombo.getSelectedItem());
            for (Edge e: tri.getEdges())
                e.setSelected(false);
        }
        
        cleanImage();
        repaint();
    }
    
    /**
     * Selects the vertex, its direct neighbours and the edges between them in the triangulation
     * chosen in the edges combo, after clearing any earlier marks. The parent receives the vertex
     * and its neighbours for its own nearest-neighbour display.
     */
    public void markNeighbors(Vertex vertex) {
    
        if (this.graph != null) {
            
            // The training pane, when shown, collects each vertex passed here.
            if (this.trainDocsSelection != null)
                this.trainDocsSelection.addVertex(vertex);
            
            // Must run before the new flags are set, or it would deselect and recolor the new
            // neighbourhood as well.
            cleanMarkedPoints();
            Vector<Vertex> neighborsVertex = new Vector<Vertex>();
            Vector<Edge> neighborsEdges = new Vector<Edge>();
            
            String triangname = (String)this.edgesCombo.getSelectedItem();
            // Depth 1: getNeighbors fills the two vectors with the vertex's immediate neighbours
            // and connecting edges.
            this.graph.getNeighbors(
                    neighborsVertex,
                    neighborsEdges,
                    triangname,
                    vertex, 1);
            this.parent.setNearestNeighborsPoints(vertex, neighborsVertex);
            
            vertex.setSelected(true);

            if (neighborsVertex != null)
                for (Vertex v: neighborsVertex) v.setSelected(true);

            if (neighborsEdges != null)
                for (Edge e: neighborsEdges) e.setSelected(true);

            cleanImage();
            repaint();
        }
    }
    
    /**
     * Rebuilds both scalar combos from the graph's scalar names, then selects selScalar in the
     * color combo when it is not null. Needs a graph; setGraph and the Go action check for one
     * before calling.
     */
    public void refreshScalars(String selScalar) {
    
        // Emptying the models leaves no selection, which is why the combo handlers skip a null
        // item.
        this.colorComboModel.removeAllElements();
        this.sizeComboModel.removeAllElements();
        
        for (String name: this.graph.getScalarNames()) {
            this.colorComboModel.addElement(name);
            this.sizeComboModel.addElement(name);
        }
        
        // A throwaway combo on the color model measures the width its longest name needs; both
        // popups get that width while the combos themselves keep their set sizes.
        JComboBox aux = new JComboBox(this.colorComboModel);
        Dimension d = aux.getPreferredSize();
        // Detaching it takes its listeners off the shared model.
        aux.setModel(new DefaultComboBoxModel());
        ((SteppedComboBox)this.colorCombo).setPopupWidth(d.width);
        ((SteppedComboBox)this.sizeCombo).setPopupWidth(d.width);
        
        // When the name is in the list, selecting it fires the color handler, which recolors every
        // vertex by that scalar.
        if (selScalar != null)
            this.colorCombo.setSelectedItem(selScalar);
    }
    
    public String getScalarName() {
    
        return (String)this.colorCombo.getSelectedItem();
    }
    
    public String getTriangulationName() {
    
        return (String)this.edgesCombo.getSelectedItem();
    }

    public ViewPanel getViewPanel() {
    
        return (ViewPanel)viewPanel;
    }
    
    public ColorTable getColorTable() {
    
        return colorTable;
    }

    public void setColorTable(ColorTable colorTable) {
    
        this.colorTable = colorTable;
    }
    
    
    public StopwordsManager getStopwordsManager() {
        return stpManager;
    }
    
    public int getId() {
        return id;
    }
    
    public String getTitle() {
        return title;
    }
    
    public ProjectionExplorerWeb getProjectionExplorerWeb() {
        return parent;
    }

    public TrainningDocumentsSelection getTrainDocsSelection() {
        return trainDocsSelection;
    }

    /**
     * A non-null pane is placed above the view with a 10-pixel movable divider; null removes it,
     * collapses the divider to zero and disables the split.
     */
    public void setTrainDocsSelection(TrainningDocumentsSelection trainDocsSelection) {
        
        this.trainDocsSelection = trainDocsSelection;
        
        if (this.trainDocsSelection == null) {
            this.viewSplitPane.setEnabled(false);
            this.viewSplitPane.setDividerLocation(0.0d);
            this.viewSplitPane.setDividerSize(0);
            this.viewSplitPane.setLeftComponent(null);
        } else {
            this.viewSplitPane.setLeftComponent(this.trainDocsSelection);
            this.viewSplitPane.setEnabled(true);
            this.viewSplitPane.setDividerSize(10);
        }
    }
        
    /**
     * Drawing surface inside the scroll pane. It keeps the state of the current hover or drag in
     * its own fields and reads the outer panel's graph, labels, font, mode and combos.
     */
    public class ViewPanel extends javax.swing.JPanel {
        
        public ViewPanel() {
            
            // Creating the color table here, while initComponents runs, is what gives the outer
            // panel its colorTable before setGraph hands it to vertices.
            colorTable = new ColorTable();

            // The 200×12 color scale strip sits at the top left through the left-aligned
            // FlowLayout.
            csp = new ColorScalePanel(parent);
            csp.setColorTable(colorTable);
            csp.setPreferredSize(new Dimension(200, 12));

            add(csp);
            
            setBackground(Color.WHITE);
            addMouseMotionListener(new MouseMotionListener());
            addMouseListener(new MouseClickedListener());
            setLayout(new FlowLayout(FlowLayout.LEFT));
        }
        
        /**
         * Paints in layers: the cached graph image, then every label, then one of the drag
         * rectangle, the highlighted label or the vertex tooltip, then any polygon. Only the graph
         * layer is cached; the rest is drawn from fields on each paint, so those changes need
         * repaint but not cleanImage. Needs a graph, as its size sets the image.
         */
        @Override
        public void paintComponent(Graphics g) {
            
            super.paintComponent(g);
            Graphics2D g2 = (Graphics2D) g;
            
            // Rebuilt only after cleanImage; the edges drawn are those of the triangulation named
            // in the edges combo at that moment, which is why changing that combo clears the
            // cache.
            if (imageBuffer == null) {
            
                imageBuffer = new BufferedImage(
                        getGraph().getSize().width,
                        getGraph().getSize().height,
                        BufferedImage.TYPE_INT_RGB);

                Graphics2D g2Buffer = imageBuffer.createGraphics();
                g2Buffer.setColor(getBackground());
                g2Buffer.fillRect(0, 0, getGraph().getSize().width, getGraph().getSize().height);

                g2Buffer.setRenderingHint(RenderingHints.KEY_RENDERING,
                        RenderingHints.VALUE_RENDER_QUALITY);
                g2Buffer.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);
                g2Buffer.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                        RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                g2Buffer.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
                        RenderingHints.VALUE_FRACTIONALMETRICS_ON);
                g2Buffer.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING,
                        RenderingHints.VALUE_COLOR_RENDER_QUALITY);
                g2Buffer.setRenderingHint(RenderingHints.KEY_DITHERING,
                        RenderingHints.VALUE_DITHER_ENABLE);
                
                if (graph != null)
                    graph.draw((String)edgesCombo.getSelectedItem(), g2Buffer);
            }

            g2.drawImage(imageBuffer, 0, 0,
                    getGraph().getSize().width,
                    getGraph().getSize().height,
                    null);

            for (Label l: labels)
                l.drawLabel(g, font, false);

            // A rectangle drag in progress: corners are normalized so width and height are
            // positive, e.g. source (50,40) and target (20,70) give x 20, y 40, width 30, height
            // 30. It is outlined, then filled at 45% opacity in the mode color.
            if (source != null && target != null) {
                
                int x = source.x;
                int width = target.x-source.x;
                
                int y = source.y;
                int height = target.y-source.y;
                
                if (source.x > target.x) {
                    x = target.x;
                    width = source.x-target.x;
                }
                
                if (source.y > target.y) {
                    y = target.y;
                    height = source.y-target.y;
                }
                
                g.setColor(color);
                g.drawRect(x, y, width, height);
                
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.45f));
                g2.setPaint(color);
                g2.fill(new Rectangle(x, y, width, height));
                
            } else if (selectedLabel != null)
                selectedLabel.drawLabel(g, font, true);
            
            else if (isVertexLabelVisible && (toolTipLabel1 != null
                    || toolTipLabel2 != null) && toolTipPosition != null) {

                // Tooltip for the hovered vertex, drawn only when labels are visible and no
                // rectangle or highlighted label takes precedence: title on the first line in
                // blue, URL on the second in dark green, one ascent apart.
                g.setFont(font);
                FontMetrics metrics = g.getFontMetrics(g.getFont());
                int waux1 = metrics.stringWidth(toolTipLabel1);
                int waux2 = metrics.stringWidth(toolTipLabel2);

                // Box width fits the longer string; height spans two lines from one ascent above
                // the pointer, e.g. an ascent of 12 gives a box 28 pixels tall starting 12 pixels
                // above it.
                int width = (waux1 > waux2) ? waux1 : waux2;
                int height = metrics.getAscent();
                
                // White backing at 85% opacity lets the graph show faintly through; opacity is
                // then reset to full for the border and text.
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.85f));
                g2.setPaint(Color.WHITE);
                g2.fill(new Rectangle(toolTipPosition.x-2, toolTipPosition.y-height,
                        width+4, (2*height)+4));
                
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
                
                g.setColor(Color.DARK_GRAY);
                g.drawRect(toolTipPosition.x-2, toolTipPosition.y-height,
                        width+4, (2*height)+4);
                
                g.setColor(Color.BLUE);
                g.drawString(toolTipLabel1, toolTipPosition.x, toolTipPosition.y);
                g.setColor(Color.GREEN.darker());
                g.drawString(toolTipLabel2, toolTipPosition.x, toolTipPosition.y+height);
            }
            
            // Polygon from a right-button drag, drawn independently of the branches above,
            // outlined and filled at 45% opacity.
            if (polygon != null) {
                
                g.setColor(color);
                g.drawPolygon(polygon);
                
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.45f));
                g2.setPaint(color);
                g2.fillPolygon(polygon);
            }
        }
        
        /**
         * Keeps the color scale strip on the same background. csp is still null when this runs
         * during JPanel's own setup, before the constructor body creates it.
         */
        @Override
        public void setBackground(Color bg) {
            super.setBackground(bg);
            
            if (csp != null)
                csp.setBackground(bg);
        }
        
        /**
         * Recolors every vertex, not only marked ones, by the named scalar's index, or light gray
         * for '...', then rebuilds the image.
         */
        public void colorAs(String scalarName) {
        
            Vector<Vertex> vertex = getGraph().getVertex();
            for (Vertex v:vertex) {

                if (scalarName.equals("..."))
                    v.setColor(Color.LIGHT_GRAY);
                else
                    v.setColor(getGraph().getScalarIndex(scalarName));
            }

            cleanImage();
            repaint();
        }

        /**
         * Sets each vertex's ray factor from the named scalar's index, then rebuilds the image so
         * the new sizes show.
         */
        public void resizeVertexAs(String scalarName) {
        
            Vector<Vertex> vertex = getGraph().getVertex();
            for (Vertex v:vertex) {
                v.setRayFactor(getGraph().getScalarIndex(scalarName));
            }

            cleanImage();
            repaint();
        }

        /**
         * Keeps vertices whose x and y fall inside the polygon; an empty vector comes back when
         * there is no graph or nothing falls inside.
         */
        public Vector<Vertex> getSelectedVertex(Polygon polygon) {
        
            Vector<Vertex> selected = new Vector<Vertex>();
            
            if (getGraph() != null) {

                for (Vertex v: getGraph().getVertex()) {
                    if (polygon.contains(v.getX(), v.getY()))
                        selected.add(v);
                }
            }

            return selected;
        }
        
        /**
         * Normalizes the two drag corners into a rectangle, as paintComponent does, and keeps the
         * vertices for which isInside reports true. Unlike the polygon version it needs a graph.
         */
        public Vector<Vertex> getSelectedVertex(Point source, Point target) {
            
            Vector<Vertex> selectedVertex = new Vector<Vertex>();
            
            int x = source.x;
            int width = target.x-source.x;
                
            int y = source.y;
            int height = target.y-source.y;
                
            if (source.x > target.x) {
                x = target.x;
                width = source.x-target.x;
            }
                
            if (source.y > target.y) {
                y = target.y;
                height = source.y-target.y;
            }
            
            Rectangle rect = new Rectangle(x, y, width, height);
            
            for (Vertex v: getGraph().getVertex()) {
            
                if (v.isInside(rect))
                    selectedVertex.add(v);
            }
            
            return selectedVertex;
        }
        
        /**
         * Shifts all vertices so the bounding box's minimum lands at a fixed margin from the
         * top-left corner, then sizes the view. The margin is five vertex ray bases plus ten, e.g.
         * 25 pixels for a base of 3. Needs at least one vertex.
         */
        public void adjustPanel() {
            
            //descobre o quadrado envolvente
            float iniX = getGraph().getVertex().get(0).getX();
            float iniY = getGraph().getVertex().get(0).getY();

            float max_x = iniX, max_y = iniY;
            float min_x = iniX, min_y = iniY;

            //zerar
            int zero = Vertex.getRayBase()*5+10;

            // Starts at index 1 because the first vertex already seeded all four bounds.
            for (int i = 1; i < getGraph().getVertex().size(); i++) {

                //get x max
                float x = getGraph().getVertex().get(i).getX();
                if (max_x < x) max_x = x;
                else if (min_x > x) min_x = x;

                //get y max
                float y = getGraph().getVertex().get(i).getY();
                if (max_y < y) max_y = y;
                else if (min_y > y) min_y = y;
            }


            //zerando...
            for (Vertex v: getGraph().getVertex()) {
                // Every vertex moves by margin minus minimum, e.g. with margin 25 and min_x 5 each
                // x grows by 20, so the leftmost vertex sits at 25.
                v.setX(v.getX() + zero - min_x);
                v.setY(v.getY() + zero - min_y);
            }

            //readaptar o tamanho
            Dimension d = GraphPanel.this.getSize();
            // getSize returns a copy, so changing it does not resize the outer panel. Width and
            // height come from the maxima found before the shift plus the margin.
            d.width = (int) max_x + zero;
            d.height= (int) max_y + zero;
            // Both size and preferred size are set so the scroll pane picks up the new extent.
            ViewPanel.this.setSize(d);
            ViewPanel.this.setPreferredSize(d);
        }

        /**
         * Replaces the current marks with the given vertices and rebuilds the image; a null vector
         * leaves everything as it is.
         */
        public void markVertices(Vector<Vertex> vertices, Color color) {
        
            if (vertices != null) {
            
                cleanMarkedPoints();

                for (Vertex v: vertices)
                    v.setSelected(true);

                cleanImage();
                repaint();
            }
        }
        
        /**
         * Marks in this panel each vertex whose web element equals that of a vertex in other, so
         * the same documents light up across projections. Every pair is compared, so the cost is
         * the product of the two vertex counts.
         */
        public void markVertexToCoordinate(Color color, Vector<Vertex> other) {
            
            if (other != null) {
                
                cleanMarkedPoints();

                for (Vertex v: other) {

                    for (Vertex w: getGraph().getVertex()) {

                        if (v.getWebElement().equals(w.getWebElement()))
                            w.setSelected(true);
                    }
                }

                repaint();
            }
        }
        
        /**
         * Returns the label with the smallest weightDistance to the point, skipping labels that
         * answer -1; null when none qualify. On a tie the earlier label wins, since only a
         * strictly smaller distance replaces it.
         */
        public Label getLabelByPosition(Point point) {
            
            float dist = Float.MAX_VALUE;
            float aux;
            Label label = null;
            
            for (Label l: labels) {
                
                aux = l.weightDistance(point);
                if (aux != -1 && dist > aux) {
                    
                    dist = aux;
                    label = l;
                }
            }
            
            return label;
        }
        
        /**
         * Drives hover tooltips and drag updates; the press and release around a drag are handled
         * in MouseClickedListener.
         */
        class MouseMotionListener extends MouseMotionAdapter {
        
            @Override
            public void mouseMoved(MouseEvent evt) {
            
                super.mouseMoved(evt);
                
                if (getGraph() != null) {
                
                    Vertex vertex = null;
                    // With highlightLabel on or Ctrl held, hovering picks the nearest label and
                    // vertex stays null, so the tooltip is cleared below.
                    if (!highlightLabel && !evt.isControlDown()) {
                        
                        selectedLabel = null;
                        vertex = getGraph().getVerticeByPosition(evt.getX(), evt.getY());
                        
                    } else
                        selectedLabel = getLabelByPosition(evt.getPoint());
                    
                    if (vertex != null) {

                        // Markup in the title is replaced by spaces with a non-greedy pattern, so
                        // each tag is removed on its own rather than everything from the first '<'
                        // to the last '>'.
                        toolTipLabel1 =
                                GraphWriter.unConvert(vertex.getWebElement()
                                .getTitle().replaceAll("<.*?>", " "));
                        toolTipLabel2 = vertex.getWebElement().getUrl();

                        // When both strings are blank they are still stored, but the position and
                        // the screen are not updated.
                        if (toolTipLabel1.trim().length() > 0 ||
                                toolTipLabel2.trim().length() > 0) {
                                
                            // Strings over 60 characters are cut to 56 plus '...', e.g. a
                            // 75-character title shows as 59 characters.
                            if (toolTipLabel1.length() > 60)
                                toolTipLabel1 = toolTipLabel1.substring(0, 56)+"...";

                            if (toolTipLabel2.length() > 60)
                                toolTipLabel2 = toolTipLabel2.substring(0, 56)+"...";

                            toolTipPosition = evt.getPoint();

                            repaint();
                        }

                    } else {

                        toolTipLabel1 = null;
                        toolTipLabel2 = null;
                        toolTipPosition = null;

                        repaint();
                    }
                }
            }
            
            /**
             * Three cases, by what mousePressed set: a grabbed vertex is moved, an open rectangle
             * has its far corner updated, and a polygon gains the pointer position. Only vertex
             * moves rebuild the image.
             */
            @Override
            public void mouseDragged(MouseEvent evt) {
            
                if (selectedVertex != null) {
                    
                    // If the grabbed vertex belongs to the selected group, the whole group moves
                    // by the pointer's offset from it: a vertex at (100,100) with the pointer at
                    // (110,95) moves every member by +10, −5, landing the grabbed one under the
                    // pointer.
                    if (selectedVertices != null && selectedVertices.size() > 0 &&
                            selectedVertices.contains(selectedVertex)) {
                        
                        float x = evt.getX() - selectedVertex.getX();
                        float y = evt.getY() - selectedVertex.getY();
                        
                        Iterator<Vertex> it = selectedVertices.iterator();
                        while (it.hasNext()) {
                            
                            Vertex v = it.next();
                            v.setX(x + v.getX());
                            v.setY(y + v.getY());
                        }
                        // Re-applying the margin after each step means dragging past the top or
                        // left edge shifts every vertex back into view.
                        adjustPanel();
                        
                    } else {
                    
                        selectedVertex.setX(evt.getX());
                        selectedVertex.setY(evt.getY());
                        adjustPanel();
                    }
                    
                    cleanImage();
                } else
                    if (source != null)
                        target = evt.getPoint();
                
                // Runs in every case; polygon is only non-null during a right-button drag.
                if (polygon != null)
                    polygon.addPoint(evt.getX(), evt.getY());
                
                // Repaints the outer panel, which repaints this view with it.
                GraphPanel.this.repaint();
            }
        }
        
        /**
         * Handles clicks, the start and end of drags, and the mode actions run on release.
         */
        class MouseClickedListener extends MouseAdapter {
        
            @Override
            public void mouseClicked(MouseEvent evt) {
            
                super.mouseClicked(evt);
                if (getGraph() != null) {

                    // A double click also delivers a click with count 1 first, so the neighbours
                    // are marked before the page opens.
                    if (evt.getButton() == MouseEvent.BUTTON1) {

                        Vertex v = getGraph().getVerticeByPosition(evt.getX(), evt.getY());

                        if (v != null) {
                            if (evt.getClickCount() == 1) {

                                markNeighbors(v);
                                // Set after markNeighbors, whose cleanMarkedPoints call would
                                // otherwise reset it to null.
                                markedVertex = v;
                            } else
                                if (parent.getAppletParent() == null)
                                    BrowserControl.displayURL(v.getWebElement().getUrl());

                                else {

                                    try {
                                        // Inside an applet the page opens through the applet
                                        // context in a new window, and a malformed URL only prints
                                        // its stack trace; outside an applet BrowserControl opens
                                        // it.
                                        URL url = new URL(v.getWebElement().getUrl());
                                        parent.getAppletParent().getAppletContext().
                                                showDocument(url, "_blank");
                                    } catch (MalformedURLException ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            // Runs for single and double clicks alike, selecting the vertex in the
                            // parent's points list.
                            parent.getPointsList().setSelectedValue(v, true);
                        }
                    } else
                        if (evt.getButton() == MouseEvent.BUTTON3)
                            cleanMarkedPoints();
                }
            }

            /**
             * Left button on a vertex grabs it for dragging; left on empty space starts a
             * rectangle at the pointer; right button always starts a polygon. The mode picks the
             * color: orange find, yellow label, red split and cut, blue select, green view, cyan
             * coordinate.
             */
            @Override
            public void mousePressed(MouseEvent evt) {
                
                super.mousePressed(evt);
                
                if (evt.getButton() == MouseEvent.BUTTON1) {
                    
                    if (getGraph() != null) {
                        
                        Point p = evt.getPoint();
                        // Set on every left press and null when the pointer misses all vertices,
                        // which is what lets mouseDragged tell a vertex move from a rectangle.
                        selectedVertex = getGraph().getVerticeByPosition(p.x, p.y);

                        if (selectedVertex == null) {

                            if (type == SelectionType.FIND_SUBGRAPH) {

                                source = evt.getPoint();
                                color = Color.ORANGE;

                            } else
                                if (type == SelectionType.CREATE_LABEL) {

                                    source = evt.getPoint();
                                    color = Color.YELLOW;

                                } else
                                    if (type == SelectionType.SPLIT_GRAPH) {

                                        source = evt.getPoint();
                                        color = Color.RED;

                                    } else
                                        if (type == SelectionType.SELECT_GRAPH) {

                                            source = evt.getPoint();
                                            color = Color.BLUE;

                                        } else
                                            if (type == SelectionType.VIEW_CONTENT) {

                                                source = evt.getPoint();
                                                color = Color.GREEN;

                                            } else
                                                if (type == SelectionType.COORD_SELECT) {

                                                    source = evt.getPoint();
                                                    color = Color.CYAN;

                                                } else
                                                    if (type == SelectionType.CUT_GRAPH) {

                                                        source = evt.getPoint();
                                                        color = Color.RED;
                                                    }
                        }
                    }
                } else
                    if (evt.getButton() == MouseEvent.BUTTON3) {

                        // A new polygon per press, so points from an earlier drag never carry
                        // over.
                        polygon = new Polygon();
                        polygon.addPoint(evt.getX(), evt.getY());
                        
                        if (type == SelectionType.FIND_SUBGRAPH)
                            color = Color.ORANGE;
                        else
                            if (type == SelectionType.CREATE_LABEL)
                                color = Color.YELLOW;
                            else
                                if (type == SelectionType.SPLIT_GRAPH)
                                    color = Color.RED;
                                else
                                    if (type == SelectionType.SELECT_GRAPH)
                                        color = Color.BLUE;
                                    else
                                        if (type == SelectionType.VIEW_CONTENT)
                                            color = Color.GREEN;
                                        else
                                            if (type == SelectionType.COORD_SELECT)
                                                color = Color.CYAN;
                                            else
                                                if (type == SelectionType.CUT_GRAPH)
                                                    color = Color.RED;
                    }
            }

            /**
             * Runs the mode's action on the vertices inside the polygon, or inside the rectangle
             * when there is none, then resets all drag state. A left click with no drag leaves
             * target null and does nothing here.
             */
            @Override
            public void mouseReleased(MouseEvent evt) {
            
                super.mouseReleased(evt);
                
                if (getGraph() != null) {
                
                    if ((source != null && target != null) || polygon != null) {

                        Vector<Vertex> vertices = null;
                        // The polygon wins when both shapes exist.
                        if (polygon != null)
                            vertices = getSelectedVertex(polygon);
                        else
                            vertices = getSelectedVertex(source, target);

                        if (vertices != null) {

                            if (type == SelectionType.FIND_SUBGRAPH)
                                findSubGraph(vertices);

                            else
                                if (type == SelectionType.CREATE_LABEL)
                                    createLabel(vertices);

                                else
                                    if (type == SelectionType.SPLIT_GRAPH)
                                        splitGraph(vertices);

                                    else
                                        if (type == SelectionType.SELECT_GRAPH)
                                            selectGraph(vertices);

                                        else
                                            if (type == SelectionType.VIEW_CONTENT)
                                                viewContent(vertices);

                                            else
                                                if (type == SelectionType.COORD_SELECT)
                                                    coordinateSelect(vertices);
                                                else
                                                    if (type == SelectionType.CUT_GRAPH)
                                                        deleteVertex(vertices);
                        }
                    }
                }

                // Cleared only after the actions, because selectGraph, coordinateSelect and
                // findSubGraph read source and target to confirm a rectangle drag.
                polygon = null;
                selectedVertex = null;
                source = null;
                target = null;

                repaint();
            }
            
            /**
             * Removes the vertices from the graph, then refreshes the parent's list and the
             * document count before clearing marks and the image; an empty vector still runs every
             * step.
             */
            private void deleteVertex(Vector<Vertex> vertex) {
            
                if (vertex != null) {
                    
                    getGraph().removeVertex(vertex);
                    
                    parent.refreshPointsList();
                    
                    numberDocumentsTextField.setText(Integer.toString(getGraph().getVertex().size()));
                    
                    cleanMarkedPoints();
                    cleanImage();
                    GraphPanel.this.repaint();
                }
            }
            
            /**
             * Marks the selected vertices and opens each one's URL through BrowserControl, one
             * call per vertex. The group is cleared first so these vertices are not dragged
             * together afterwards.
             */
            private void viewContent(Vector<Vertex> selectedVertices) {
            
                if (selectedVertices.size() > 0) {
                
                    ViewPanel.this.selectedVertices = null;
                    markVertices(selectedVertices, Color.BLUE);

                    for (Vertex v: selectedVertices)
                        BrowserControl.displayURL(v.getWebElement().getUrl());
                }
            }
            
            private void splitGraph(Vector<Vertex> selectedVertices) {
            }

            /**
             * Builds a label from the selected vertices with the stopword list now in use and
             * keeps it in the panel's list, drawn on every paint; an empty selection makes no
             * label.
             */
            private void createLabel(Vector<Vertex> selectedVertices) {
            
                if (selectedVertices.size() > 0) {
                
                    StopwordsList stp = stpManager.
                            getStopwordListManager().getStopwordListUsed(); 
                    
                    Label label = new CovarianceLabel(selectedVertices,
                        stp);
                    labels.add(label);
                }
            }

            /**
             * Only a rectangle drag sets both corners, so a polygon selection in this mode makes
             * no group. The group kept here is what mouseDragged moves as one.
             */
            private void selectGraph(Vector<Vertex> selectedVertices) {
                
                if (source != null && target != null) {

                    ViewPanel.this.selectedVertices = selectedVertices;
                    markVertices(selectedVertices, Color.BLUE);
                }
            }

            /**
             * Marks the selection here, then in each projection of the parent marks vertices with
             * matching web elements; the group is cleared afterwards so it is not dragged as one.
             */
            private void coordinateSelect(Vector<Vertex> selectedVertices) {
                
                if (source != null && target != null) {

                    ViewPanel.this.selectedVertices = selectedVertices;
                    markVertices(selectedVertices, Color.CYAN);

                    for (GraphPanel p: parent.getProjections())
                        ((ViewPanel)p.viewPanel).markVertexToCoordinate(
                                Color.CYAN, ViewPanel.this.selectedVertices);

                    ViewPanel.this.selectedVertices = null;
                }
            }

            /**
             * Prunes the selection to vertices whose direct neighbours all lie inside it,
             * repeating until a pass removes nothing. E.g. from {A, B, C} where A neighbours D
             * outside, A goes; if B neighbours A, B goes on the next pass. Each pass that
             * continues has removed a vertex, so the loop ends.
             */
            private void findSubGraph(Vector<Vertex> selectedVertices) {
            
                if (source != null && target != null) {

                    // Removals go to this copy while the loop walks selectedVertices, so the
                    // iterated vector never changes mid-pass; the copy becomes the next pass's
                    // input.
                    Vector<Vertex> subgraph = (Vector)selectedVertices.clone();

                    boolean stop = false;
                    while (stop == false) {

                        stop = true;
                        for (Vertex v: selectedVertices) {

                            Vector<Vertex> neighborsVertex = new Vector<Vertex>();
                            Vector<Edge> neighborsEdges = new Vector<Edge>();
                            
                            String triangname = (String)edgesCombo.getSelectedItem();
                            getGraph().getNeighbors(
                                    neighborsVertex,
                                    neighborsEdges,
                                    triangname,
                                    v, 1);
                            
                            for (Vertex v2: neighborsVertex) {

                                if (subgraph.contains(v2) == false) {
                                    subgraph.remove(v);
                                    stop = false;
                                }
                            }
                        }
                        selectedVertices = (Vector)subgraph.clone();
                    }

                    ViewPanel.this.selectedVertices = selectedVertices;
                    markVertices(selectedVertices, Color.BLUE);
                }                    
            }
        }

        /**
         * Nearest label while hovering with highlightLabel on or Ctrl held, drawn highlighted in
         * place of the tooltip.
         */
        private Label selectedLabel = null;
    
        /**
         * Non-null only between a right-button press and its release.
         */
        private Polygon polygon;

        /**
         * Rectangle corners: source from a left press on empty space, target from the drag; with
         * both set a rectangle is drawn and used on release.
         */
        private Point source = null;
        private Point target = null;
        /**
         * Mode color for the current rectangle or polygon, set on press.
         */
        private Color color  = Color.RED;
        /**
         * Vertex grabbed by a left press, moved in mouseDragged and cleared on release.
         */
        private Vertex selectedVertex;
        /**
         * Group moved together when one member is dragged; set by selectGraph and findSubGraph,
         * cleared by viewContent and coordinateSelect.
         */
        private Vector<Vertex> selectedVertices;

        /**
         * Tooltip text and anchor; null text and position hide the tooltip.
         */
        private String toolTipLabel1;
        private String toolTipLabel2;
        private Point toolTipPosition;
    }
    
    /**
     * Builds the command bar at the top and, below it, a vertical split whose lower side holds the
     * scroll pane with the view. The three combos are SteppedComboBox instances on the field
     * models, which the later casts depend on.
     */
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        commandsPanel = new javax.swing.JPanel();
        reprojectButton = new javax.swing.JButton();
        interactionPanel = new javax.swing.JPanel();
        goToolbarButton = new javax.swing.JButton();
        coloredLabel = new javax.swing.JLabel();
        searchToolbarLabel = new javax.swing.JLabel();
        searchToolbarTextField = new javax.swing.JTextField();
        edgesCombo = new SteppedComboBox(this.edgesComboModel);
        triangulationLabel = new javax.swing.JLabel();
        sizeCombo = new SteppedComboBox(this.sizeComboModel);
        vertexRayLabel = new javax.swing.JLabel();
        colorCombo = new SteppedComboBox(this.colorComboModel);
        numberDocumentsLabel = new javax.swing.JLabel();
        numberDocumentsTextField = new javax.swing.JTextField();
        stopwordsButton = new javax.swing.JButton();
        kmxButton = new javax.swing.JButton();
        viewSplitPane = new javax.swing.JSplitPane();
        viewScrollPane = new javax.swing.JScrollPane();
        viewPanel = new ViewPanel();

        setLayout(new java.awt.BorderLayout());

        commandsPanel.setLayout(new java.awt.GridBagLayout());

        commandsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Commands"));
        // The icon is loaded from the classpath, so the image must be packaged under that path.
        reprojectButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/media/Play16.gif")));
        reprojectButton.setText("Reproject");
        reprojectButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                reprojectButtonActionPerformed(evt);
            }
        });

        // Commands grid: interaction panel in column 0 over three rows; Documents label and count
        // in row 0; STP and KMX in row 1; Reproject across columns 1 and 2 in row 2.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        commandsPanel.add(reprojectButton, gridBagConstraints);

        // Interaction grid row 0: Color, Size and Edges labels each followed by their combo in
        // columns 0 to 5. Row 1: Search label, the text field across columns 1 to 4, and Go in
        // column 5.
        interactionPanel.setLayout(new java.awt.GridBagLayout());

        interactionPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        goToolbarButton.setText("Go");
        goToolbarButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                goToolbarButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 3, 3, 3);
        interactionPanel.add(goToolbarButton, gridBagConstraints);

        coloredLabel.setText("       Color  ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        interactionPanel.add(coloredLabel, gridBagConstraints);

        searchToolbarLabel.setText("Search");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(5, 3, 3, 3);
        interactionPanel.add(searchToolbarLabel, gridBagConstraints);

        searchToolbarTextField.setColumns(25);
        // Enter in the field runs the same search as the Go button.
        searchToolbarTextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                searchToolbarTextFieldKeyPressed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 3, 3, 3);
        interactionPanel.add(searchToolbarTextField, gridBagConstraints);

        edgesCombo.setMaximumSize(new java.awt.Dimension(150, 27));
        edgesCombo.setMinimumSize(new java.awt.Dimension(100, 27));
        edgesCombo.setPreferredSize(new java.awt.Dimension(100, 27));
        edgesCombo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                edgesComboActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        interactionPanel.add(edgesCombo, gridBagConstraints);

        triangulationLabel.setText("   Edges ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        interactionPanel.add(triangulationLabel, gridBagConstraints);

        sizeCombo.setMaximumSize(new java.awt.Dimension(150, 27));
        sizeCombo.setMinimumSize(new java.awt.Dimension(100, 27));
        sizeCombo.setPreferredSize(new java.awt.Dimension(100, 27));
        sizeCombo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sizeComboActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        interactionPanel.add(sizeCombo, gridBagConstraints);

        vertexRayLabel.setText("    Size  ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        interactionPanel.add(vertexRayLabel, gridBagConstraints);

        colorCombo.setMaximumSize(new java.awt.Dimension(150, 27));
        colorCombo.setMinimumSize(new java.awt.Dimension(100, 27));
        colorCombo.setOpaque(false);
        colorCombo.setPreferredSize(new java.awt.Dimension(100, 27));
        colorCombo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                colorComboActionPerformed(evt);
            }
        });
        colorCombo.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                colorComboMouseClicked(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        interactionPanel.add(colorCombo, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        commandsPanel.add(interactionPanel, gridBagConstraints);

        numberDocumentsLabel.setText("Documents");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        commandsPanel.add(numberDocumentsLabel, gridBagConstraints);

        numberDocumentsTextField.setColumns(4);
        // Read-only; setGraph and deleteVertex write the vertex count here.
        numberDocumentsTextField.setEditable(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        commandsPanel.add(numberDocumentsTextField, gridBagConstraints);

        stopwordsButton.setText("STP");
        stopwordsButton.setToolTipText("Manage Stopwords");
        stopwordsButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stopwordsButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        commandsPanel.add(stopwordsButton, gridBagConstraints);

        kmxButton.setText("KMX");
        kmxButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                kmxButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        commandsPanel.add(kmxButton, gridBagConstraints);

        add(commandsPanel, java.awt.BorderLayout.NORTH);

        // In a vertical split the left component is the upper one, so the pane from
        // setTrainDocsSelection appears above the view.
        viewSplitPane.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        viewSplitPane.setOneTouchExpandable(true);
        viewPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        viewScrollPane.setViewportView(viewPanel);

        viewSplitPane.setRightComponent(viewScrollPane);

        add(viewSplitPane, java.awt.BorderLayout.CENTER);

    }

    /**
     * Opens the KMX client window for this panel, centered over the parent.
     */
    private void kmxButtonActionPerformed(java.awt.event.ActionEvent evt) {
    
        KMXClientView kmxw = new KMXClientView(this, parent);
        kmxw.setLocationRelativeTo(this.parent);
        kmxw.setVisible(true);
    }
    
    private void stopwordsButtonActionPerformed(java.awt.event.ActionEvent evt) {
    
        this.stpManager.show(this.parent);
    }
    
    /**
     * Hands the current vertices to a new graph and lets the builder dialog configure it; only on
     * OK does the new graph replace the old. setGraph comes before cleanMarkedPoints, because that
     * call looks up the triangulation named in the edges combo, which setGraph has just refilled.
     */
    private void reprojectButtonActionPerformed(java.awt.event.ActionEvent evt) {
    
        Graph newGraph = new Graph();
        newGraph.setVertex(this.graph.getVertex());

        GraphBuilderDialog md = new GraphBuilderDialog(this.parent);

        int result = md.show(newGraph, this.stpManager.getStopwordListManager());
        if (result == JOptionPane.OK_OPTION) {
            
            setGraph(newGraph);
            this.parent.refreshPointsList();
            
            cleanLabels();
            cleanMarkedPoints();
        }
    }
    
    /**
     * Double click deletes the chosen scalar: the graph drops its name and returns its index, each
     * vertex drops the value at that index, and both combos lose the name and fall back to their
     * first entry. '...' cannot be deleted.
     */
    private void colorComboMouseClicked(java.awt.event.MouseEvent evt) {
    
        if (evt.getClickCount() == 2) {
        
            String selectedScalar = (String)this.colorCombo.getSelectedItem();
            if (!selectedScalar.equals("...")) {
            
                // The index returned here is what keeps the name list and each vertex's values
                // aligned after removal.
                int index = this.graph.removeScalarName(selectedScalar);

                for (Vertex v: this.graph.getVertex())
                    v.removeScalar(index);
                
                this.sizeComboModel.removeElement(selectedScalar);
                this.colorComboModel.removeElement(selectedScalar);

                // Selecting index 0 fires both handlers, recoloring and resizing by the first
                // entry.
                this.colorCombo.setSelectedIndex(0);
                this.sizeCombo.setSelectedIndex(0);
            }
        }
    }
    
    /**
     * Asks the graph to build a scalar from the search text, then refreshes the combos and selects
     * the name in single quotes, e.g. searching java selects 'java'. An IOException is shown in an
     * error dialog and the combos stay as they were.
     */
    private void goToolbarButtonActionPerformed(java.awt.event.ActionEvent evt) {
    
        if (this.graph != null) {
        
            try {
                
                this.graph.createCdata(this.searchToolbarTextField.getText());
                refreshScalars("\'" + this.searchToolbarTextField.getText() + "\'");
                
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    
    private void searchToolbarTextFieldKeyPressed(java.awt.event.KeyEvent evt) {
    
        // The handler ignores its event, so null is passed.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
            goToolbarButtonActionPerformed(null);
    }
    
    /**
     * Edges come from the triangulation chosen here, so the cached image is dropped and drawn
     * again.
     */
    private void edgesComboActionPerformed(java.awt.event.ActionEvent evt) {
    
        cleanImage();
        repaint();
    }
    
    private void sizeComboActionPerformed(java.awt.event.ActionEvent evt) {
    
        // A null item occurs while the models are emptied or refilled, and is skipped.
        String scalar = (String)((JComboBox)evt.getSource()).getSelectedItem();
        if (scalar != null)
            ((ViewPanel)this.viewPanel).resizeVertexAs(scalar);
    }
    
    private void colorComboActionPerformed(java.awt.event.ActionEvent evt) {
    
        // Recolors through colorAs, with the same guard against the empty-model null.
        String scalar = (String)((JComboBox)evt.getSource()).getSelectedItem();
        if (scalar != null)
            ((ViewPanel)this.viewPanel).colorAs(scalar);
    }

    private javax.swing.JComboBox colorCombo;
    private javax.swing.JLabel coloredLabel;
    private javax.swing.JPanel commandsPanel;
    private javax.swing.JComboBox edgesCombo;
    private javax.swing.JButton goToolbarButton;
    private javax.swing.JPanel interactionPanel;
    private javax.swing.JButton kmxButton;
    private javax.swing.JLabel numberDocumentsLabel;
    private javax.swing.JTextField numberDocumentsTextField;
    private javax.swing.JButton reprojectButton;
    private javax.swing.JLabel searchToolbarLabel;
    private javax.swing.JTextField searchToolbarTextField;
    private javax.swing.JComboBox sizeCombo;
    private javax.swing.JButton stopwordsButton;
    private javax.swing.JLabel triangulationLabel;
    private javax.swing.JLabel vertexRayLabel;
    private javax.swing.JPanel viewPanel;
    private javax.swing.JScrollPane viewScrollPane;
    private javax.swing.JSplitPane viewSplitPane;
    
}
