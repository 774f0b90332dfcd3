/*
 * Sends Weibo OAuth results to the callback endpoint as query parameters: access_token, uid and
 * expires_in. Each setter skips a null value, so that parameter is simply omitted. The URL is set
 * in init() during send().
 */
package me.sysalor.api;

import com.lidroid.xutils.HttpUtils;

public class OauthWeiboApi extends BaseApi {

    private static final String URL_OAUTH_WEIBO_API = "https://app.example/mapi/oauth/weibo-callback";

    public OauthWeiboApi(HttpUtils httpUtils) {
        super(httpUtils);
    }

    @Override
    protected void init() {
        super.init();
        setUrl(URL_OAUTH_WEIBO_API);
    }

    public OauthWeiboApi setAccessToken(String accessToken) {
        if (accessToken != null) {
            this.getParams().addQueryStringParameter("access_token", accessToken);
        }
        return this;
    }

    public OauthWeiboApi setUid(String uid) {
        if (uid != null) {
            this.getParams().addQueryStringParameter("uid", uid);
        }
        return this;
    }

    public OauthWeiboApi setExpiresIn(Long expiresIn) {
        if (expiresIn != null) {
            // Sent in decimal form, e.g. 3600 becomes expires_in=3600.
            this.getParams().addQueryStringParameter("expires_in", Long.toString(expiresIn));
        }
        return this;
    }
}
