/*
 * Finds the NavigationBar in a fragment's layout on first request, caches it and registers the
 * fragment as its listener, so subclasses receive bar item clicks through NavgationListener.
 */
package com.valdenor.financing.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valdenor.financing.R;
import com.valdenor.financing.widget.NavigationBar;

public abstract class BaseNavFragment extends BaseFragment implements NavigationBar.NavgationListener {
	private NavigationBar mNavigationBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Keeps the stock Fragment behaviour; subclasses override this to build their own view.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * 获取NavigationBar控件
	 * 
	 * @param contentView
	 *            Activity的视图
	 * @return 导航条控件
	 */
	protected NavigationBar getNavigationBar(View contentView) {
		// After the first successful lookup the cached bar is returned and contentView is ignored;
		// a layout without nav_bar throws rather than returning null.
		if (mNavigationBar == null) {
			mNavigationBar = (NavigationBar) contentView.findViewById(R.id.nav_bar);
			if (mNavigationBar == null) {
				throw new UnsupportedOperationException(getClass()
						.getCanonicalName()
						+ " can not found NavigationBar widget from content view,"
						+ "pelese check your layout xml,"
						+ "and this method can't invoke before setContentView(...)");
			}
			mNavigationBar.setNavgationListener(this);
		}
		return mNavigationBar;
	}

	
}
