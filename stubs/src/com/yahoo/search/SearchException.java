// Stand-in for the web search SDK's SearchException: the service refused a request.
package com.yahoo.search;

/**
 * Stand-in: thrown when a search request cannot be answered (here, a query without words).
 */
public class SearchException extends Exception {

    public SearchException(String message) {
        super(message);
    }
}
