/*
 * Shows a server-hosted page in a web view with JavaScript enabled, under a navigation bar whose
 * back item closes the screen. Apart from where the page comes from, it works like
 * RegisterGreementActivity.
 */
package com.valdenor.financing.activity.myinfo;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valdenor.financing.R;
import com.valdenor.financing.activity.base.BaseNavActivity;
import com.valdenor.financing.widget.NavItems;
import com.valdenor.financing.widget.NavigationBar;

public class RegisterRewardActivity extends BaseNavActivity {

	private View rootView;
	private String mHtml;
	protected WebView webView;
	private NavigationBar nb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sina_paypwd);
		initView();
		initData();
	}

	private void initView() {
		webView = (WebView) findViewById(R.id.webview_sina_pay);
		rootView = findViewById(R.id.rootView);
	}

	private void initData() {

		webView.getSettings().setJavaScriptEnabled(true);
		loadData();
		nb = this.getNavigationBar();
		nb.setTitle(getString(R.string.title_registerreward));
		nb.addFromLeft(NavItems.back);
	}

	@Override
	public void onItemClick(View v, NavigationBar.NavItem item, NavigationBar nav) {
		if (NavItems.back.getId() == item.getId()) {
			finish();
		}
	}

	/**
	 * When the web view has history, the back key ends the screen instead of stepping back a page.
	 * Otherwise the default handling runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 监听手机上的返回按键
		boolean result = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	protected void loadData() {
		// The base is read from the system property financing.baseUrl, with a built-in default as
		// fallback. The path is appended directly, so an overriding base must end with a slash.
		String url = System.getProperty("financing.baseUrl", "http://203.0.113.10:80/financing-app/") + "activity/registerdis";
		webView.loadUrl(url);
		// A plain WebViewClient keeps followed links inside this web view instead of passing them
		// to an external browser.
		webView.setWebViewClient(new WebViewClient());

	}
}
