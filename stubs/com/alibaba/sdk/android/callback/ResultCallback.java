/*
 * Stand-in for the Alibaba trade SDK's ResultCallback (the trade services are not rebuilt here).
 */
package com.alibaba.sdk.android.callback;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailure(int code, String message);
}
