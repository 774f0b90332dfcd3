/*
 * Lazily created singleton bound to the application context from XApp.sApp, handing out one
 * BitmapUtils made on first request.
 */
package me.sysalor.core;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

public class XHelper {

    private static XHelper xHelper = null;
    private Context mCtx;
    private BitmapUtils mBitmapUtils;

    private XHelper(Context ctx) {
        mCtx = ctx;
    }

    public BitmapUtils getBitmapUtils() {
        if (mBitmapUtils == null) {
            mBitmapUtils = new BitmapUtils(mCtx);
        }
        return mBitmapUtils;
    }

    public static XHelper instance() {
        if (xHelper == null) {
            // Calling this before XApp.onCreate would capture a null context.
            xHelper = new XHelper(XApp.sApp);
        }
        return xHelper;
    }
}
