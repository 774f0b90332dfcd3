/*
 * Stand-in for the Alibaba trade SDK's AlibabaSDK (the trade and billing services are not rebuilt
 * here): init always succeeds, and the one service it has is ItemService.
 */
package com.alibaba.sdk.android;

import android.content.Context;

import com.alibaba.sdk.android.callback.InitResultCallback;
import com.alibaba.sdk.android.callback.ResultCallback;
import com.alibaba.sdk.android.trade.ItemService;

public class AlibabaSDK {

    public static void asyncInit(Context context, InitResultCallback callback) {
        callback.onSuccess();
    }

    public static <T> void getService(Context context, Class<T> type, ResultCallback<T> callback) {
        callback.onSuccess(type.cast(new ItemService()));
    }
}
