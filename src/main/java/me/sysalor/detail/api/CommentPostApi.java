/*
 * Builds the request that posts a comment on a detail; the endpoint is set in init, and both
 * values go out as query string parameters.
 */
package me.sysalor.detail.api;

import com.lidroid.xutils.HttpUtils;

import me.sysalor.api.BaseApi;

public class CommentPostApi extends BaseApi {

    private static final String URL_DETAIL_COMMENT_POST_API = "http://app.example/mapi/detail/comment";

    public CommentPostApi(HttpUtils httpUtils) {
        super(httpUtils);
    }

    @Override
    protected void init() {
        super.init();
        setUrl(URL_DETAIL_COMMENT_POST_API);
    }

    public CommentPostApi setDetailId(Long DetailId) {
        if (DetailId != null && DetailId >= 0) {
            getParams().addQueryStringParameter("did", DetailId.toString());
        }
        return this;
    }
    /**
     * Null or empty content adds no content parameter, so the request goes out without it.
     */
    public CommentPostApi setContent(String content) {
        if (content != null && !content.equals("") ) {
            getParams().addQueryStringParameter("content", content);
        }
        return this;
    }
}
