package com.valdenor.financing.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdenor.financing.R;

/**
 * 页面顶部的导航条：居中的标题，左右两侧的导航项。点击导航项时回调NavgationListener。
 */
public class NavigationBar extends RelativeLayout implements View.OnClickListener {

	public interface NavgationListener {
		void onItemClick(View v, NavItem item, NavigationBar nav);
	}

	public interface NavItem {
		enum ResType {
			string, drawable, layout
		}

		int getResId();

		ResType getResType();

		int getId();
	}

	private final TextView mTitleView;
	private final ViewGroup mLeftBox;
	private final ViewGroup mRightBox;
	private NavgationListener mListener;

	public NavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.template_nav_bar, this, true);
		mTitleView = (TextView) findViewById(R.id.template_nav_title);
		mLeftBox = (ViewGroup) findViewById(R.id.template_nav_left_box);
		mRightBox = (ViewGroup) findViewById(R.id.template_nav_right_box);
	}

	public void setTitle(int resId) {
		mTitleView.setText(resId);
	}

	public void setTitle(String title) {
		mTitleView.setText(title);
	}

	public void addFromLeft(NavItem item) {
		mLeftBox.addView(createItemView(item));
	}

	public void addFromRight(NavItem item) {
		mRightBox.addView(createItemView(item));
	}

	public void setNavgationListener(NavgationListener listener) {
		mListener = listener;
	}

	private View createItemView(NavItem item) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view;
		switch (item.getResType()) {
		case drawable:
			view = inflater.inflate(R.layout.template_nav_item_img, this, false);
			((ImageView) view).setImageResource(item.getResId());
			break;
		case string:
			view = inflater.inflate(R.layout.template_nav_item_txt, this, false);
			((TextView) view).setText(item.getResId());
			break;
		default:
			view = inflater.inflate(item.getResId(), this, false);
			break;
		}
		view.setTag(item);
		view.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (mListener != null) {
			mListener.onItemClick(v, (NavItem) v.getTag(), this);
		}
	}
}
