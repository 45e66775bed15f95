// Stand-in for the maps API's request URL: a base URL and a query that subclasses may write into.
package com.nokia.maps.core;

public class RequestURL {

    private final String base;

    protected final StringBuffer query = new StringBuffer();

    public RequestURL(String base) {
        this.base = base;
    }

    /**
     * Adds name=value to the query; the value goes in as it is.
     */
    public void appendQuery(String name, String value) {
        if (query.length() > 0) {
            query.append('&');
        }
        query.append(name).append('=').append(value);
    }

    public String toString() {
        if (query.length() == 0) {
            return base;
        }
        return base + (base.indexOf('?') < 0 ? "?" : "&") + query;
    }
}
