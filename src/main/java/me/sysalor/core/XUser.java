/*
 * Process-wide holder of the signed-in user, where a null user means guest. getUserInfo refreshes
 * it from the settings api, logout clears it after the server confirms, and oauthWeibo signs in
 * with a Weibo token. Each parses the JSON body with fastjson and checks status.code. Results
 * arrive through xUtils RequestCallBack, and logout and oauthWeibo forward the raw body or error
 * text to an optional LoginCallBack.
 */
package me.sysalor.core;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import me.sysalor.api.XApi;
import me.sysalor.api.data.BaseData;
import me.sysalor.api.data.UserData;

public class XUser {

    private static XUser xUser = null;

    /**
     * Written by login and _logout from the request callbacks; isGuest and getUser only read it.
     */
    public UserData.Result.User user;

    private XUser(Context ctx) {
    }

    public static XUser instance() {
        if (xUser == null) {
            // Created on first use; the constructor ignores the context it is given.
            xUser = new XUser(XApp.sApp);
        }
        return xUser;
    }

    /**
     * Replaces any current user without clearing first; passing null has the same effect as a
     * logout.
     */
    public void login(UserData.Result.User user) {
        this.user = user;
    }

    private void _logout() {
        this.user = null;
    }

    public boolean isGuest() {
        return this.user == null;
    }

    public UserData.Result.User getUser() {
        return this.user;
    }

    /**
     * Unlike logout, a failed request or any status other than 1001 clears the user here, so a
     * session check that cannot reach the server leaves the app in guest state.
     */
    public void getUserInfo() {
        XApi.instance().getSettingApi().send(new RequestCallBack<String>(){

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The result field must hold the user when status is 1001, since it is passed to
                // login unchecked.
                UserData data = JSON.parseObject(responseInfo.result, UserData.class);
                if (data.status.code == 1001) {
                    login(data.result.user);
                } else {
                    _logout();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                _logout();
            }
        });
    }

    /**
     * The user is cleared only on status 1001. Any other code, or a network failure, leaves the
     * user in place and calls onFailure.
     */
    public void logout(final LoginCallBack callBack) {
        XApi.instance().getLogoutApi().send(new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                BaseData data = JSON.parseObject(responseInfo.result, BaseData.class);
                if (data.status.code == 1001) {
                    _logout();
                    if (callBack!=null) {
                        callBack.onSuccess(responseInfo.result);
                    }
                } else {
                    if (callBack!=null) {
                        callBack.onFailure(responseInfo.result);
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (callBack!=null) {
                    callBack.onFailure(s);
                }
            }
        });
    }

    /**
     * Success here is status 100201, not 1001. Any other code, or a network failure, calls
     * onFailure.
     */
    public void oauthWeibo(String access_token, String uid, Long expires_in, final LoginCallBack callBack) {
        // Each setter returns the same api object, so the token, uid and expiry are all set before
        // send.
        XApi.instance().getOauthWeiboApi()
                .setAccessToken(access_token)
                .setUid(uid)
                .setExpiresIn(expires_in)
                .send(new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UserData data = JSON.parseObject(responseInfo.result, UserData.class);
                        if (data.status.code == 100201) {
                            login(data.result.user);
                            if (callBack!=null) {
                                callBack.onSuccess(responseInfo.result);
                            }
                        } else {
                            if (callBack!=null) {
                                callBack.onFailure(responseInfo.result);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        if (callBack!=null) {
                            callBack.onFailure(s);
                        }
                    }
                });
    }

    /**
     * Same sign-in with no callback: success still sets the user, but the caller is not told the
     * outcome.
     */
    public void oauthWeibo(String access_token, String uid, Long expires_in) {
        oauthWeibo(access_token, uid, expires_in, null);
    }

}
