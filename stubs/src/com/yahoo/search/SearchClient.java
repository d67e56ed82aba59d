// Stand-in for the web search SDK's SearchClient: searches a local folder, not the web.
package com.yahoo.search;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.*;

/**
 * Stand-in: searches the folder named by the system property "websearch.corpus" (default
 * "stubs/corpus"). Each .txt file is a document: its first line the title, the rest the body.
 */
public class SearchClient {

    /** The application id is not checked. */
    public SearchClient(String appId) {
    }

    /**
     * Answers the documents that hold a query word (case-insensitive runs of letters and digits),
     * most query words first, ties by file name, from the request's start, at most its results.
     */
    public WebSearchResults webSearch(WebSearchRequest request)
            throws IOException, SearchException {
        File folder = new File(System.getProperty("websearch.corpus", "stubs/corpus"));
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".txt"));
        if (files == null) {
            throw new IOException("No document folder " + folder.getAbsolutePath());
        }
        Set<String> query = new HashSet<>(Arrays.asList(words(request.query)));
        query.remove("");
        if (query.isEmpty()) {
            throw new SearchException("The query holds no words: " + request.query);
        }
        Arrays.sort(files);
        List<Object[]> hits = new ArrayList<>();
        for (File file : files) {
            String text = Files.readString(file.toPath());
            long count = Arrays.stream(words(text)).filter(query::contains).count();
            if (count > 0) {
                hits.add(new Object[] {file, text, -count});
            }
        }
        hits.sort(Comparator.comparing(hit -> (Long) hit[2])); // stable: ties keep name order
        int start = (int) Math.min(request.start.longValue(), hits.size());
        int end = (int) Math.min((long) start + request.results, hits.size());
        WebSearchResult[] results = new WebSearchResult[end - start];
        for (int i = start; i < end; i++) {
            File file = (File) hits.get(i)[0];
            String[] lines = ((String) hits.get(i)[1]).split("\\R", 2);
            String body = lines.length > 1 ? lines[1].replaceAll("\\s+", " ").trim() : "";
            int cut = body.lastIndexOf(' ', 400);
            body = body.length() > 400 && cut > 0 ? body.substring(0, cut) + " ..." : body;
            results[i - start] = new WebSearchResult(lines[0].trim(), file.toURI().toString(),
                    body, String.valueOf(file.lastModified() / 1000));
        }
        return new WebSearchResults(results);
    }

    /** The lower-case words of a text. */
    private static String[] words(String text) {
        return text.toLowerCase().split("[^\\p{L}\\p{Nd}]+");
    }
}
