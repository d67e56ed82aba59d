// Stand-in for the web search SDK's WebSearchResults: one page of results.
package com.yahoo.search;

/**
 * Stand-in: the results of one request, best first.
 */
public class WebSearchResults {

    private final WebSearchResult[] results;

    WebSearchResults(WebSearchResult[] results) {
        this.results = results;
    }

    public WebSearchResult[] listResults() {
        return results;
    }
}
