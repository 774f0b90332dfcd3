/*
 * Builds the request for one detail's view; the id goes out as the id query parameter and is
 * skipped when null or negative.
 */
package me.sysalor.detail.api;

import com.lidroid.xutils.HttpUtils;

import me.sysalor.api.BaseApi;

public class DetailApi extends BaseApi {

    private static final String URL_DETAIL_API = "http://app.example/mapi/detail/view";

    public DetailApi(HttpUtils httpUtils) {
        super(httpUtils);
    }

    @Override
    protected void init() {
        super.init();
        setUrl(URL_DETAIL_API);
    }

    public DetailApi setDetailId(Long DetailId) {
        if (DetailId != null && DetailId >= 0) {
            getParams().addQueryStringParameter("id", DetailId.toString());
        }
        return this;
    }
}
