// Stand-in for the web search SDK's WebSearchRequest: a query with its paging.
package com.yahoo.search;

import java.math.BigInteger;

/**
 * Stand-in: a query, the number of results wanted (default 10) and the first result (default 0).
 */
public class WebSearchRequest {

    final String query;
    int results = 10;
    BigInteger start = BigInteger.ZERO;

    public WebSearchRequest(String query) {
        this.query = query;
    }

    /** Sets the largest number of results to answer. */
    public void setResults(int results) {
        this.results = results;
    }

    /** Sets the position (from 0) of the first result to answer. */
    public void setStart(BigInteger start) {
        this.start = start;
    }
}
