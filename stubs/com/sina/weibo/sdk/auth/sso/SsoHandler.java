/*
 * Stand-in for the Weibo SDK's SsoHandler (sign-in services are not rebuilt here): authorize
 * grants at once a new token for the stand-in's own account, valid for a day.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

public class SsoHandler {

    /** The Weibo uid of the stand-in's own account. */
    public static final String ACCOUNT_UID = "1000000001";

    public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
    }

    public void authorize(WeiboAuthListener listener) {
        Bundle values = new Bundle();
        values.putString("access_token", UUID.randomUUID().toString());
        values.putString("uid", ACCOUNT_UID);
        values.putString("expires_in", "86400");
        listener.onComplete(values);
    }

    /** The grant needs no other activity, so no result comes back here. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
