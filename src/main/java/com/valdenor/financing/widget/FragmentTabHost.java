/*
 * Shows one fragment per tab in a container view, using the tab's tag as the fragment tag.
 * onTabChanged hides the previous tab's fragment and shows or creates the new one in a single
 * transaction. It then passes the tab id to the listener given through setOnTabChangedListener.
 */
package com.valdenor.financing.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

/**
 * 以Fragment为内容的TabHost。每个Tab的Fragment只创建一次，切换时隐藏和显示，
 * 所以被显示的Fragment会收到onHiddenChanged(false)。
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

	/**
	 * Maps tab tag to tab info; a second tab with the same tag replaces the first.
	 */
	private final Map<String, TabInfo> mTabs = new HashMap<String, TabInfo>();
	private Context mContext;
	private FragmentManager mFragmentManager;
	private int mContainerId;
	private TabInfo mLastTab;
	private OnTabChangeListener mOnTabChangeListener;

	private static final class TabInfo {
		private final String tag;
		private final Class<?> clss;
		private final Bundle args;
		/**
		 * Found by tag in addTab, so a fragment the manager restored is reused; otherwise it is
		 * created when the tab is first selected.
		 */
		private Fragment fragment;

		TabInfo(String tag, Class<?> clss, Bundle args) {
			this.tag = tag;
			this.clss = clss;
			this.args = args;
		}
	}

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must run before addTab, which uses the context and manager stored here.
	 */
	public void setup(Context context, FragmentManager manager, int containerId) {
		super.setup();
		mContext = context;
		mFragmentManager = manager;
		mContainerId = containerId;
		// Registers this class with TabHost itself; the overridden setter below only stores the
		// outside listener, so it cannot displace this one.
		super.setOnTabChangedListener(this);
	}

	@Override
	public void setOnTabChangedListener(OnTabChangeListener listener) {
		mOnTabChangeListener = listener;
	}

	public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
		tabSpec.setContent(new TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				// Each tab gets an empty zero-size view, since its real content is the fragment in
				// the container.
				View v = new View(mContext);
				v.setMinimumWidth(0);
				v.setMinimumHeight(0);
				return v;
			}
		});
		String tag = tabSpec.getTag();
		TabInfo info = new TabInfo(tag, clss, args);
		info.fragment = mFragmentManager.findFragmentByTag(tag);
		mTabs.put(tag, info);
		addTab(tabSpec);
		// A TabHost selects its first tab when it is added; one that does not still shows it.
		if (mLastTab == null) {
			onTabChanged(tag);
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		TabInfo newTab = mTabs.get(tabId);
		// Reselecting the current tab, or an unknown tag, skips the transaction but still notifies
		// the listener.
		if (newTab != null && newTab != mLastTab) {
			FragmentTransaction ft = mFragmentManager.beginTransaction();
			if (mLastTab != null && mLastTab.fragment != null) {
				ft.hide(mLastTab.fragment);
			}
			if (newTab.fragment == null) {
				// Fragment.instantiate needs a public no-argument constructor and sets args as the
				// fragment's arguments.
				newTab.fragment = Fragment.instantiate(mContext, newTab.clss.getName(), newTab.args);
				ft.add(mContainerId, newTab.fragment, newTab.tag);
			} else {
				ft.show(newTab.fragment);
			}
			mLastTab = newTab;
			// commit runs later, not at once, and throws if called after the host has saved its
			// state.
			ft.commit();
		}
		if (mOnTabChangeListener != null) {
			mOnTabChangeListener.onTabChanged(tabId);
		}
	}
}
