/*
 * Sends one classification request to the KMX server over a new TCP connection and parses the
 * answer: the whole request is written and flushed before the first line is read, and the socket
 * is closed on every path. Texts and labels are flattened to one line each by clean so the line
 * protocol stays intact.
 */
package visualizer.kmx;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Client of the KMX classification server. It talks a line protocol over TCP, in UTF-8, with
 * tabs and line breaks inside texts and labels replaced by spaces:
 * <pre>
 * request:  DOCUMENTS n        answer: CLASSES n
 *           id TAB text  (n)           class number  (n, in the order the documents were sent)
 *           TRAINING m         or:     ERROR message
 *           docId TAB label  (m)
 *           END
 * </pre>
 * Of the k distinct training labels sorted in String natural order, the one at index i is class
 * number k-1-i, so the first label takes the top of the colour scale, as in the training table.
 */
public class KMXClient {

    public KMXClient(String address, int port) {
        this.address = address;
        this.port = port;
    }

    /**
     * Sends the documents and the training labels to the server and returns one class number per
     * document, in the order of docs. A refused connection, a timeout, an ERROR answer or a
     * malformed answer throws an IOException.
     */
    public int[] classification(ArrayList<Document> docs, ArrayList<Klass> classes) throws IOException {
        Socket socket = new Socket();
        try {
            // Connecting waits up to 5 s; the 60 s read timeout applies to each read, so a server
            // that stops answering ends in a timeout, which is an IOException.
            socket.connect(new InetSocketAddress(address, port), CONNECT_TIMEOUT);
            socket.setSoTimeout(READ_TIMEOUT);
            PrintWriter out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
            // Lines end with "\n" through print rather than println, so the separator is the same
            // on every platform.
            out.print("DOCUMENTS " + docs.size() + "\n");
            for (Document d : docs) {
                out.print(d.getId() + "\t" + clean(d.getText()) + "\n");
            }
            out.print("TRAINING " + classes.size() + "\n");
            for (Klass k : classes) {
                out.print(k.getId() + "\t" + clean(k.getKlass()) + "\n");
            }
            out.print("END\n");
            out.flush();

            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String line = in.readLine();
            // "ERROR" is five characters long, so substring(5) keeps only the message.
            if (line != null && line.startsWith("ERROR")) {
                throw new IOException("KMX server error: " + line.substring(5).trim());
            }
            // The count must equal the number of documents sent; "CLASSES 3" after two documents
            // is refused.
            if (line == null || !line.equals("CLASSES " + docs.size())) {
                throw new IOException("Malformed answer from the KMX server: " + line);
            }
            int[] result = new int[docs.size()];
            for (int i = 0; i < result.length; i++) {
                line = in.readLine();
                try {
                    // A missing line leaves line null and trim throws; that and a non-number are
                    // both caught here and turned into an IOException, its message chosen by
                    // whether line is null.
                    result[i] = Integer.parseInt(line.trim());
                } catch (RuntimeException ex) {
                    throw new IOException(line == null ? "The KMX server answer is too short"
                            : "Malformed class number from the KMX server: " + line);
                }
            }
            return result;
        } finally {
            socket.close();
        }
    }

    /**
     * Replaces the tabs and line breaks of a text by spaces, so it fits on one protocol field.
     */
    private static String clean(String s) {
        return s.replaceAll("[\\t\\r\\n]", " ");
    }

    private static final int CONNECT_TIMEOUT = 5000;
    private static final int READ_TIMEOUT = 60000;
    private String address;
    private int port;
}
