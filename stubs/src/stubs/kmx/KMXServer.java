package stubs.kmx;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stands in for the KMX classification server, which cannot be had. It speaks the line protocol
 * described in visualizer.kmx.KMXClient, serving one connection after another, and puts each
 * document in the training class whose centroid (mean of the term-count vectors of the class's
 * training documents; terms are the whitespace-separated words of the text) is nearest by cosine
 * similarity. Of k sorted distinct labels, the one at index i is class k-1-i, as the training
 * table colours them. Run: KMXServer [port], default 9099.
 */
public class KMXServer {

    /**
     * Binds the server to a port; 0 takes any free port.
     */
    public KMXServer(int port) throws IOException {
        server = new ServerSocket(port);
    }

    public static void main(String[] args) throws IOException {
        KMXServer s = new KMXServer(args.length > 0 ? Integer.parseInt(args[0]) : 9099);
        System.out.println("KMX stand-in on port " + s.getPort());
        s.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /**
     * Serves connections on a new thread until close() is called.
     */
    public void start() {
        new Thread() {

            @Override
            public void run() {
                while (!server.isClosed()) {
                    try (Socket s = server.accept()) {
                        serve(s);
                    } catch (IOException ex) {
                        // a closed server ends the loop; a broken connection is dropped
                    }
                }
            }
        }.start();
    }

    public void close() throws IOException {
        server.close();
    }

    /**
     * Reads one request and writes its answer.
     */
    private void serve(Socket s) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
        PrintWriter out = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8));
        try {
            int n = count(in.readLine(), "DOCUMENTS ");
            String[] ids = new String[n];
            Map<String, Map<String, Integer>> vectors = new HashMap<String, Map<String, Integer>>();
            for (int i = 0; i < n; i++) {
                String[] f = in.readLine().split("\t", 2);
                ids[i] = f[0];
                vectors.put(f[0], terms(f.length > 1 ? f[1] : ""));
            }
            int m = count(in.readLine(), "TRAINING ");
            if (m < 1) {
                throw new IllegalArgumentException("no training documents");
            }
            // label -> summed (then mean) term counts
            TreeMap<String, Map<String, Double>> centroids = new TreeMap<String, Map<String, Double>>();
            Map<String, Integer> sizes = new HashMap<String, Integer>();
            for (int i = 0; i < m; i++) {
                String[] f = in.readLine().split("\t", 2);
                Map<String, Integer> v = vectors.get(f[0]);
                if (v == null || f.length < 2) {
                    throw new IllegalArgumentException("training id " + f[0] + " names no document");
                }
                Map<String, Double> c = centroids.computeIfAbsent(f[1], k -> new HashMap<String, Double>());
                v.forEach((t, k) -> c.merge(t, (double) k, Double::sum));
                sizes.merge(f[1], 1, Integer::sum);
            }
            if (!"END".equals(in.readLine())) {
                throw new IllegalArgumentException("expected END");
            }
            centroids.forEach((l, c) -> c.replaceAll((t, x) -> x / sizes.get(l)));

            StringBuilder answer = new StringBuilder("CLASSES " + n + "\n");
            for (String id : ids) {
                int best = 0;
                double bestSim = -1;
                int k = 0;
                for (Map<String, Double> c : centroids.values()) {
                    double sim = cosine(vectors.get(id), c);
                    if (sim > bestSim) {
                        best = k;
                        bestSim = sim;
                    }
                    k++;
                }
                answer.append(centroids.size() - 1 - best).append("\n");
            }
            out.print(answer);
        } catch (RuntimeException ex) {
            out.print("ERROR " + ex.getMessage() + "\n");
        }
        out.flush();
    }

    /**
     * Reads the count of a header line such as "DOCUMENTS 3".
     */
    private static int count(String line, String header) {
        if (line == null || !line.startsWith(header)) {
            throw new IllegalArgumentException("expected " + header.trim() + " but got " + line);
        }
        return Integer.parseInt(line.substring(header.length()).trim());
    }

    /**
     * Counts the whitespace-separated words of a text.
     */
    private static Map<String, Integer> terms(String text) {
        Map<String, Integer> v = new HashMap<String, Integer>();
        for (String w : text.trim().split("\\s+")) {
            if (!w.isEmpty()) {
                v.merge(w, 1, Integer::sum);
            }
        }
        return v;
    }

    private static double cosine(Map<String, Integer> a, Map<String, Double> b) {
        double dot = 0, na = 0, nb = 0;
        for (Map.Entry<String, Integer> e : a.entrySet()) {
            dot += e.getValue() * b.getOrDefault(e.getKey(), 0.0);
            na += e.getValue() * e.getValue();
        }
        for (double x : b.values()) {
            nb += x * x;
        }
        return na == 0 || nb == 0 ? 0 : dot / Math.sqrt(na * nb);
    }

    private ServerSocket server;
}
