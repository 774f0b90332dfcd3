/*
 * Builds a like or dislike request for one item. setLike() or setDislike() must pick the URL
 * before send(), since init() sets none. setItemId adds itemId, and init() appends the type
 * parameter during send().
 */
package me.sysalor.api;

import com.lidroid.xutils.HttpUtils;

public class LikeApi extends BaseApi {

    private static final String URL_LIKE_API = "https://app.example/mapi/like/like";
    private static final String URL_DISLIKE_API = "https://app.example/mapi/like/dislike";

    /**
     * Starts as "detail"; init() resets it to null once it has been added to the params.
     */
    private String mType = "detail";

    public LikeApi(HttpUtils httpUtils) {
        super(httpUtils);
    }

    @Override
    protected void init() {
        super.init();
        this.mHttpUtils.configCurrentHttpCacheExpiry(0);
        // Runs inside send(); the type, detail unless setType() gave another, is added once, as
        // params persist on this object between sends.
        if (mType != null) {
            this.getParams().addQueryStringParameter("type", mType);
            mType = null;
        }
    }

    /**
     * A null type is ignored and the current value is kept; it takes effect only if set before the
     * next send().
     */
    public LikeApi setType(String type) {
        if (type != null) {
            mType = type;
        }
        return this;
    }

    /**
     * A null id adds nothing, e.g. 42 is sent as itemId=42.
     */
    public LikeApi setItemId(Long itemId) {
        if (itemId != null) {
            this.getParams().addQueryStringParameter("itemId", Long.toString(itemId));
        }
        return this;
    }


    public LikeApi setDislike() {
        setUrl(URL_DISLIKE_API);
        return this;
    }

    public LikeApi setLike() {
        setUrl(URL_LIKE_API);
        return this;
    }
}
