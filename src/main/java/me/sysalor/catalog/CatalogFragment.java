/*
 * Shows one catalog: a four-column grid of its child catalogs sits as a header above a paged list
 * of its items, and both are filled from XApi requests whose JSON is parsed with fastjson.
 * onCreate takes the catalog id from the intent, and onCreateView builds the views once and
 * triggers onRefresh, which reloads the grid and page 1. onLoadMore asks for the next page. The
 * currentPage counter and the fillingPLAAdapter flag are shared between these calls and the
 * request callbacks, so answers for a page that is no longer current are dropped and no load-more
 * starts while a page request is running.
 */
package me.sysalor.catalog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.sysalor.R;
import me.sysalor.api.XApi;
import me.sysalor.api.data.PLAData;
import me.sysalor.catalog.adapter.CatalogListAdapter;
import me.sysalor.catalog.adapter.CatalogListItem;
import me.sysalor.catalog.adapter.CatalogPLAAdapter;
import me.sysalor.catalog.adapter.CatalogPLAItem;
import me.sysalor.catalog.api.CatalogInfoData;
import me.sysalor.components.BaseFragment;
import me.sysalor.components.FitGridView;
import me.sysalor.pla.XPLAListView;

public class CatalogFragment extends BaseFragment implements XPLAListView.IXListViewListener {

    /**
     * Catalog id sent with both the info request and the item-page request. It stays 0 when the
     * intent carries no XUriParams map.
     */
    private Integer mCatalogId = 0;
    private CatalogPLAAdapter mPLAAdapter;
    private CatalogListAdapter mCatalogListAdapter;
    private View mFragmentView;
    private FitGridView catalogListView;
    private XPLAListView PLAListView;
    /**
     * Page most recently requested. Callbacks compare their own page with it to tell a current
     * answer from a stale one.
     */
    private Integer currentPage = 1;
    /**
     * True from a page request's start until its current answer arrives or fails; onLoadMore does
     * nothing while it is set.
     */
    private boolean fillingPLAAdapter = false;

    /**
     * The index is ignored; the fragment gets no arguments and so falls back to the intent's
     * catalog id.
     */
    public static CatalogFragment newInstance(int index) {
        return new CatalogFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the map exists but has no catalogId key, the field becomes null instead of keeping 0.
        HashMap<String, Serializable> params = (HashMap<String, Serializable>)getActivity().getIntent().getSerializableExtra("XUriParams");
        if(params != null) {
            this.mCatalogId = (Integer) params.get("catalogId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and adapters are built once and reused when the view is asked for again, so
        // loaded pages survive and the first load runs only here.
        if(mFragmentView == null) {
            mFragmentView = inflater.inflate(
                R.layout.tabs_fragment_catalog, container, false);

            mPLAAdapter = new CatalogPLAAdapter(getActivity());
            PLAListView = (XPLAListView) mFragmentView.findViewById(R.id.catalog_list);
            // With this fragment as listener, pull-down runs onRefresh and pull-up runs
            // onLoadMore.
            PLAListView.setXListViewListener(this);

            mCatalogListAdapter = new CatalogListAdapter(getActivity());
            // The grid is made in code and placed as the list's header, so the child catalogs
            // scroll together with the items.
            catalogListView = new FitGridView(getActivity());
            catalogListView.setNumColumns(4);
            catalogListView.setPadding(5, 5, 5, 5);
            catalogListView.setAdapter(mCatalogListAdapter);

            PLAListView.addHeaderView(catalogListView);
            PLAListView.setAdapter(mPLAAdapter);

            // First load: the child-catalog grid and page 1 of the items.
            this.onRefresh();
        }

        // Called on every view request so that a reused view redraws what the adapter already
        // holds.
        mPLAAdapter.notifyDataSetChanged();
        return mFragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    private void fillCatalogListAdapter() {
        // Requests the catalog's info. A success sets the activity title and fills the grid with
        // the children, or drops the grid when there are none. A failure is ignored and leaves the
        // grid as it was.
        XApi.instance().getCatalogInfoApi()
            .setCatalogId(mCatalogId)
            .send(new RequestCallBack<String>(){

                @Override
                public void onStart() {
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    CatalogInfoData data = JSON.parseObject(responseInfo.result, CatalogInfoData.class);
                    // Expects result.frontCatalog and its children list in every response. A
                    // fragment that has left its screen has no title to set.
                    if(getActivity() != null) {
                        getActivity().setTitle(data.result.frontCatalog.title);
                    }
                    List<CatalogInfoData.Result.FrontCatalog.Child>children = data.result.frontCatalog.children;
                    // Zero children removes the whole grid header instead of showing an empty
                    // grid.
                    if(children.size() > 0) {
                        List<CatalogListItem> datas = new ArrayList<CatalogListItem>();
                        for(int i = 0; i < children.size(); i ++) {
                            CatalogListItem item = new CatalogListItem();
                            item.setCatalogId(children.get(i).frontCatalogId);
                            item.setIcon(children.get(i).icon);
                            item.setTitle(children.get(i).title);
                            datas.add(item);
                        }
                        // Old entries are cleared first so that a refresh replaces the grid: 8 old
                        // children and 6 new ones leave 6, not 14.
                        if(mCatalogListAdapter.getCount() > 0) {
                            mCatalogListAdapter.emptyData();
                        }

                        mCatalogListAdapter.addData(datas);
                        mCatalogListAdapter.notifyDataSetChanged();
                    }
                    else {
                        PLAListView.removeHeaderView(catalogListView);
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {

                }
            });
    }

    /**
     * Requests one page of the catalog's items. The page number travels into the callbacks, which
     * check it against currentPage before touching the adapter.
     */
    private void fillPLAAdapter(int page) {
        XApi.instance().getCatalogSearchApi()
            .setCatalogId(mCatalogId)
            .setPage(page)
            .send(new RequestCallBack<String>(){

                @Override
                public void onStart() {
                    // Marks a page request as running so that a second pull-up does not start
                    // another.
                    fillingPLAAdapter = true;
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // The answer to a page that a refresh has since replaced is dropped.
                    if(page != currentPage) {
                        return;
                    }
                    PLAData data = JSON.parseObject(responseInfo.result, PLAData.class);
                    List<PLAData.Result.Detail> details = data.result.details;
                    List<CatalogPLAItem> datas = new ArrayList<CatalogPLAItem>();
                    for(int i = 0; i < details.size(); i ++) {
                        PLAData.Result.Detail detail = details.get(i);
                        CatalogPLAItem item = new CatalogPLAItem();
                        item.setId(detail.id);
                        item.setTitle(detail.title);
                        // The price text is the yuan sign put before the minPrice string, e.g.
                        // "25" becomes "￥25".
                        item.setPrice("￥" + detail.minPrice);
                        item.setLikeCounter(detail.likeCounter);
                        item.setImageUrl(detail.cover.data.url);
                        // The size is taken only when both values are present. Width 300 with
                        // height null falls back to 100 by 100, not 300 by 100.
                        if(detail.cover.data.width != null && detail.cover.data.height != null) {
                            item.setImageWidth(detail.cover.data.width);
                            item.setImageHeight(detail.cover.data.height);
                        }
                        else {
                            item.setImageWidth(100);
                            item.setImageHeight(100);
                        }
                        datas.add(item);
                    }

                    // Pages are appended; loadPLAAdapter is what empties the list before page 1.
                    mPLAAdapter.addData(datas);
                    mPLAAdapter.notifyDataSetChanged();
                    // On the last page, pull-up loading is turned off so onLoadMore stops firing.
                    // Otherwise it is turned back on, for instance after a refresh of a list that
                    // had ended.
                    if(data.result.isEnd) {
                        PLAListView.setPullLoadEnable(false);
                    }
                    else {
                        PLAListView.setPullLoadEnable(true);
                    }

                    fillingPLAAdapter = false;
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // A failure for a page that a refresh has replaced changes neither the flag
                    // nor the counter.
                    if(page != currentPage) {
                        return;
                    }
                    fillingPLAAdapter = false;
                    // The failed page is asked for again by the next load-more.
                    currentPage--;
                }
            });
    }

    /**
     * Reloads the grid; the request replaces its entries when the answer arrives.
     */
    private void loadCatalogListAdapter() {
        this.fillCatalogListAdapter();
    }

    /**
     * Clears the items and restarts at page 1. Setting currentPage back to 1 makes any answer
     * still on its way for a later page count as stale.
     */
    private void loadPLAAdapter() {
        if(mPLAAdapter.getCount() > 0) {
            mPLAAdapter.emptyData();
        }

        currentPage = 1;
        this.fillPLAAdapter(currentPage);
    }

    private void addPLAAdapter() {
        // Pre-increment advances the page before the request, e.g. from 1 to 2. A failed request
        // rolls it back.
        this.fillPLAAdapter(++ currentPage);
    }

    /**
     * Reloads the grid and the first page together. stopRefresh is called at once, so the refresh
     * indicator ends before either request answers.
     */
    @Override
    public void onRefresh() {
        this.loadCatalogListAdapter();
        this.loadPLAAdapter();
        PLAListView.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        // The load-more indicator is stopped at once. A pull made while a page is loading is
        // simply dropped: while page 2 loads, a pull does nothing, and the next pull after it
        // arrives asks for page 3.
        PLAListView.stopLoadMore();
        if(!this.fillingPLAAdapter) {
            this.addPLAAdapter();
        }
    }

}
