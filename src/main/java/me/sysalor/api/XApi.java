/*
 * Process-wide factory for the request objects. instance() creates the single XApi from XApp.sApp
 * on first use, so that context must already be set. The first getter call then builds one
 * HttpUtils with a preferences-backed cookie store, and every API object returned afterwards
 * reuses it. Session cookies set by one request, such as a login, are therefore sent with later
 * ones.
 */
package me.sysalor.api;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.util.PreferencesCookieStore;

import me.sysalor.catalog.api.CatalogInfoApi;
import me.sysalor.catalog.api.CatalogSearchApi;
import me.sysalor.core.XApp;
import me.sysalor.detail.api.CommentApi;
import me.sysalor.detail.api.CommentPostApi;
import me.sysalor.detail.api.DetailApi;

public class XApi {
    private HttpUtils mHttpUtils;
    private Context mCtx;
    /**
     * Created by the first instance() call and kept for the life of the process.
     */
    private static XApi xApi = null;
    private PreferencesCookieStore preferencesCookieStore;

    /**
     * The context is only read when the HttpUtils is first built.
     */
    private XApi(Context ctx) {
        mCtx = ctx;
    }

    /**
     * One HttpUtils is made on first use and shared by every API object, so cookies kept in
     * PreferencesCookieStore go with all requests.
     */
    private HttpUtils getHttpUtils() {
        if (mHttpUtils == null) {
            mHttpUtils = new HttpUtils();
            // PreferencesCookieStore keeps cookies in the app's shared preferences, so they
            // outlive the process.
            preferencesCookieStore = new PreferencesCookieStore(mCtx);
            mHttpUtils.configCookieStore(preferencesCookieStore);
        }
        return mHttpUtils;
    }

    public static XApi instance() {
        if (xApi == null) {
            xApi = new XApi(XApp.sApp);
        }
        return xApi;
    }

    /**
     * Each getter returns a new API object, so parameters never carry over between requests; only
     * the HttpUtils and its cookie store are shared.
     */
    public ChoiceApi getChoiceApi() {
        return new ChoiceApi(getHttpUtils());
    }

    public SearchApi getSearchApi() {
        return new SearchApi(getHttpUtils());
    }

    public CatalogInfoApi getCatalogInfoApi() {
        return new CatalogInfoApi(getHttpUtils());
    }

    public CatalogSearchApi getCatalogSearchApi() {
        return new CatalogSearchApi(getHttpUtils());
    }

    public DetailApi getDetailApi() {
        return new DetailApi(getHttpUtils());
    }

    public CommentApi getCommentApi() {
        return new CommentApi(getHttpUtils());
    }

    public CommentPostApi getCommentPostApi() {
        return new CommentPostApi(getHttpUtils());
    }

    public OauthWeiboApi getOauthWeiboApi() {
        return new OauthWeiboApi(getHttpUtils());
    }

    public SettingApi getSettingApi() {
        return new SettingApi(getHttpUtils());
    }

    public LogoutApi getLogoutApi() {
        return new LogoutApi(getHttpUtils());
    }

    public LikeApi getLikeApi() {
        return new LikeApi(getHttpUtils());
    }

    public LikeListApi getLikeListApi() {
        return new LikeListApi(getHttpUtils());
    }
}
