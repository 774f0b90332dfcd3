/*
 * Builds a search request from keywords, one catalog, tags and a page, each added as a query
 * parameter. init() sets the URL when send() runs. Null, empty or non-positive inputs add nothing,
 * except that a null page throws.
 */
package me.sysalor.api;

import com.lidroid.xutils.HttpUtils;

import java.util.ArrayList;

public class SearchApi extends BaseApi {

    private static final String URL_SEARCH_API = "https://app.example/mapi/search/index";

    public SearchApi(HttpUtils httpUtils) {
        super(httpUtils);
    }

    @Override
    protected void init() {
        super.init();
        setUrl(URL_SEARCH_API);
    }

    /**
     * Keywords go as one parameter joined by ", ", e.g. ["red","dress"] gives keywords=red, dress.
     */
    public SearchApi setKeywords(ArrayList<String> keywords) {
        if (keywords != null && keywords.size() > 0) {
            String keywordsReqString = stringList2String(keywords);
            this.getParams().addQueryStringParameter("keywords", keywordsReqString);
        }
        return this;
    }

    public SearchApi setCatalog(Integer catalog) {
        // The single catalog id is sent under the name "catalogs"; null, zero and negative ids are
        // skipped.
        if (catalog != null && catalog > 0) {
            this.getParams().addQueryStringParameter("catalogs", catalog.toString());
        }
        return this;
    }

    /**
     * Tag ids are joined the same way, e.g. [3, 7] gives tags=3, 7.
     */
    public SearchApi setTags(ArrayList<Integer> tags) {
        if (tags != null && tags.size() > 0) {
            String tagsReqString = integerList2String(tags);
            this.getParams().addQueryStringParameter("tags", tagsReqString);
        }
        return this;
    }

    public SearchApi setPage(Integer page) {
        // page must be non-null because of unboxing; zero or negative adds no parameter.
        if (page > 0) {
            this.getParams().addQueryStringParameter("page", page.toString());
        }
        return this;
    }
}
