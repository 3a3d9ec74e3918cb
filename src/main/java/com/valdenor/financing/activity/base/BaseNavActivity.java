/*
 * Adds a navigation bar to BaseActivity. The bar is looked up once from the content view, and the
 * activity itself is registered as its item listener.
 */
package com.valdenor.financing.activity.base;

import android.os.Bundle;

import com.valdenor.financing.R;
import com.valdenor.financing.widget.NavigationBar;

public abstract class BaseNavActivity extends BaseActivity implements NavigationBar.NavgationListener
{
	private NavigationBar mNavigationBar;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	/** 获取布局中的导航栏, 须在setContentView之后调用 */
	protected NavigationBar getNavigationBar()
	{
		if (mNavigationBar == null)
		{
			mNavigationBar = (NavigationBar) this.findViewById(R.id.nav_bar);
			if (mNavigationBar != null)
			{
				mNavigationBar.setNavgationListener(this);
			}
			else
			{
				// If R.id.nav_bar is missing, including when this is called before setContentView,
				// the method throws instead of returning null. Nothing is cached in that case, so
				// a later call retries the lookup.
				throw new UnsupportedOperationException(this.getClass().getCanonicalName() + " can not found NavigationBar widget from content view,"
						+ "pelese check your layout xml," + "and this method can't invoke before setContentView(...)");
			}
		}
		return mNavigationBar;
	}
}
