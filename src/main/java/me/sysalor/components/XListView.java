/*
 * Adds pull-to-refresh and load-more to a plain ListView by handing all of it to one
 * PullLoadHelper. Setters and stop calls forward to the helper, and every touch passes through it
 * first. A caller must call stopRefresh or stopLoadMore after each callback, or no further one
 * comes.
 */
package me.sysalor.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list with pull-to-refresh and load-more, the logic of which lives in PullLoadHelper.
 */
public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final PullLoadHelper mPullLoad = new PullLoadHelper(this);

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mPullLoad.setListener(listener);
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoad.setPullLoadEnable(enable);
    }

    public void stopRefresh() {
        mPullLoad.stopRefresh();
    }

    public void stopLoadMore() {
        mPullLoad.stopLoadMore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The helper only watches the touch, and the list's own result is returned unchanged, so
        // scrolling and item taps still work.
        mPullLoad.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
