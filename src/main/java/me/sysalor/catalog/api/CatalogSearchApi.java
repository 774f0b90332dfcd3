/*
 * Builds the product search request for one catalog. init sets the endpoint, and the setters add a
 * catalog id and a page number as query parameters, each returning this for chaining.
 */
package me.sysalor.catalog.api;

import com.lidroid.xutils.HttpUtils;

import me.sysalor.api.BaseApi;

/**
 *
 * 分类搜索Api
 *
 */
public class CatalogSearchApi extends BaseApi {
    private static final String URL_CATALOG_SEARCH_API = "http://shop.example/mapi/search/catalog";
    public CatalogSearchApi(HttpUtils xUtilsHttpUtils) {
        super(xUtilsHttpUtils);
    }

    @Override
    protected void init() {
        super.init();
        setUrl(URL_CATALOG_SEARCH_API);
    }

    /**
     * Ids below zero and null are skipped, so the request then goes out without a catId.
     */
    public CatalogSearchApi setCatalogId(Integer CatalogId) {
        if(null != CatalogId && CatalogId >= 0) {
            getParams().addQueryStringParameter("catId", CatalogId.toString());
        }
        return this;
    }

    /**
     * Only pages above zero are sent. Page 0 or below leaves the parameter off.
     */
    public CatalogSearchApi setPage(Integer page) {
        if(page > 0) {
            getParams().addQueryStringParameter("page", page.toString());
        }
        return this;
    }
}
