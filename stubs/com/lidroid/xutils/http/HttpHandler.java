/*
 * Stand-in for xUtils 2's HttpHandler (the library is not served by any registry here): the handle
 * of a request that has been sent.
 */
package com.lidroid.xutils.http;

public class HttpHandler<T> {
}
