/*
 * Shows the account's like list as a paged list with pull-to-refresh and load-more. onRefresh
 * empties the adapter and requests page 1, and onLoadMore requests the next page unless a request
 * is pending. Every response is checked against currentPage, so answers for a page that a refresh
 * has replaced are dropped. Kept answers are parsed from JSON into LikeListPLAItem rows and
 * appended, and isEnd decides whether load-more stays on. currentPage and fillingAdapter are the
 * state shared by these steps, and a session-ended code sends the user to the login screen.
 */
package me.sysalor.mine;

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
import me.sysalor.components.BaseFragment;
import me.sysalor.core.XUri;
import me.sysalor.mine.adapter.LikeListPLAAdapter;
import me.sysalor.mine.adapter.LikeListPLAItem;
import me.sysalor.pla.XPLAListView;

public class LikeListFragment extends BaseFragment implements XPLAListView.IXListViewListener {

    private XPLAListView listView;
    private LikeListPLAAdapter mAdapter;
    private View mFragmentView;
    /**
     * Kept so the no-argument setTitle() can put the title back; onCreateView sets it again to the
     * same text.
     */
    private CharSequence mTopBarTitle = "我的收藏";
    /**
     * The page last requested: it starts at 1, a refresh sets it back to 1, load-more raises it by
     * one, and a failure on that page lowers it again.
     */
    private Integer currentPage = 1;
    /**
     * Set in a request's onStart and cleared when its answer is handled; onLoadMore sends nothing
     * while it is true.
     */
    private boolean fillingAdapter = false;

    public static LikeListFragment newInstance(int index) {
        return new LikeListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle("我的收藏");
        // The view is inflated once and then kept, so later calls reuse it and only the first call
        // sets up the list and requests page 1.
        if (mFragmentView == null) {
            mFragmentView = inflater.inflate(R.layout.like_list_fragment, container, false);
            
            listView = (XPLAListView) mFragmentView.findViewById(R.id.choice_list);
            listView.setXListViewListener(this);
            mAdapter = new LikeListPLAAdapter(getActivity());
            listView.setAdapter(mAdapter);
            
            onRefresh();
        }
        
        // Redraws the rows already held each time the kept view is handed back.
        mAdapter.notifyDataSetChanged();
        
        return mFragmentView;
    }
    
    private void setTitle() {
        if (mTopBarTitle != null) getActivity().setTitle(mTopBarTitle);
    }
    
    private void setTitle(CharSequence title) {
        mTopBarTitle = title;
        getActivity().setTitle(mTopBarTitle);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Do nothing
    }
    
    private void fillAdapter(int page) {
        // Each callback holds its own page and compares it with currentPage; currentPage is an
        // Integer, so != unboxes it and compares values, not references.
        XApi.instance().getLikeListApi().setPage(page).send(new RequestCallBack<String>() {

            @Override
            public void onStart() {
                fillingAdapter = true;
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The answer to a page that a refresh has since replaced is dropped.
                if (page != currentPage) {
                    return;
                }
                PLAData data = JSON.parseObject(responseInfo.result, PLAData.class);
                // An ended session (100202) has no list; it gets the login screen, as a like does.
                if (data.status.code == 100202) {
                    fillingAdapter = false;
                    XUri.toUriAct(getActivity(), "sysalor://login/");
                    return;
                }
                List<LikeListPLAItem> datas = new ArrayList<LikeListPLAItem>();
                for (int i = 0; i < data.result.details.size(); ++i) {
                    PLAData.Result.Detail detail = data.result.details.get(i);
                    LikeListPLAItem item = new LikeListPLAItem();
                    item.setId(detail.id);
                    item.setTitle(detail.title);
                    // The price text is the yuan sign followed by minPrice, e.g. minPrice 99 gives
                    // "￥99".
                    item.setPrice("￥" + detail.minPrice);
                    item.setLikeCounter(detail.likeCounter);
                    item.setImageUrl(detail.cover.data.url);
                    // If either cover size is missing, both are replaced by 100, giving a square
                    // 100 by 100 box.
                    if (detail.cover.data.width == null || detail.cover.data.height == null) {
                        item.setImageWidth(100);
                        item.setImageHeight(100);
                    } else {
                        item.setImageWidth(detail.cover.data.width);
                        item.setImageHeight(detail.cover.data.height);
                    }
                    datas.add(item);
                }
                // Rows are always appended here; only loadAdapter empties the adapter.
                mAdapter.addData(datas);
                mAdapter.notifyDataSetChanged();
                // With isEnd true, load-more is turned off until a later page answer has isEnd
                // false.
                if (data.result.isEnd) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }
                fillingAdapter = false;
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (page != currentPage) {
                    return;
                }
                fillingAdapter = false;
                // The failed page is asked for again by the next load-more.
                --currentPage;
                // The answer can arrive after the fragment has left its activity; the toast is
                // shown only while getActivity() is not null.
                if (getActivity() != null) {
                    toast("网络错误");
                }
            }
            
        });
    }
    
    /**
     * A refresh does not check fillingAdapter: it always sends, and a pending answer for a later
     * page then fails the page check and is dropped.
     */
    private void loadAdapter() {
        if (mAdapter.getCount() > 0) {
            mAdapter.emptyData();
        }
        currentPage = 1;
        fillAdapter(currentPage);
    }
    
    private void addAdapter() {
        // The page number advances before the request and is rolled back if the request fails.
        fillAdapter(++currentPage);
    }

    @Override
    public void onRefresh() {
        loadAdapter();
        // stopRefresh runs right after the request is sent, not when the answer comes, so the pull
        // indicator closes before the rows change.
        listView.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        // The indicator is stopped first, so a load-more that is skipped still closes it.
        listView.stopLoadMore();
        // A load-more made while a request is pending is dropped, not queued.
        if (!fillingAdapter) {
            addAdapter();
        }
    }

}
