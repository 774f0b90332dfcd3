/*
 * Stand-in for the Weibo SDK's WeiboAuth (sign-in services are not rebuilt here): nothing to hold, as
 * its SsoHandler grants at once.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {

    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
    }
}
