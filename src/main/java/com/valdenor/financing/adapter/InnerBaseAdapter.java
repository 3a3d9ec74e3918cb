/*
 * Keeps one list and serves count, items and row ids from it, treating a null list as empty;
 * subclasses only build the rows.
 */
package com.valdenor.financing.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类。mData就是调用者传入的列表本身（不复制），调用者修改后自行刷新。
 */
public abstract class InnerBaseAdapter<T> extends BaseAdapter {

	protected List<T> mData;

	public void setData(List<T> data, boolean notify) {
		mData = data;
		if (notify) {
			notifyDataSetChanged();
		}
	}

	public T getData(int position) {
		// With a null list this returns null; an index outside the list still throws from the
		// list.
		return mData == null ? null : mData.get(position);
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return getData(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
