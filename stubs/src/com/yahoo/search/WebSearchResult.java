// Stand-in for the web search SDK's WebSearchResult: one document found.
package com.yahoo.search;

/**
 * Stand-in: one found document, with its modification date in seconds since the epoch as text.
 */
public class WebSearchResult {

    private final String title, url, summary, modificationDate;

    WebSearchResult(String title, String url, String summary, String modificationDate) {
        this.title = title;
        this.url = url;
        this.summary = summary;
        this.modificationDate = modificationDate;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getSummary() {
        return summary;
    }

    public String getModificationDate() {
        return modificationDate;
    }
}
