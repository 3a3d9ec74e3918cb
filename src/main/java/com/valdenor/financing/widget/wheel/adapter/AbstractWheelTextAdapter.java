package com.valdenor.financing.widget.wheel.adapter;

import android.content.Context;

/**
 * 滚轮的文字数据
 */
public abstract class AbstractWheelTextAdapter {

	protected Context context;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	/** 供WheelView读取每一行的文字 */
	public CharSequence getText(int index) {
		return getItemText(index);
	}
}
