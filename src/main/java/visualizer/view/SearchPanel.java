/*
 * Turns the pages a subclass has fetched into a projection: each page becomes a vertex, the
 * query's words join the English stopwords, and a builder set up by ToolConfiguration runs with
 * the caller's listener.
 */
package visualizer.view;

import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JPanel;

import visualizer.graph.Graph;
import visualizer.graph.Vertex;
import visualizer.preprocessing.stopwords.StopwordListManager;
import visualizer.projection.GraphBuilderListener;
import visualizer.web.WebElement;

/**
 * A tab that fetches documents for a new projection. The getter it starts reports through
 * setQueryStatus and queryFinished; getQuery gives the projection's title.
 */
public abstract class SearchPanel extends JPanel {

    protected ProjectionExplorerWeb view;

    public SearchPanel(ProjectionExplorerWeb view) {
        this.view = view;
    }

    public abstract String getQuery();

    public abstract void setQueryStatus(String status, int value);

    public abstract void queryFinished(Vector<WebElement> pages);

    /**
     * Builds the projection of the pages with the English stopwords plus the query's words and
     * the ToolConfiguration settings; the listener gets the progress and the finished graph.
     */
    protected void buildProjection(Vector<WebElement> pages, GraphBuilderListener listener) {
        Vector<Vertex> vertex = new Vector<Vertex>();
        for (int i = 0; i < pages.size(); i++) {
            // Vertex ids follow the order of the pages, from 0 to size − 1.
            vertex.add(new Vertex(pages.get(i), i));
        }
        Graph graph = new Graph();
        graph.setVertex(vertex);

        StopwordListManager stpManager = new StopwordListManager();
        stpManager.changeStopwordList("English");
        ArrayList<String> newStps = new ArrayList<String>();
        // Splits on spaces and tabs only, then strips quotes: the query "data mining" tools gives
        // data, mining and tools, which addStopwords lower-cases.
        StringTokenizer tokenizer = new StringTokenizer(getQuery(), " \t");
        while (tokenizer.hasMoreTokens()) {
            newStps.add(tokenizer.nextToken().replaceAll("\"", "").trim());
        }
        // The preprocessor then drops the query's own words from every document.
        stpManager.getStopwordListUsed().addStopwords(newStps);

        // start returns at once; the listener hears of the progress and the result on the event
        // thread.
        ToolConfiguration.getInstance(view).createBuilder(graph, stpManager).start(listener);
    }
}
