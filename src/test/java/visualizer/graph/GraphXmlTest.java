/*
 * Checks that the XML save and read of a projection keep everything a reader needs. That covers
 * the description, the stopword list name, the scalar names and per-vertex scalars, coordinates,
 * every web element field, and the triangulations with edges that point back to the read vertices.
 * It also checks that input which is not a projection raises an IOException. Last, it checks that
 * GraphWriter.convert and unConvert undo each other.
 */
package visualizer.graph;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Test;

import visualizer.triangulation.Triangulation;
import visualizer.web.WebElement;

public class GraphXmlTest {

    /**
     * Holds every XML-special character plus an already escaped entity, so the round trip must
     * escape all of them and must not decode "&amp;" twice.
     */
    private static final String MARKUP = "a & b <b>c</b> \"d\" 'e' &amp;";

    @Test
    public void saveThenOpenGivesTheSameProjection() throws IOException {
        Graph g = new Graph();
        // The arguments carry an ampersand in the URL, a tab, a null, and both "\n" and "\r\n"
        // line ends, and each must come back equal through the getters.
        Vertex a = new Vertex(new WebElement(MARKUP, "http://x/?a=1&b=2", "s\ttab", null, 0.25f,
                "rank", "line1\nline2\r\n"), 7);
        a.setX(1.5f);
        a.setY(-2.25f);
        Vertex b = new Vertex(new WebElement("B", "http://y", "", "2020", 3f, "hits", null), 3);
        g.getVertex().add(a);
        g.getVertex().add(b);
        // The returned index is the vertex scalar slot used below; the quotes in the name also
        // exercise escaping inside the file.
        int q = g.addScalarName("'q'");
        int r = g.addScalarName("rank");
        a.setScalar(q, 0.5f);
        b.setScalar(r, 0.125f);
        Triangulation t = new Triangulation("Delaunay");
        // The edge goes from b to a, the reverse of list order, so the check below proves
        // direction is kept and ends are resolved to the read vertices.
        t.getEdges().add(new Edge(b, a));
        g.addTriangulation(t);
        // A triangulation with no edges must still come back by name, with an empty edge list.
        g.addTriangulation(new Triangulation("Empty"));

        File f = File.createTempFile("graph", ".xml");
        f.deleteOnExit();
        // The description carries "<" and "&", so the equality check on it tests escaping of that
        // field as well.
        GraphWriter.saveAsXMLFile(g, "Portuguese", "My <map> & co", f.getPath());
        XMLGraphSaxReader reader = new XMLGraphSaxReader();
        Graph h = reader.readGraphFromFile(f.getPath());

        assertEquals("My <map> & co", reader.getDescription());
        assertEquals("Portuguese",
                reader.getStopwordListManager().getStopwordListUsed().getStopwordListName());
        assertEquals(g.getScalarNames(), h.getScalarNames());
        assertEquals(2, h.getVertex().size());
        for (int i = 0; i < 2; i++) {
            Vertex u = g.getVertex().get(i), v = h.getVertex().get(i);
            WebElement x = u.getWebElement(), y = v.getWebElement();
            assertEquals(u.getId(), v.getId());
            // Delta 0: coordinates must come back bit-exact, so 1.5 and -2.25 may not lose digits
            // in the text form.
            assertEquals(u.getX(), v.getX(), 0);
            assertEquals(u.getY(), v.getY(), 0);
            assertEquals(x.getTitle(), y.getTitle());
            assertEquals(x.getUrl(), y.getUrl());
            assertEquals(x.getSnippet(), y.getSnippet());
            assertEquals(x.getDate(), y.getDate());
            assertEquals(x.getContent(), y.getContent());
            assertEquals(x.getScalar(), y.getScalar(), 0);
            assertEquals(x.getScalarName(), y.getScalarName());
            // Indices 0 to 2 cover every scalar slot, including those a vertex never set, which
            // must also match.
            for (int s = 0; s < 3; s++) {
                assertEquals(u.getScalar(s), v.getScalar(s), 0);
            }
        }
        assertEquals(g.getTriangulationsNames(), h.getTriangulationsNames());
        Vector<Edge> edges = h.getTriangulation("Delaunay").getEdges();
        assertEquals(1, edges.size());
        // assertSame, not assertEquals: the edge ends must be the very vertex objects held by the
        // read graph.
        assertSame(h.getVertex().get(1), edges.get(0).getSource());
        assertSame(h.getVertex().get(0), edges.get(0).getTarget());
        assertTrue(h.getTriangulation("Empty").getEdges().isEmpty());
    }

    @Test
    public void aFileThatIsNotAProjectionGivesAnIOException() throws IOException {
        // Both well-formed XML that is not a projection and text that is not XML at all must end
        // in an IOException.
        for (String text : new String[] {"<html><body/></html>", "not xml at all"}) {
            File f = File.createTempFile("other", ".xml");
            f.deleteOnExit();
            Files.write(f.toPath(), text.getBytes("UTF-8"));
            try {
                new XMLGraphSaxReader().readGraphFromFile(f.getPath());
                fail(text);
            } catch (IOException expected) {
            }
        }
    }

    @Test
    public void unConvertUndoesTheEscaping() {
        String s = MARKUP + "\t\n\r";
        String escaped = GraphWriter.convert(s);
        // "(?s)" lets "." cross line breaks, so no <, >, quote, apostrophe, tab, LF or CR may
        // remain anywhere after convert.
        assertFalse(escaped.matches("(?s).*[<>\"'\t\n\r].*"));
        assertEquals(s, GraphWriter.unConvert(escaped));
        // Only one level is removed: "&amp;lt;" becomes "&lt;", not "<".
        assertEquals("&lt;", GraphWriter.unConvert("&amp;lt;"));
    }
}
