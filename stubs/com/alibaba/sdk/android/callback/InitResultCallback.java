/*
 * Stand-in for the Alibaba trade SDK's InitResultCallback (the trade services are not rebuilt here).
 */
package com.alibaba.sdk.android.callback;

public interface InitResultCallback {
    void onSuccess();

    void onFailure(int code, String message);
}
