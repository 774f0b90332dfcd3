/*
 * Stand-in for xUtils 2's ResponseInfo (the library is not served by any registry here): the
 * answer handed to RequestCallBack.onSuccess, with the response body as its result.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
