/*
 * Rebuilds a Graph from a saved file as a SAX handler: startElement checks the root and takes each
 * vertex's attributes, the scalar values and the edges, characters collects text, and endElement
 * builds a vertex when its closing tag arrives. Values and edges find vertices through an id map,
 * so vertices must come first in the file. State is reset in readGraphFromFile, which must run
 * before the description or the stopword manager is asked for.
 */
package visualizer.graph;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

import visualizer.preprocessing.stopwords.StopwordListManager;
import visualizer.triangulation.Triangulation;
import visualizer.web.WebElement;

/**
 * Reads back a projection saved by GraphWriter (the format is described there): the graph, its
 * description and the name of its stopword list.
 */
public class XMLGraphSaxReader extends DefaultHandler {

    private Graph graph;
    private String description;
    private String stopwordListName;
    private boolean rootSeen;
    private HashMap<Long, Vertex> vertices;
    // The vertex being read: its attributes and the texts of its child elements.
    private Attributes vertexAttributes;
    private HashMap<String, String> texts = new HashMap<String, String>();
    private StringBuilder text = new StringBuilder();
    private int scalarIndex;
    private Triangulation triangulation;

    public XMLGraphSaxReader() {
    }

    /**
     * Reads the graph from the file; a file that cannot be parsed or whose root is not a graph
     * gives an IOException.
     */
    public Graph readGraphFromFile(String filename) throws IOException {
        graph = new Graph();
        vertices = new HashMap<Long, Vertex>();
        rootSeen = false;
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(new File(filename), this);
        } catch (SAXException ex) {
            // Parse errors and the failed root check both arrive as SAXException and leave as
            // IOException with the file name.
            throw new IOException(filename + " is not a projection file: " + ex.getMessage(), ex);
        } catch (ParserConfigurationException ex) {
            throw new IOException(ex);
        }
        return graph;
    }

    public String getDescription() {
        return description;
    }

    /**
     * A new manager with the stored stopword list in use.
     */
    public StopwordListManager getStopwordListManager() {
        StopwordListManager manager = new StopwordListManager();
        // A stored name that matches no list, or none at all, leaves English in use.
        manager.changeStopwordList(stopwordListName);
        return manager;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        if (!rootSeen) {
            if (!qName.equals("graph")) {
                throw new SAXException("root element is <" + qName + ">, not <graph>");
            }
            rootSeen = true;
            description = attributes.getValue("description");
            stopwordListName = attributes.getValue("stopwords");
        } else if (qName.equals("vertex")) {
            // Copied because the parser may reuse the Attributes object after startElement
            // returns, while the vertex is built only at its end tag.
            vertexAttributes = new AttributesImpl(attributes);
            // Cleared per vertex so a text left out of one vertex reads as null, not as the
            // previous vertex's text.
            texts.clear();
        } else if (qName.equals("scalar")) {
            // A name already present reuses its index; new names are appended in file order.
            scalarIndex = graph.addScalarName(attributes.getValue("name"));
        } else if (qName.equals("value")) {
            vertices.get(Long.valueOf(attributes.getValue("id")))
                    .setScalar(scalarIndex, Float.parseFloat(attributes.getValue("v")));
        } else if (qName.equals("edges")) {
            triangulation = new Triangulation(attributes.getValue("name"));
        } else if (qName.equals("edge")) {
            triangulation.getEdges().add(new Edge(vertices.get(Long.valueOf(attributes.getValue("source"))),
                    vertices.get(Long.valueOf(attributes.getValue("target")))));
        }
        // Reset at every start tag, so an end tag sees only the characters read since the last
        // start tag.
        text.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // The parser may deliver one text in several calls, so the pieces are appended.
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (qName.equals("vertex")) {
            // A text the writer left out because it was null comes back as null from the map.
            WebElement element = new WebElement(texts.get("title"), texts.get("url"),
                    texts.get("snippet"), texts.get("date"),
                    Float.parseFloat(vertexAttributes.getValue("scalar")), texts.get("scalarName"),
                    texts.get("content"));
            Vertex v = new Vertex(element, Integer.parseInt(vertexAttributes.getValue("id")));
            v.setX(Float.parseFloat(vertexAttributes.getValue("x")));
            v.setY(Float.parseFloat(vertexAttributes.getValue("y")));
            graph.getVertex().add(v);
            vertices.put(v.getId(), v);
        } else if (qName.equals("edges")) {
            // The set is added only at its end tag, after all its edges; a set with a name already
            // present replaces it.
            graph.addTriangulation(triangulation);
        } else {
            // A text child of a vertex; the parser has already undone the escaping.
            texts.put(qName, text.toString());
        }
    }
}
