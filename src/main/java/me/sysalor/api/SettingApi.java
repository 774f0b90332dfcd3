/*
 * Requests the settings endpoint with no parameters; the URL is set in init() during send().
 */
package me.sysalor.api;

import com.lidroid.xutils.HttpUtils;

public class SettingApi extends BaseApi {

    private static final String URL_SETTING_API = "https://app.example/mapi/setting/index";

    public SettingApi(HttpUtils httpUtils) {
        super(httpUtils);
    }

    @Override
    protected void init() {
        super.init();
        setUrl(URL_SETTING_API);
    }
}
