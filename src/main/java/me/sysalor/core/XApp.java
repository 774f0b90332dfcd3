/*
 * Application entry point that publishes itself in the static sApp, creates a shared BitmapUtils,
 * starts Alibaba SDK init in the background, and asks the server for the current user. Low memory
 * kills the whole process.
 */
package me.sysalor.core;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.callback.InitResultCallback;
import com.lidroid.xutils.BitmapUtils;

public class XApp extends Application {

    public static XApp sApp;
    private BitmapUtils bitmapUtils;

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, since the singletons created below in autoLogin read XApp.sApp.
        sApp = this;
        bitmapUtils = new BitmapUtils(getApplicationContext());
        initOneSDK(this);
        autoLogin();
    }

    public BitmapUtils getBitmapUtils() {
        return bitmapUtils;
    }

    private void initOneSDK(final Context applicationContext) {
        // initialize the SDK
        AlibabaSDK.asyncInit(applicationContext, new InitResultCallback() {
            @Override
            public void onSuccess() {
                Log.d("AlibabaSDK", "init onesdk success");
            }

            @Override
            public void onFailure(int code, String message) {
                // The init result is only logged; the app continues either way and autoLogin does
                // not wait for it.
                Log.e("AlibabaSDK", "init onesdk failed : " + Integer.toString(code) + message);
            }
        });
    }

    private void autoLogin() {
        XUser.instance().getUserInfo();
    }

}
