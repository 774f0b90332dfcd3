/*
 * Builds the request for one page of a detail's comments: the endpoint is fixed in init, and query
 * parameters are added through chainable setters.
 */
package me.sysalor.detail.api;

import com.lidroid.xutils.HttpUtils;

import me.sysalor.api.BaseApi;

public class CommentApi extends BaseApi {

    private static final String URL_DETAIL_COMMENT_API = "http://app.example/mapi/detail/comment-list";

    public CommentApi(HttpUtils httpUtils) {
        super(httpUtils);
    }

    @Override
    protected void init() {
        super.init();
        setUrl(URL_DETAIL_COMMENT_API);
    }

    /**
     * A null or negative id adds no did parameter.
     */
    public CommentApi setDetailId(Long DetailId) {
        if (DetailId != null && DetailId >= 0) {
            getParams().addQueryStringParameter("did", DetailId.toString());
        }
        return this;
    }
    public CommentApi setPage(Integer page) {
        if (page != null && page >= 0) {
            getParams().addQueryStringParameter("page", page.toString());
        }
        return this;
    }
}
