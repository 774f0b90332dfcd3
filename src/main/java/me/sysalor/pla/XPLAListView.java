/*
 * Gives MultiColumnListView the same pull-to-refresh and load-more as XListView, through its own
 * PullLoadHelper, which sees every touch before normal dispatch. Its listener interface only
 * extends XListView's, so the helper's one setter takes it unchanged. As with XListView, each
 * callback must be followed by the matching stop call.
 */
package me.sysalor.pla;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.huewu.pla.lib.MultiColumnListView;

import me.sysalor.components.PullLoadHelper;
import me.sysalor.components.XListView;

/**
 * The PLA list with pull-to-refresh and load-more, the same contract as XListView.
 */
public class XPLAListView extends MultiColumnListView {

	public interface IXListViewListener extends XListView.IXListViewListener {
	}

	private final PullLoadHelper mPullLoad = new PullLoadHelper(this);

	public XPLAListView(Context context, AttributeSet attrs) {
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
		// The helper never consumes the touch, so the multi-column list keeps its own scrolling
		// and taps.
		mPullLoad.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
}
