/*
 * Drives the ProjectionExplorerWeb frame end to end through tool buttons found by tooltip,
 * synthetic mouse and key events, and dialog fields, each test starting from a web search
 * projection. It covers the tool bar tools, the projection panel's search box, combos and mouse,
 * and reprojection with changed preferences. Rendering changes are detected by comparing pixel
 * arrays of the view panel. Labels are checked against a CovarianceLabel drawn from the expected
 * vertex group. Each test opens its own frame and disposes it at the end.
 */
package visualizer.view;

import static java.awt.event.MouseEvent.*;
import static org.junit.Assert.*;
import static visualizer.Gui.*;

import java.awt.*;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.*;

import javax.swing.*;

import org.junit.Test;

import visualizer.graph.*;
import visualizer.preprocessing.stopwords.*;
import visualizer.projection.GraphBuilderListener;
import visualizer.view.label.CovarianceLabel;
import visualizer.view.label.Label;

public class GraphPanelTest {

    /** The graph tools, from the tool bar on the right. */
    @Test
    public void graphTools() {
        ProjectionExplorerWeb f = start();
        GraphPanel a = webSearch(f, "world");
        Component vp = a.getViewPanel();
        Vector<Vertex> vs = a.getGraph().getVertex(), up = new Vector<>(), down = new Vector<>();
        // c is the mean y; vertices above it form "up" and the rest "down". Vertex coordinates are
        // used directly as panel pixels in every drag and click below.
        int c = (int) vs.stream().mapToDouble(Vertex::getY).average().getAsDouble();
        for (Vertex v : vs) (v.getY() < c ? up : down).add(v);
        tool(f, "Create Labels");
        // A left drag over the upper band and a right-button lasso around the lower band each
        // create one label, checked below in the order up, then down.
        drag(vp, 1, 1, 2000, c);
        // The lasso points trace the rectangle (1, c), (2000, c), (2000, 2000), (1, 2000).
        lasso(vp, 1, c, 2000, c, 2000, 2000, 1, 2000);
        labels(a, Arrays.asList(up, down));
        int[] shown = shot(vp);
        tool(f, "Show all labels");
        int[] hidden = shot(vp);
        assertFalse(Arrays.equals(shown, hidden));
        tool(f, "Highlight Labels");
        Rectangle r = a.getLabels().get(0).getRectangle();
        // In highlight mode, hovering at the first label's centre must change the picture.
        move(vp, (int) r.getCenterX(), (int) r.getCenterY());
        assertFalse(Arrays.equals(hidden, shot(vp)));
        // Both toggles are clicked a second time to undo them before the selection steps.
        tool(f, "Highlight Labels");
        tool(f, "Show all labels");
        tool(f, "Select Projection");
        drag(vp, 1, 1, 2000, c);
        Vertex g = up.get(0), u = down.get(0);
        // The drag must select exactly the upper group.
        for (Vertex v : vs) assertEquals(up.contains(v), v.isSelected());
        float[] x0 = new float[vs.size()];
        for (int i = 0; i < vs.size(); i++) x0[i] = vs.get(i).getX();
        // Dragging a selected vertex 40 px to the right must move every selected vertex by one
        // shared offset dg, and every other vertex by one shared du. Allowing 39 rather than 40
        // leaves room for the int casts.
        drag(vp, (int) g.getX(), (int) g.getY(), (int) g.getX() + 40, (int) g.getY());
        float dg = g.getX() - x0[vs.indexOf(g)], du = u.getX() - x0[vs.indexOf(u)];
        for (int i = 0; i < vs.size(); i++) assertEquals(up.contains(vs.get(i)) ? dg : du, vs.get(i).getX() - x0[i], 0.01);
        assertTrue(dg - du >= 39);
        tool(f, "Clear projection");
        assertTrue(a.getLabels().isEmpty() && vs.stream().noneMatch(Vertex::isSelected));
        // The clusters are stored as scalar "kmeans-4". Grouping vertices by its value in a
        // TreeMap gives exactly 4 groups in ascending value, and the labels must follow that
        // order.
        kmeans(f, "4");
        int k = a.getGraph().getScalarIndex("kmeans-4");
        TreeMap<Float, Vector<Vertex>> km = new TreeMap<>();
        for (Vertex v : vs) km.computeIfAbsent(v.getScalar(k), x -> new Vector<>()).add(v);
        assertEquals(4, km.size());
        labels(a, km.values());
        // Cancelling the k-means dialog must leave the four labels as they were.
        kmeans(f, null);
        labels(a, km.values());
        tool(f, "View Content");
        drag(vp, 1, c, 2000, 2000);
        for (Vertex v : vs) assertEquals(down.contains(v), v.isSelected());
        tool(f, "Cut  Projection");
        // Cutting the upper band must leave the vertex vector equal to "down", in order. The
        // 4-column count field and the points list must show the same.
        drag(vp, 1, 1, 2000, c);
        assertEquals(down, vs);
        assertEquals("" + down.size(), find(a, JTextField.class, t -> t.getColumns() == 4).getText());
        assertEquals(down, Collections.list(((DefaultListModel) f.getPointsList().getModel()).elements()));
        // A second search opens another panel. A drag over all of it in coordinated mode must
        // select, in the first panel, the vertices whose WebElement equals one shown there.
        GraphPanel b = webSearch(f, "planet");
        tool(f, "Coordinated Projections");
        drag(b.getViewPanel(), 1, 1, 2000, 2000);
        for (Vertex v : vs)
            assertEquals(b.getGraph().getVertex().stream().anyMatch(w -> w.getWebElement().equals(v.getWebElement())), v.isSelected());
        tool(f, "Create Labels");
        f.dispose();
    }

    /** The projection panel's commands and mouse. */
    @Test
    public void projectionPanel() throws Exception {
        ProjectionExplorerWeb f = start();
        GraphPanel p = webSearch(f, "world");
        Graph g = p.getGraph();
        Component vp = p.getViewPanel();
        Vector<Vertex> vs = g.getVertex();
        // The search box is the only text field with 25 columns.
        JTextField box = find(p, JTextField.class, t -> t.getColumns() == 25);
        edt(() -> { box.setText("new"); button(p, "Go").doClick(); });
        // Id 401 is KEY_PRESSED and key code 10 is VK_ENTER, so Enter must work like the Go
        // button.
        edt(() -> { box.setText("space"); box.dispatchEvent(new java.awt.event.KeyEvent(box, 401, 0, 0, 10, '\n')); });
        // Each search term becomes a scalar named in quotes and is selected in the colour combo.
        assertEquals("'space'", cb(p, 8).getSelectedItem());
        edt(() -> { cb(p, 8).setSelectedItem("'new'"); cb(p, 6).setSelectedItem("'new'"); });
        int n = g.getScalarIndex("'new'");
        float[] space = new float[vs.size()];
        for (int i = 0; i < vs.size(); i++) {
            Vertex v = vs.get(i);
            // 'space' was added right after 'new', so it sits at n + 1; its values are kept to
            // check after 'new' is removed.
            space[i] = v.getScalar(n + 1);
            // A scalar above 0 must mean the content holds "new" as a whole word,
            // case-insensitive. Colour comes from the colour table, and only matching vertices
            // grow beyond the base ray.
            assertEquals(v.getWebElement().getContent().toLowerCase().matches("(?s).*\\bnew\\b.*"), v.getScalar(n) > 0);
            assertEquals(p.getColorTable().getColor(v.getScalar(n)), v.getColor());
            assertEquals(v.getScalar(n) > 0, v.getRay() > Vertex.getRayBase());
        }
        click(cb(p, 8), 20, 10, 1, BUTTON1); // a double click as X11 gives it: the second clicked event lost
        pressAndRelease(cb(p, 8), 20, 10, 2, BUTTON1);
        // The double click on the colour combo removes the selected scalar 'new'. Both combos then
        // hold 3 names, colour falls back to "...", and 'space' shifts down to index n.
        assertEquals(Arrays.asList("...", "rank", "'space'"), g.getScalarNames());
        for (int i : new int[]{6, 8}) assertEquals(3, cb(p, i).getItemCount());
        assertEquals("...", cb(p, 8).getSelectedItem());
        for (int i = 0; i < vs.size(); i++) assertEquals(space[i], vs.get(i).getScalar(n), 0);
        int[] delaunay = shot(vp);
        // Showing the Neighbors edges instead of Delaunay must change the picture.
        edt(() -> cb(p, 4).setSelectedItem("Neighbors"));
        assertFalse(Arrays.equals(delaunay, shot(vp)));
        Vertex v = vs.get(0);
        // A click on a vertex must select it plus every vertex joined to it by a Neighbors edge.
        click(vp, (int) v.getX(), (int) v.getY(), 1, BUTTON1);
        Set<Vertex> nb = new HashSet<>(Set.of(v));
        for (Edge e : g.getTriangulation("Neighbors").getEdges())
            if (e.getSource() == v || e.getTarget() == v) nb.addAll(Set.of(e.getSource(), e.getTarget()));
        for (Vertex w : vs) assertEquals(nb.contains(w), w.isSelected());
        move(vp, (int) v.getX(), (int) v.getY());
        // The first character picks the private field toolTipLabel1 or toolTipLabel2, read by
        // reflection. The rest of the string is the expected text: the vertex's toString, then its
        // URL.
        for (String s : new String[]{"1" + v, "2" + v.getWebElement().getUrl()}) {
            java.lang.reflect.Field t = GraphPanel.ViewPanel.class.getDeclaredField("toolTipLabel" + s.charAt(0));
            t.setAccessible(true);
            assertEquals(s.substring(1), t.get(vp));
        }
        // r is the rightmost vertex and o any other. Dragging r 400 px right must widen their gap
        // by 400 (±1) and grow the preferred width past r.
        Vertex r = Collections.max(vs, Comparator.comparing(Vertex::getX)), o = vs.get(vs.get(0) == r ? 1 : 0);
        float dx = r.getX() - o.getX();
        drag(vp, (int) r.getX(), (int) r.getY(), (int) r.getX() + 400, (int) r.getY());
        assertEquals(dx + 400, r.getX() - o.getX(), 1);
        assertTrue(vp.getPreferredSize().width > r.getX());
        f.dispose();
    }

    /** Reproject uses the current settings, drops labels and marks. */
    @Test
    public void reproject() {
        ProjectionExplorerWeb f = start();
        GraphPanel p = webSearch(f, "world");
        Graph old = p.getGraph();
        // A label, a selection and a new scalar are created first, so the check can show that
        // reprojection clears labels and marks.
        tool(f, "Create Labels");
        drag(p.getViewPanel(), 1, 1, 2000, 2000);
        Vertex v = old.getVertex().get(0);
        click(p.getViewPanel(), (int) v.getX(), (int) v.getY(), 1, BUTTON1);
        edt(() -> { find(p, JTextField.class, t -> t.getColumns() == 25).setText("new"); button(p, "Go").doClick(); });
        // Changes a preference from 8.0 to 4.0, so the reprojection must use the changed setting.
        prefs(f, "8.0", "4.0");
        clickLater(button(p, "Reproject"));
        waitFor(() -> p.getGraph() != old);
        edt(() -> { });
        // Reference layout: the same web elements run through a builder from the current
        // ToolConfiguration. The coordinates must match the reprojected ones, and comparing
        // strings shows both points on a mismatch.
        Graph e = new Graph();
        for (Vertex w : old.getVertex()) e.getVertex().add(new Vertex(w.getWebElement(), 0));
        boolean[] done = {false};
        ToolConfiguration.getInstance(f).createBuilder(e, p.getStopwordsManager().getStopwordListManager()).start(new GraphBuilderListener() {
            public void setProjectionStatus(String s, int i) { }
            public void projectionFinished(Graph g, StopwordListManager m) { done[0] = true; }
        });
        waitFor(() -> done[0]);
        // Sets the field back from 4.0 to 8.0.
        prefs(f, "4.0", "8.0");
        Vector<Vertex> vs = p.getGraph().getVertex(), es = e.getVertex();
        for (int i = 0; i < vs.size(); i++) assertEquals(es.get(i).getX() + " " + es.get(i).getY(), vs.get(i).getX() + " " + vs.get(i).getY());
        assertTrue(p.getLabels().isEmpty() && vs.stream().noneMatch(Vertex::isSelected));
        Vector<Object> items = new Vector<>();
        for (int i = 0; i < cb(p, 8).getItemCount(); i++) items.add(cb(p, 8).getItemAt(i));
        // The colour combo must list exactly the new graph's scalar names.
        assertEquals(p.getGraph().getScalarNames(), items);
        f.dispose();
    }

    private static void tool(Component f, String tip) {
        edt(() -> button(f, tip).doClick());
    }

    /** The projection's combos: 4 edges, 6 size, 8 colour. */
    private static JComboBox<?> cb(GraphPanel p, int i) {
        // Depends on the component order of the container holding Go; any change in that layout
        // breaks the indices.
        return (JComboBox<?>) button(p, "Go").getParent().getComponent(i);
    }

    private static void move(Component c, int x, int y) {
        edt(() -> c.dispatchEvent(new MouseEvent(c, MOUSE_MOVED, 0, 0, x, y, 0, false)));
    }

    private static void lasso(Component c, int... xy) {
        edt(() -> {
            // Press with the right button at the first point, drag through the remaining pairs,
            // then release at the first point again, closing the polygon.
            c.dispatchEvent(new MouseEvent(c, MOUSE_PRESSED, 0, BUTTON3_DOWN_MASK, xy[0], xy[1], 1, false, BUTTON3));
            for (int i = 2; i < xy.length; i += 2)
                c.dispatchEvent(new MouseEvent(c, MOUSE_DRAGGED, 0, BUTTON3_DOWN_MASK, xy[i], xy[i + 1], 0, false, 0));
            c.dispatchEvent(new MouseEvent(c, MOUSE_RELEASED, 0, 0, xy[0], xy[1], 1, false, BUTTON3));
        });
    }

    /** One label per group, in order. */
    private static void labels(GraphPanel a, Collection<Vector<Vertex>> groups) {
        StopwordsList stp = a.getStopwordsManager().getStopwordListManager().getStopwordListUsed();
        assertEquals(groups.size(), a.getLabels().size());
        int i = 0;
        // Each label is drawn with pic and compared pixel by pixel with a CovarianceLabel built
        // from the expected group.
        for (Vector<Vertex> g : groups) assertArrayEquals(pic(new CovarianceLabel(g, stp)), pic(a.getLabels().get(i++)));
    }

    private static int[] pic(Label l) {
        // Type 1 is TYPE_INT_RGB. The 999 × 999 size is meant to hold any label drawn here.
        BufferedImage i = new BufferedImage(999, 999, 1);
        l.drawLabel(i.getGraphics(), new Font("Verdana", Font.BOLD, 12), false);
        return i.getRGB(0, 0, 999, 999, null, 0, 999);
    }

    private static int[] shot(Component c) {
        // Paints at the component's current size, so two shots compare only while that size stays
        // the same.
        BufferedImage i = new BufferedImage(c.getWidth(), c.getHeight(), 1);
        edt(() -> c.paint(i.getGraphics()));
        return i.getRGB(0, 0, c.getWidth(), c.getHeight(), null, 0, c.getWidth());
    }

    /** k-means with n clusters; null cancels. */
    private static void kmeans(Component f, String n) {
        clickLater(button(f, "Create Label Based on Kmeans"));
        JDialog d = dialog(JTextField.class, t -> true);
        // The single text field gets the cluster count. With null it stays empty and Cancel is
        // pressed instead of OK.
        edt(() -> { find(d, JTextField.class, t -> true).setText(n); button(d, n == null ? "Cancel" : "OK").doClick(); });
        edt(() -> { });
    }

    private static void prefs(Component f, String from, String to) {
        clickLater(button(f, "Tool Preferences"));
        // The field is identified by its current text, so "from" must equal the value shown
        // exactly, such as "8.0".
        JDialog d = dialog(JTextField.class, t -> t.getText().equals(from));
        edt(() -> { find(d, JTextField.class, t -> t.getText().equals(from)).setText(to); button(d, "OK").doClick(); });
        edt(() -> { });
    }
}
