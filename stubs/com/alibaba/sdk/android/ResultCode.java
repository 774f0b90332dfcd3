/*
 * Stand-in for the Alibaba trade SDK's ResultCode (the trade and billing services are not rebuilt
 * here).
 */
package com.alibaba.sdk.android;

public class ResultCode {

    public static final ResultCode QUERY_ORDER_RESULT_EXCEPTION = new ResultCode(10010);

    public final int code;

    private ResultCode(int code) {
        this.code = code;
    }
}
