// Stand-in for a patent search service that answers RSS (a local HTTP server).
package stubs.patents;

import static java.time.ZoneOffset.UTC;
import static java.time.format.DateTimeFormatter.RFC_1123_DATE_TIME;

import com.sun.net.httpserver.*;
import com.yahoo.search.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.time.Instant;

/**
 * Stand-in: GET /patents?q=QUERY&n=NUMBER answers RSS 2.0 with the patents (.txt files: title
 * line, then abstract) that hold a query word, ranked by the web search stand-in, at most n
 * (default 10); GET /patents/NAME answers that patent's text (404 if none); else 400.
 */
public class PatentSearchServer {

    /** Starts the server: args[0] the port (default 8085), args[1] the folder (stubs/patents). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8085;
        File folder = new File(args.length > 1 ? args[1] : "stubs/patents");
        System.setProperty("websearch.corpus", folder.getPath());
        String base = "http://localhost:" + port + "/patents";
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/patents", exchange -> {
            try {
                String path = exchange.getRequestURI().getPath();
                File file = new File(folder, path.replaceFirst("^/patents/?", ""));
                if (folder.equals(file.getParentFile())) {
                    send(exchange, 200, "text/plain", Files.readString(file.toPath()));
                } else {
                    send(exchange, 200, "application/rss+xml",
                            search(String.valueOf(exchange.getRequestURI().getRawQuery()), base));
                }
            } catch (Exception e) {
                int status = e instanceof NoSuchFileException ? 404 : 400;
                send(exchange, status, "text/plain", e.toString());
            }
        });
        server.start();
        System.out.println("Patent search stand-in on port " + port);
    }

    /** The RSS answer to the raw query "q=QUERY&n=NUMBER"; base is the address of /patents. */
    private static String search(String rawQuery, String base) throws Exception {
        String q = "", n = "10";
        for (String pair : rawQuery.split("&")) {
            String value = URLDecoder.decode(pair.replaceFirst("^[^=]*=?", ""),
                    StandardCharsets.UTF_8);
            q = pair.startsWith("q=") ? value : q;
            n = pair.startsWith("n=") ? value : n;
        }
        WebSearchRequest request = new WebSearchRequest(q);
        request.setResults(Integer.parseInt(n));
        StringBuilder rss = new StringBuilder(String.format("<?xml version=\"1.0\" encoding="
                + "\"UTF-8\"?>%n<rss version=\"2.0\"><channel><title>Patents: %s</title>"
                + "<link>%s</link><description>Patents found</description>%n", escape(q), base));
        for (WebSearchResult r : new SearchClient("").webSearch(request).listResults()) {
            rss.append(String.format("<item><title>%s</title><link>%s/%s</link><description>%s"
                    + "</description><pubDate>%s</pubDate></item>%n", escape(r.getTitle()), base,
                    new File(URI.create(r.getUrl())).getName(), escape(r.getSummary()),
                    RFC_1123_DATE_TIME.format(Instant.ofEpochSecond(
                            Long.parseLong(r.getModificationDate())).atZone(UTC))));
        }
        return rss + "</channel></rss>\n";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange exchange, int status, String type, String body)
            throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
