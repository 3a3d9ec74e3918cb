package com.valdenor.financing.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 放在滚动页面中的ListView：按全部行的高度测量，自身不滚动。
 */
public class RigidListView extends CustomListView {

	public RigidListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
