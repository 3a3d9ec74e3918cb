/*
 * Shows an HTML string from the launching intent in a WebView, under a navigation bar titled by
 * the subclass. onCreate sets the layout, then initView finds the views and installs the keyboard
 * listener, then initData reads the HTML, loads it and sets up the bar; initData needs webView to
 * be set first. Subclasses supply the intent extra key and the title.
 */
package com.valdenor.financing.activity.base;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valdenor.financing.R;
import com.valdenor.financing.widget.NavItems;
import com.valdenor.financing.widget.NavigationBar;

public abstract class BaseWebViewActivity extends BaseNavActivity
{
	protected WebView webView;
	private String mHtml;
	private NavigationBar nb;
	private View rootView;

	protected abstract String getHtmlBundle();
	protected abstract String getTitles();
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sina_paypwd);
		initView();
		initData();
	}

	protected void initData()
	{
		mHtml = getIntent().getStringExtra(getHtmlBundle());
		
		webView.getSettings().setJavaScriptEnabled(true);
		loadData();
		nb = getNavigationBar();
		nb.setTitle(getTitles());
		nb.addFromLeft(NavItems.back);
	}

	protected void loadData()
	{
		// With a null base URL the HTML is loaded as given; the plain WebViewClient keeps link
		// navigation inside this WebView.
		webView.loadDataWithBaseURL(null, mHtml, "text/html", "utf-8", null);
		webView.setWebViewClient(new WebViewClient());
	}

	protected void initView()
	{
		webView = (WebView) findViewById(R.id.webview_sina_pay);
		rootView = findViewById(R.id.rootView);
		controlKeyboardLayout(rootView, webView);
	}

	@Override
	public void onItemClick(View v, NavigationBar.NavItem item, NavigationBar nav)
	{
		if (NavItems.back.getId() == item.getId())
		{
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key closes the activity only when the WebView has history; otherwise the
		// default key handling applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack())
		{
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 软键盘弹出时滚动根布局, 使目标视图保持可见 */
	private void controlKeyboardLayout(final View root, final View scrollToView)
	{
		root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				Rect rect = new Rect();

				root.getWindowVisibleDisplayFrame(rect);
				// This is the height hidden below the visible frame; anything over 100 px is taken
				// to mean the soft keyboard is open. For example, a root of 1920 with rect.bottom
				// at 1100 gives 820, and a web view ending at 1500 scrolls the root by
				// 1500-1100+10 = 410.
				int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;
				if (rootInvisibleHeight > 100)
				{
					int[] location = new int[2];

					scrollToView.getLocationInWindow(location);
					int srollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
					root.scrollTo(0, srollHeight + 10);
				}
				else
				{
					// Keyboard closed: undo any earlier scroll.
					root.scrollTo(0, 0);
				}
			}
		});
	}

}
