/*
 * Writes a projection to an XML file that XMLGraphSaxReader reads back, in a fixed order: every
 * vertex with its document texts, then every scalar after "..." with one value per vertex, then
 * every edge set as pairs of vertex ids. Vertex ids link the three parts, which is why all
 * vertices are written before any value or edge. Texts go through convert, which unConvert
 * reverses.
 */
package visualizer.graph;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import visualizer.triangulation.Triangulation;
import visualizer.web.WebElement;

/**
 * Saves a projection as an XML file (UTF-8) that XMLGraphSaxReader reads back. The format:
 *
 * <pre>
 * &lt;graph description="..." stopwords="name of the stopword list in use"&gt;
 *   &lt;vertex id="1" x="10.5" y="20.0" scalar="0.3"&gt;   (scalar of the web element)
 *     &lt;title&gt;...&lt;/title&gt; &lt;url&gt;...&lt;/url&gt; &lt;snippet&gt;...&lt;/snippet&gt;
 *     &lt;date&gt;...&lt;/date&gt; &lt;content&gt;...&lt;/content&gt; &lt;scalarName&gt;...&lt;/scalarName&gt;
 *   &lt;/vertex&gt;
 *   &lt;scalar name="..."&gt;                          (every scalar but "...", in order)
 *     &lt;value id="1" v="0.5"/&gt;
 *   &lt;/scalar&gt;
 *   &lt;edges name="..."&gt;                           (every edge set)
 *     &lt;edge source="1" target="2"/&gt;
 *   &lt;/edges&gt;
 * &lt;/graph&gt;
 * </pre>
 *
 * Texts are escaped by {@link #convert(String)}; a null text of a web element is left out.
 */
public class GraphWriter {

    /**
     * Writes the graph, the name of its stopword list and its description to the file.
     */
    public static void saveAsXMLFile(Graph graph, String stopwordListName, String description,
            String filename) throws IOException {
        // The stream is encoded in UTF-8 to match the declaration on the first line, whatever the
        // platform's default charset.
        PrintWriter out = new PrintWriter(new OutputStreamWriter(
                new FileOutputStream(filename), StandardCharsets.UTF_8));
        out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        out.println("<graph description=\"" + convert(description) + "\" stopwords=\""
                + convert(stopwordListName) + "\">");
        for (Vertex v : graph.getVertex()) {
            WebElement element = v.getWebElement();
            // x, y and the scalar use Float's own toString, which Float.parseFloat reads back to
            // the same value.
            out.println("  <vertex id=\"" + v.getId() + "\" x=\"" + v.getX() + "\" y=\"" + v.getY()
                    + "\" scalar=\"" + element.getScalar() + "\">");
            writeText(out, "title", element.getTitle());
            writeText(out, "url", element.getUrl());
            writeText(out, "snippet", element.getSnippet());
            writeText(out, "date", element.getDate());
            writeText(out, "content", element.getContent());
            writeText(out, "scalarName", element.getScalarName());
            out.println("  </vertex>");
        }
        Vector<String> scalarNames = graph.getScalarNames();
        // Starts at 1 so "..." is not saved; the reader adds each name again through
        // addScalarName, which restores the same order and indexes.
        for (int i = 1; i < scalarNames.size(); i++) {
            out.println("  <scalar name=\"" + convert(scalarNames.get(i)) + "\">");
            for (Vertex v : graph.getVertex()) {
                out.println("    <value id=\"" + v.getId() + "\" v=\"" + v.getScalar(i) + "\"/>");
            }
            out.println("  </scalar>");
        }
        for (String name : graph.getTriangulationsNames()) {
            Triangulation t = graph.getTriangulation(name);
            out.println("  <edges name=\"" + convert(name) + "\">");
            for (Edge e : t.getEdges()) {
                out.println("    <edge source=\"" + e.getSource().getId() + "\" target=\""
                        + e.getTarget().getId() + "\"/>");
            }
            out.println("  </edges>");
        }
        out.println("</graph>");
        // PrintWriter records IOExceptions instead of throwing them, so the error flag is read
        // after close to report a failed write or close.
        out.close();
        if (out.checkError()) {
            throw new IOException("Could not write " + filename);
        }
    }

    /**
     * One text element on its own line; a null text is left out.
     */
    private static void writeText(PrintWriter out, String tag, String text) {
        if (text != null) {
            out.println("    <" + tag + ">" + convert(text) + "</" + tag + ">");
        }
    }

    /**
     * Escapes a text for an XML element or attribute: &amp; &lt; &gt; &quot; &apos;, and tab,
     * line feed and carriage return as character references (so the parser keeps them as they
     * are). Control characters XML cannot hold are dropped.
     */
    public static String convert(String text) {
        // Control characters XML cannot hold are removed first. "&" is escaped before the other
        // entities so their own "&" is not escaped again: "a<b" becomes "a&lt;b", not
        // "a&amp;lt;b". Tab, line feed and carriage return become references because a parser
        // turns them into spaces inside attributes and turns carriage returns into line feeds.
        return text.replaceAll("[\\x00-\\x08\\x0B\\x0C\\x0E-\\x1F\\uFFFE\\uFFFF]", "")
                .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;")
                .replace("\t", "&#9;").replace("\n", "&#10;").replace("\r", "&#13;");
    }

    /**
     * Undoes {@link #convert(String)}; &amp;amp; is undone last so "&amp;amp;lt;" gives "&amp;lt;".
     */
    public static String unConvert(String text) {
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&#9;", "\t").replace("&#10;", "\n")
                .replace("&#13;", "\r").replace("&amp;", "&");
    }
}
