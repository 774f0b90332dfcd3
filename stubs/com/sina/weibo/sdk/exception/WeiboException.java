/*
 * Stand-in for the Weibo SDK's WeiboException (sign-in services are not rebuilt here).
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
