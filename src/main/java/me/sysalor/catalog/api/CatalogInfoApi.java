/*
 * Builds the request for one catalog's info. init sets the endpoint URL, and setCatalogId adds the
 * id as a query parameter.
 */
package me.sysalor.catalog.api;

import com.lidroid.xutils.HttpUtils;

import me.sysalor.api.BaseApi;

/**
 *
 * 分类信息Api
 *
 */
public class CatalogInfoApi extends BaseApi {
    private static final String URL_CATALOG_API = "http://shop.example/mapi/catalog/index";
    public CatalogInfoApi(HttpUtils xUtilsHttpUtils) {
        super(xUtilsHttpUtils);
    }

    @Override
    protected void init() {
        super.init();
        setUrl(URL_CATALOG_API);
    }

    /**
     * A null or negative id adds no parameter. The method returns this so calls can be chained
     * before send.
     */
    public CatalogInfoApi setCatalogId(Integer CatalogId) {
        if(null != CatalogId && CatalogId >= 0) {
            getParams().addQueryStringParameter("frontCatalogId", CatalogId.toString());
        }
        return this;
    }
}
