/*
 * Shows a page bundled in the app's assets folder in a web view with JavaScript enabled. A
 * navigation bar above it carries a back item that closes the screen.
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

public class RegisterGreementActivity extends BaseNavActivity {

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
		// 直接加载本地HTML文件

		loadData();
		nb = this.getNavigationBar();
		nb.setTitle(getString(R.string.title_registernotify));
		nb.addFromLeft(NavItems.back);
	}

	@Override
	public void onItemClick(View v, NavigationBar.NavItem item, NavigationBar nav) {
		if (NavItems.back.getId() == item.getId()) {
			finish();
		}
	}

	/**
	 * When the web view has history, the back key closes the screen outright and consumes the
	 * event. Otherwise the default back handling runs.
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
		String url = "file:///android_asset/register_need_agree.html";
		webView.loadUrl(url);
		// 覆盖WebView默认使用第三方或系统默认浏览器打开网页的行为，使网页用WebView打开
		webView.setWebViewClient(new WebViewClient());
	}
}
