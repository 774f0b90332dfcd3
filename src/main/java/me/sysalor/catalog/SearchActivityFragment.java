/*
 * Keeps the criteria from the last search() and builds its list view once, loading page 1 from
 * onCreateView. Once that view exists, each later search() reloads from page 1, and onLoadMore
 * appends the next page when no page request is running. The currentPage counter, the
 * fillingAdapter flag and the keywords list reference are shared between these calls and the
 * request callbacks. An answer whose page or keywords list no longer matches is dropped, so
 * results from an old search or page never reach the adapter.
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

import java.util.ArrayList;
import java.util.List;

import me.sysalor.R;
import me.sysalor.api.XApi;
import me.sysalor.api.data.PLAData;
import me.sysalor.choice.adapter.ChoicePLAAdapter;
import me.sysalor.choice.adapter.ChoicePLAItem;
import me.sysalor.components.BaseFragment;
import me.sysalor.pla.XPLAListView;

/**
 * Paged item list for search results. It uses the choice layout and ChoicePLAAdapter, and its
 * request carries the criteria of the last search() with the page number.
 */
public class SearchActivityFragment extends BaseFragment implements XPLAListView.IXListViewListener {

    private ChoicePLAAdapter mAdapter;
    private View mFragmentView;
    private XPLAListView listView;
    /**
     * Page most recently requested; callbacks compare their own page with it.
     */
    private Integer currentPage = 1;
    /**
     * True from a page request's start until its current answer arrives or fails; onLoadMore does
     * nothing while it is set.
     */
    private boolean fillingAdapter = false;
    /**
     * Criteria of the last search(), any of which may be null. They are read again for every page
     * request.
     */
    private ArrayList<String> mKeywords;
    private Integer mCatalog;
    private ArrayList<Integer> mTags;

    /**
     * The index is ignored and no arguments are set.
     */
    public static SearchActivityFragment newInstance(int index) {
        return new SearchActivityFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built once and reused. The first load here uses whatever criteria search() stored before
        // the view existed.
        if(mFragmentView == null) {
            mFragmentView = inflater.inflate(
                R.layout.tabs_fragment_choice, container, false);

            listView = (XPLAListView) mFragmentView.findViewById(R.id.choice_list);
            listView.setXListViewListener(this);
            mAdapter = new ChoicePLAAdapter(getActivity());
            listView.setAdapter(mAdapter);

            this.onRefresh();
        }

        // Called on every view request so that a reused view redraws what the adapter already
        // holds.
        mAdapter.notifyDataSetChanged();
        return mFragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    /**
     * Sets the criteria; once the list is shown, a new search reloads it from page 1.
     */
    public void search(ArrayList<String> keywords, Integer catalog, ArrayList<Integer> tags) {
        // The list object itself is kept, and fillAdapter later compares it by reference to spot a
        // newer search.
        mKeywords = keywords;
        mCatalog = catalog;
        mTags = tags;
        // Before the view exists, this only stores the criteria, because onRefresh needs the list
        // view and adapter made in onCreateView.
        if (mFragmentView != null) {
            this.onRefresh();
        }
    }

    private void fillAdapter(int page) {
        // Snapshot of the keywords list reference at request time. Only this reference, not
        // catalog or tags, is compared with the current search. searchByKeyword in the activity
        // makes a new list each time, so even a repeat of the same word marks older answers as
        // stale.
        final ArrayList<String> keywords = mKeywords;
        XApi.instance().getSearchApi()
            .setKeywords(mKeywords)
            .setCatalog(mCatalog)
            .setTags(mTags)
            .setPage(page)
            .send(new RequestCallBack<String>(){

                @Override
                public void onStart() {
                    // Marks a page request as running so that a second pull-up does not start
                    // another.
                    fillingAdapter = true;
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // The answer to a page or a search that a refresh has since replaced is
                    // dropped.
                    if(page != currentPage || keywords != mKeywords) {
                        return;
                    }
                    PLAData data = JSON.parseObject(responseInfo.result, PLAData.class);
                    List<PLAData.Result.Detail> details = data.result.details;
                    List<ChoicePLAItem> datas = new ArrayList<ChoicePLAItem>();
                    for(int i = 0; i < details.size(); i ++) {
                        PLAData.Result.Detail detail = details.get(i);
                        ChoicePLAItem item = new ChoicePLAItem();
                        item.setId(detail.id);
                        item.setTitle(detail.title);
                        // The price text is the yuan sign put before the minPrice string, e.g.
                        // "25" becomes "￥25".
                        item.setPrice("￥" + detail.minPrice);
                        item.setLikeCounter(detail.likeCounter);
                        item.setImageUrl(detail.cover.data.url);
                        // The size is used only when both values are present; otherwise the item
                        // gets 100 by 100.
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

                    // Pages are appended; loadAdapter empties the list before page 1.
                    mAdapter.addData(datas);
                    mAdapter.notifyDataSetChanged();
                    // On the last page, pull-up loading is turned off. Otherwise it is turned back
                    // on, for instance after a new search.
                    if(data.result.isEnd) {
                        listView.setPullLoadEnable(false);
                    }
                    else {
                        listView.setPullLoadEnable(true);
                    }

                    fillingAdapter = false;
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // A failure for a replaced page or search changes neither the flag nor the
                    // counter.
                    if(page != currentPage || keywords != mKeywords) {
                        return;
                    }
                    fillingAdapter = false;
                    // The failed page is asked for again by the next load-more.
                    currentPage--;
                }
            });
    }

    /**
     * Clears the items and restarts at page 1. Resetting currentPage makes any answer still on its
     * way for a later page count as stale.
     */
    private void loadAdapter() {
        if(mAdapter.getCount() > 0) {
            mAdapter.emptyData();
        }

        currentPage = 1;
        this.fillAdapter(currentPage);
    }

    private void addAdapter() {
        // The page advances before the request, e.g. from 1 to 2, and is rolled back if the
        // request fails.
        fillAdapter(++ currentPage);
    }

    /**
     * stopRefresh is called at once, so the indicator ends before page 1 arrives.
     */
    @Override
    public void onRefresh() {
        this.loadAdapter();
        listView.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        // The indicator is stopped at once. A pull made while a page is loading is dropped rather
        // than queued.
        listView.stopLoadMore();
        if(!this.fillingAdapter) {
            this.addAdapter();
        }
    }

}
