/*
 * Shows the featured-products tab as a staggered grid with pull-to-refresh and load-more. Refresh
 * clears the adapter and requests page 1; load-more requests the next page. Each response is
 * turned into ChoicePLAItem objects and appended to the adapter. currentPage and fillingAdapter
 * are shared by the request callbacks and the list callbacks, so stale responses are dropped and
 * only one load-more runs at a time.
 */
package me.sysalor.choice;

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

public class ChoiceFragment extends BaseFragment implements XPLAListView.IXListViewListener {

    public static ChoiceFragment newInstance(int index) {
        return new ChoiceFragment();
    }

    private XPLAListView listView;
    private ChoicePLAAdapter mAdapter;
    private View mFragmentView;
    private Integer currentPage = 1;
    /**
     * Set from the start of a request until its success or failure handler runs. While it is true,
     * onLoadMore sends no new request.
     */
    private boolean fillingAdapter = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle("精选");
        // The inflated view is kept in a field and reused when the fragment's view is built again.
        // The list, adapter and loaded pages survive, and the first refresh runs only once.
        if (mFragmentView == null) {
            mFragmentView = inflater.inflate(R.layout.tabs_fragment_choice,container,false);
            listView = (XPLAListView) mFragmentView.findViewById(R.id.choice_list);
            listView.setXListViewListener(this);

            mAdapter = new ChoicePLAAdapter(getActivity());
            listView.setAdapter(mAdapter);

            onRefresh();
        }

        mAdapter.notifyDataSetChanged();

        return mFragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    /**
     * The callback closes over page, which lets each response be checked against currentPage when
     * it arrives.
     */
    private void fillAdapter(int page) {
        XApi.instance().getChoiceApi().setPage(page).send(new RequestCallBack<String>() {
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

                List<ChoicePLAItem> datas = new ArrayList<ChoicePLAItem>();
                for (int i = 0; i < data.result.details.size(); i++) {
                    PLAData.Result.Detail detail = data.result.details.get(i);
                    ChoicePLAItem item = new ChoicePLAItem();
                    item.setId(detail.id);
                    item.setTitle(detail.title);
                    // The price text is the minimum price shown with a yen or yuan sign in front.
                    item.setPrice("￥" + detail.minPrice);
                    item.setLikeCounter(detail.likeCounter);
                    item.setImageUrl(detail.cover.data.url);
                    // If the cover has no size, a 100x100 placeholder is used, which makes the
                    // card square, as tall as its column is wide.
                    if(null != detail.cover.data.width && null != detail.cover.data.height ) {
                        item.setImageWidth(detail.cover.data.width);
                        item.setImageHeight(detail.cover.data.height);
                    } else {
                        item.setImageWidth(100);
                        item.setImageHeight(100);
                    }

                    datas.add(item);
                }

                mAdapter.addData(datas);
                mAdapter.notifyDataSetChanged();

                // When the server marks this page as the last, load-more is turned off. Otherwise
                // it is turned on again.
                if (data.result.isEnd) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }

                fillingAdapter = false;
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Failures of replaced pages are ignored in the same way as their successes.
                if (page != currentPage) {
                    return;
                }
                // For example, if page 3 fails, currentPage drops back to 2, and the next
                // load-more raises it to 3 again.
                fillingAdapter = false;
                // The failed page is asked for again by the next load-more.
                currentPage -= 1;
            }
        });
    }

    /**
     * Old items are removed before page 1 is asked for, so the refreshed list does not repeat
     * them.
     */
    private void loadAdapter() {
        if (mAdapter.getCount() > 0) {
            mAdapter.emptyData();
        }

        currentPage = 1;

        fillAdapter(currentPage);
    }

    /**
     * The page counter is raised before the request is sent. A failed request lowers it again.
     */
    private void addAdapter() {
        currentPage += 1;

        fillAdapter(currentPage);
    }

    @Override
    public void onRefresh() {
        loadAdapter();
        // The refresh header is stopped right after the request is sent, not when the data
        // arrives.
        listView.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        // The footer is stopped first, even when a load is already in progress and no new request
        // is sent.
        listView.stopLoadMore();
        if (false == fillingAdapter) {
            addAdapter();
        }
    }
}
