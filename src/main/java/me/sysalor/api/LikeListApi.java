/*
 * Requests the list of liked items. init() sets the URL during send(), and setPage adds a page
 * parameter.
 */
package me.sysalor.api;

import com.lidroid.xutils.HttpUtils;

public class LikeListApi extends BaseApi {

    private static final String URL_LIKE_LIST_API = "https://app.example/mapi/like/list";

    public LikeListApi(HttpUtils httpUtils) {
        super(httpUtils);
    }

    @Override
    protected void init() {
        super.init();
        setUrl(URL_LIKE_LIST_API);
    }

    public LikeListApi setPage(Integer page) {
        // page must be non-null for the comparison; values of zero or below leave the parameter
        // out.
        if (page > 0) {
            this.getParams().addQueryStringParameter("page", page.toString());
        }
        return this;
    }
}
