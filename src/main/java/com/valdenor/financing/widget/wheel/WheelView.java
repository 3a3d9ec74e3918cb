package com.valdenor.financing.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valdenor.financing.widget.wheel.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：显示若干行文字，中间一行为当前项。上下拖动或点击上下的行改变当前项。
 */
public class WheelView extends View {

	private static final int ROW_HEIGHT_DP = 40;

	private final List<OnWheelChangedListener> mListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int mRowHeight;
	private AbstractWheelTextAdapter mAdapter;
	private int mVisibleItems = 5;
	private int mCurrentItem;
	private float mDownY;
	private int mDownItem;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		mRowHeight = (int) (ROW_HEIGHT_DP * density);
		mPaint.setTextSize(18 * density);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mListeners.add(listener);
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		mAdapter = adapter;
		mCurrentItem = 0;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	private void changeCurrentItem(int item) {
		int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
		item = Math.max(0, Math.min(count - 1, item));
		if (item != mCurrentItem && item >= 0) {
			int old = mCurrentItem;
			mCurrentItem = item;
			invalidate();
			for (OnWheelChangedListener listener : mListeners) {
				listener.onChanged(this, old, item);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(mRowHeight * mVisibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mAdapter == null) {
			return;
		}
		int centerY = getHeight() / 2;
		for (int i = 0; i < mAdapter.getItemsCount(); i++) {
			int rowCenter = centerY + (i - mCurrentItem) * mRowHeight;
			if (Math.abs(rowCenter - centerY) > getHeight() / 2) {
				continue;
			}
			mPaint.setColor(i == mCurrentItem ? Color.BLACK : Color.GRAY);
			CharSequence text = mAdapter.getText(i);
			if (text != null) {
				canvas.drawText(text.toString(), getWidth() / 2f, rowCenter - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getY();
			mDownItem = mCurrentItem;
			return true;
		case MotionEvent.ACTION_MOVE:
			changeCurrentItem(mDownItem + Math.round((mDownY - event.getY()) / mRowHeight));
			return true;
		case MotionEvent.ACTION_UP:
			if (Math.abs(event.getY() - mDownY) < mRowHeight / 4) {
				// 点击：按点中的行相对中间行的位置移动
				changeCurrentItem(mCurrentItem + Math.round((event.getY() - getHeight() / 2f) / mRowHeight));
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
