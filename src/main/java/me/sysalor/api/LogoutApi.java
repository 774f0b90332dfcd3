/*
 * Sends a logout request with no parameters; its URL is set in init() when send() runs.
 */
package me.sysalor.api;

import com.lidroid.xutils.HttpUtils;

public class LogoutApi extends BaseApi {

    private static final String URL_LOGOUT_API = "https://app.example/mapi/member/logout";

    public LogoutApi(HttpUtils httpUtils) {
        super(httpUtils);
    }

    @Override
    protected void init() {
        super.init();
        setUrl(URL_LOGOUT_API);
    }
}
