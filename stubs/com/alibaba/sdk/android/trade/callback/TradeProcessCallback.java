/*
 * Stand-in for the Alibaba trade SDK's TradeProcessCallback (the trade services are not rebuilt
 * here).
 */
package com.alibaba.sdk.android.trade.callback;

import com.alibaba.sdk.android.trade.model.TradeResult;

public interface TradeProcessCallback {
    void onPaySuccess(TradeResult result);

    void onFailure(int code, String msg);
}
