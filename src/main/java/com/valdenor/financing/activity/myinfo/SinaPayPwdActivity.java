/*
 * Web-view screen titled from a string resource, using the literal page key "html". It registers
 * jsSinaFunction with a setPayPwd method that lets the page close the screen, the same callback as
 * in SinaFindPayPwdActivity.
 */
package com.valdenor.financing.activity.myinfo;

import android.webkit.JavascriptInterface;

import com.valdenor.financing.R;
import com.valdenor.financing.activity.base.BaseWebViewActivity;

public class SinaPayPwdActivity extends BaseWebViewActivity {
	
	@Override
	protected String getTitles() {
		return getString(R.string.bid_investor_passwordedit_item);
	}

	@Override
	protected String getHtmlBundle() {
		return "html";
	}
	
	@Override
	protected void initView() {

        super.initView();

	}

	
	@Override
	protected void initData() {
		super.initData();
		webView.addJavascriptInterface(sinaFindPayPwd(), "jsSinaFunction");
	}

	/**
	 * Each call builds a new anonymous object. The web view holds it as the script target under
	 * the name given at registration.
	 */
	private Object sinaFindPayPwd() {
		return new Object() {
			@JavascriptInterface
			public void setPayPwd() {
				finish();
			}
		};
	}
}
