/*
 * Stand-in for the Alibaba trade SDK's ItemService (the trade and billing services are not rebuilt
 * here): it logs the item that would open and answers that nothing was paid.
 */
package com.alibaba.sdk.android.trade;

import android.app.Activity;
import android.util.Log;

import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;

import java.util.Map;

public class ItemService {

    public void showTaokeItemDetailByItemId(Activity activity, TradeProcessCallback callback, Object uiSettings,
                                            Long itemId, int itemType, Map<String, String> exParams,
                                            TaokeParams taokeParams) {
        Log.i("ItemService", "item " + itemId + " type " + itemType + " pid " + taokeParams.pid);
        callback.onFailure(ResultCode.QUERY_ORDER_RESULT_EXCEPTION.code, "the trade service is a stand-in: nothing was paid");
    }
}
