package me.sysalor.components;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Pull-to-refresh and load-more of XListView and XPLAListView. A pull down at the top, released,
 * calls onRefresh; reaching the end while scrolling, or tapping the footer, calls onLoadMore while
 * loading is enabled. Each call waits for stopRefresh or stopLoadMore before it can come again.
 */
public class PullLoadHelper implements AbsListView.OnScrollListener {

    private static final int PULL_DISTANCE_DP = 60;

    private final ListView mList;
    private final TextView mFooter;
    private XListView.IXListViewListener mListener;
    private boolean mPullLoadEnable = false;
    private boolean mRefreshing = false;
    private boolean mLoading = false;
    private boolean mScrolling = false;
    private float mDownY = -1;

    public PullLoadHelper(ListView list) {
        mList = list;
        mFooter = new TextView(list.getContext());
        mFooter.setGravity(Gravity.CENTER);
        int padding = (int) (12 * list.getResources().getDisplayMetrics().density);
        mFooter.setPadding(0, padding, 0, padding);
        mFooter.setText("加载更多");
        mFooter.setVisibility(View.GONE);
        mFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        // The footer sits in a box that stays in the list, so hiding it needs no change of footers.
        LinearLayout footerBox = new LinearLayout(list.getContext());
        footerBox.addView(mFooter, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        list.addFooterView(footerBox, null, false);
        list.setOnScrollListener(this);
    }

    public void setListener(XListView.IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        mFooter.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void stopRefresh() {
        mRefreshing = false;
    }

    public void stopLoadMore() {
        mLoading = false;
        mFooter.setText("加载更多");
    }

    /** Sees every touch of the list, before its children do. */
    public void onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getRawY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && mDownY >= 0) {
            float pulled = ev.getRawY() - mDownY;
            mDownY = -1;
            if (pulled > PULL_DISTANCE_DP * mList.getResources().getDisplayMetrics().density && isAtTop()
                    && !mRefreshing && mListener != null) {
                mRefreshing = true;
                mListener.onRefresh();
            }
        }
    }

    private boolean isAtTop() {
        return mList.getFirstVisiblePosition() == 0
                && (mList.getChildCount() == 0 || mList.getChildAt(0).getTop() >= mList.getPaddingTop());
    }

    private void loadMore() {
        if (mPullLoadEnable && !mLoading && mListener != null) {
            mLoading = true;
            mFooter.setText("加载中…");
            mListener.onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrolling = scrollState != SCROLL_STATE_IDLE;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrolling && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadMore();
        }
    }
}
