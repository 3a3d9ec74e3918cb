/*
 * Shows a row of small buttons as page indicators. setPointCount rebuilds the row with every point
 * unselected; setSelectedIndex moves the selected background and tells an optional listener.
 * setPointCount must run first, since points is null until then.
 */
package com.valdenor.financing.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valdenor.financing.R;

/**
 * 轮播图下的指示button
 */
public class IndicatorPointView extends LinearLayout {

	public interface PointSelectLisenter {
		public void onPointSelected(int position);
	}

	private Button[] points;
	private int selectIndex = -1;

	private LayoutParams layoutParams;
	private int count;
	private Context context;
	private PointSelectLisenter lisenter;
	
	public PointSelectLisenter getLisenter() {
		return lisenter;
	}

	public void setLisenter(PointSelectLisenter lisenter) {
		this.lisenter = lisenter;
	}

	public IndicatorPointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// One params object, 18 by 18 pixels with a 10 pixel left margin, is shared by every
		// point.
		layoutParams = new LayoutParams(18, 18);
		layoutParams.leftMargin = 10;
	}

	public IndicatorPointView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		this(context, attrs);
	}

	public void setPointCount(int count) {
		this.removeAllViews();
		this.count = count;
		// Reset so the next setSelectedIndex repaints and notifies, even for the index selected
		// before.
		selectIndex = -1;
		points = new Button[count];
		for (int i = 0; i < count; i++) {
			Button btn = new Button(this.context);
			btn.setLayoutParams(layoutParams);
			btn.setBackgroundResource(R.drawable.banner_point_no_select);
			addView(btn);
			points[i] = btn;
		}
	}

	public void setSelectedIndex(int index) {
		// Index 0 is painted selected even when it already is; otherwise a repeated index returns
		// without notifying. Indices outside 0 to count-1 throw.
		if (index == 0 && points.length > 0) {
			points[0].setBackgroundResource(R.drawable.banner_point_be_select);
		}
		if(index == selectIndex){
			return ;
		}
		if (selectIndex >= 0) {
			points[selectIndex]
					.setBackgroundResource(R.drawable.banner_point_no_select);
		}
		selectIndex = index;
		points[selectIndex]
				.setBackgroundResource(R.drawable.banner_point_be_select);
		if (this.lisenter != null) {
			this.lisenter.onPointSelected(index);
		}
	}

}
