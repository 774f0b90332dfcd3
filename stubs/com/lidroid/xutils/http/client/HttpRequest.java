/*
 * Stand-in for xUtils 2's HttpRequest (the library is not served by any registry here): only its
 * HttpMethod is used.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
