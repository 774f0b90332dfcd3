/*
 * Hosts the item detail screen and can open an item's store page through the Alibaba SDK. onCreate
 * lays out the base activity with its default top bar and adds a DetailActivityFragment to the
 * fragment container, passing it the launching intent's extras. It adds the fragment only on first
 * creation and only when the container exists. showTaokeItemDetailByItemId picks an item type from
 * the platform string, then asks the SDK for an ItemService asynchronously. When the service
 * arrives, it opens the item with Taoke parameters; if the SDK cannot supply it, the SDK's message
 * is logged.
 */
package me.sysalor.detail;

import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.callback.ResultCallback;
import com.alibaba.sdk.android.trade.ItemService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.trade.model.TradeResult;

import me.sysalor.R;
import me.sysalor.components.BaseFragmentActivity;

public class DetailActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);

        RelativeLayout topBar = (RelativeLayout) findViewById(R.id.base_topbar);
        initDefaultTopBar(topBar);

        // The fragment is added only when the inflated layout contains the container view;
        // otherwise the screen shows just the top bar.
        if (findViewById(R.id.fragment) != null) {

            // On recreation the fragment manager restores the earlier fragment itself, so adding
            // another here would stack a second copy on top of it.
            if (savedInstanceState != null) {

                return;
            }

            DetailActivityFragment firstFragment = new DetailActivityFragment();

            firstFragment.setArguments(getIntent().getExtras());

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment, firstFragment).commit();
        }
    }

    public void showTaokeItemDetailByItemId(String platform, Long platformItemId) {

        // The platform "tmall" gives type 2 and any other string gives 1. The platform must not be
        // null, because equals is called on it.
        int type = 1;

        if (platform.equals("tmall")) {
            type = 2;
        }

        // The anonymous callback below can only capture effectively final locals, so the mutable
        // type is copied here.
        final int finalType = type;

        // The SDK hands the service over through a callback, so this method returns before the
        // item page opens.
        AlibabaSDK.getService(this, ItemService.class, new ResultCallback<ItemService>() {
            @Override
            public void onSuccess(ItemService service) {
                TaokeParams params = new TaokeParams();
                params.pid = "YOUR_TAOKE_PID";

                service.showTaokeItemDetailByItemId(DetailActivity.this,

                        new TradeProcessCallback() {
                            @Override
                            public void onPaySuccess(TradeResult result) {
                                //支付成功
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                if (code == ResultCode.QUERY_ORDER_RESULT_EXCEPTION.code) {
                                }
                            }
                        },

                        null, platformItemId, finalType, null, params);
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.e("'sss'", msg);
            }
        });
    }
}
