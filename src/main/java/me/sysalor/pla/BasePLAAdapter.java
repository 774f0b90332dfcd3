/*
 * Base adapter for the staggered lists. It keeps one item list that later pages are appended to,
 * and that list drives the count, the item lookup and the position-based ids.
 */
package me.sysalor.pla;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

import me.sysalor.core.BaseItem;

/** PLA列表的BaseAdapter */
public abstract class BasePLAAdapter extends BaseAdapter {

	protected List<BaseItem> mDatas;
	protected Context mCtx;

	public BasePLAAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * <p>将新旧列表数据进行合并</p>
	 * @param newList
	 */
	public void addData(List<? extends BaseItem> newList) {
		if (newList == null || newList.size() == 0)
			return;

		if (mDatas != null) {
			mDatas.addAll(newList);
		} else {
			// The first non-empty list is adopted as the backing list itself rather than copied,
			// so later appends and clears also change the caller's list.
			mDatas = (List<BaseItem>) newList;
		}
	}

	/** 清空所有数据 */
	public void emptyData() {
		if (mDatas != null) {
			mDatas.clear();
		}
	}

	/**
	 * <p>获取所有的数据</p>
	 * @return List<BaseItem>
	 */
	public List<BaseItem> getListData() {
		return mDatas;
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null while the list is empty; otherwise the position goes straight to List.get.
		return (mDatas == null || mDatas.size() == 0) ? null : mDatas
				.get(position);
	}

	public Object getList() {
		return mDatas;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

}
