/*
 * Stand-in for xUtils 2's RequestParams (the library is not served by any registry here): the
 * query-string parameters of one request, in the order they were added.
 */
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RequestParams {

    private final StringBuilder query = new StringBuilder();

    public void addQueryStringParameter(String name, String value) {
        try {
            query.append(query.length() == 0 ? "" : "&")
                    .append(URLEncoder.encode(name, "UTF-8")).append('=')
                    .append(URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The parameters as a query string, e.g. "page=2&did=7"; empty when there are none. */
    public String getQueryString() {
        return query.toString();
    }
}
