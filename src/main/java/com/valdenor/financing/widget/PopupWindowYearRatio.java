/*
 * Shows a full-screen popup with a wheel of annual-rate choices and reports the choice when it
 * closes. Scrolling the wheel updates the current label and its value in onChanged, and every
 * close goes through dismiss, which hands both to the listener. Confirm and a tap on temp_view
 * both report the current selection, while cancel reports an empty label.
 */
package com.valdenor.financing.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valdenor.financing.R;
import com.valdenor.financing.adapter.TextWheelSimpleAdapter;
import com.valdenor.financing.widget.wheel.OnWheelChangedListener;
import com.valdenor.financing.widget.wheel.WheelView;

/**
 * 选择年利率化
 */
public class PopupWindowYearRatio extends PopupWindow implements OnWheelChangedListener, OnClickListener {
	public interface OnPupWindowListener {
		void onPupWindowClick(String year_ratio, int normal_value);
	}

	private final Context mContext;
	private WheelView mYearRatioWheel;
	private TextView mBtnConfirm;
	private TextView mBtnCancel;
	private View temp_view;

	/**
	 * String ids shown on the wheel; mYearValue is a parallel array, so index 2 maps
	 * autobid_ratio_twelve to 1200. Both arrays must keep the same length and order.
	 */
	protected Integer[] mYearRatio = {
			R.string.autobid_ratio_no,
			R.string.autobid_ratio_eight,
			R.string.autobid_ratio_twelve,
			R.string.autobid_ratio_fifteen,
	};
	
	protected int[] mYearValue = {0, 800, 1200, 1500};

	/**
	 * These defaults are what gets reported if the wheel is never moved.
	 */
	protected String mCurrentYearRatio = "不限";
	protected int mNormalValue = 0;

	private OnPupWindowListener listener;
	
	public void setListener(OnPupWindowListener s) {
		this.listener = s;
	}


	private View mMenuView;

	@SuppressWarnings("deprecation")
	public PopupWindowYearRatio(Context context) {
		super();
		LayoutInflater minflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mMenuView = minflater.inflate(R.layout.popupwindow_yearratio, null);

		mContext = context;

		this.setContentView(mMenuView);

		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.FILL_PARENT);

		this.setFocusable(true);

		// 0x0000 is fully transparent, so only the inflated layout is visible.
		ColorDrawable dw = new ColorDrawable(0x0000);
		this.setBackgroundDrawable(dw);

		temp_view = mMenuView.findViewById(R.id.temp_view);
		// A tap on temp_view closes the popup and, through dismiss, reports the current selection
		// just like confirm.
		temp_view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		mYearRatioWheel = (WheelView)mMenuView.findViewById(R.id.id_province);
		mBtnConfirm = (TextView)mMenuView.findViewById(R.id.confirm_tv);
		mBtnCancel = (TextView)mMenuView.findViewById(R.id.cancel_tv);
		
		setUpListener();
		setUpData();
	}

	/**
	 * 添加listener
	 */
	private void setUpListener() {
		mYearRatioWheel.addChangingListener(this);
		mBtnConfirm.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
	}

	/**
	 * 设置年化利率选项数据
	 */
	private void setUpData() {
		mYearRatioWheel.setViewAdapter(new TextWheelSimpleAdapter<Integer>(mContext, mYearRatio));
		// Seven rows are shown although only four choices exist.
		mYearRatioWheel.setVisibleItems(7);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Reads the wheel's current item instead of newValue, then indexes both arrays with it.
		int pCurrent = mYearRatioWheel.getCurrentItem();
		mCurrentYearRatio = mContext.getResources().getString(mYearRatio[pCurrent]);
		mNormalValue = mYearValue[pCurrent];
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Runs on every dismissal, including the ones the popup triggers itself, so the listener
		// must recognize a cancel by the empty label.
		if (listener != null) {
			listener.onPupWindowClick(mCurrentYearRatio, mNormalValue);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_tv:
			dismiss();
			break;
		case R.id.cancel_tv:
			// An empty ratio marks a cancel. The value still carries the last selection, and the
			// selection is kept for the next showing.
			String ratio = mCurrentYearRatio;
			mCurrentYearRatio = "";
			dismiss();
			mCurrentYearRatio = ratio;
			break;
		}	
	}
}
