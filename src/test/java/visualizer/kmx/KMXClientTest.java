/*
 * Runs KMXClient against a KMXServer stub bound to a free local port. The stub is started before
 * each test and closed after it. Five short documents, two with a tab or newline in the text, are
 * classified from a few labelled examples. A refused connection and an error answer from the
 * server must both surface as IOException.
 */
package visualizer.kmx;

import static org.junit.Assert.*;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import stubs.kmx.KMXServer;

public class KMXClientTest {

    private KMXServer server;
    private ArrayList<Document> docs = new ArrayList<Document>();
    private ArrayList<Klass> classes = new ArrayList<Klass>();

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, read back with getPort.
        server = new KMXServer(0);
        server.start();
        // Documents 0, 2 and 4 use sport words, and 1 and 3 use astronomy words.
        docs.add(new Document(0, "-", "-", "goal match team goal"));
        docs.add(new Document(1, "-", "-", "star planet\torbit star"));
        docs.add(new Document(2, "-", "-", "team match player"));
        docs.add(new Document(3, "-", "-", "planet telescope\nstar"));
        docs.add(new Document(4, "-", "-", "goal player team"));
    }

    @After
    public void tearDown() throws IOException {
        server.close();
    }

    @Test
    public void classifiesByNearestTopicCountingDownTheSortedLabels() throws IOException {
        // The first Klass argument matches a document id: 0 and 2 are sport documents, 1 an
        // astronomy one. The expected result holds 0 for every sport document and 1 for every
        // astronomy one.
        classes.add(new Klass(0, "sport"));
        classes.add(new Klass(2, "sport"));
        classes.add(new Klass(1, "astronomy"));
        int[] c = new KMXClient("localhost", server.getPort()).classification(docs, classes);
        assertArrayEquals(new int[]{0, 1, 0, 1, 0}, c);
    }

    @Test
    public void refusedConnectionAndErrorAnswerThrow() throws IOException {
        // Binding and then closing a socket yields a port with no listener, so the connect is
        // refused.
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        classes.add(new Klass(0, "sport"));
        try {
            new KMXClient("localhost", port).classification(docs, classes);
            fail("refused connection");
        } catch (IOException ex) {
        }
        // No document has id 99, so the server answers with an error, and the message must name
        // that id.
        classes.add(new Klass(99, "astronomy"));
        try {
            new KMXClient("localhost", server.getPort()).classification(docs, classes);
            fail("ERROR answer");
        } catch (IOException ex) {
            assertTrue(ex.getMessage(), ex.getMessage().contains("99"));
        }
    }
}
