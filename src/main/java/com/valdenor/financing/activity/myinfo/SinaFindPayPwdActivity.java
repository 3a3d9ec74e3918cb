/*
 * Web-view screen with a fixed title literal and the literal page key "html". It exposes the
 * script object jsSinaFunction, whose setPayPwd call lets the page close the screen.
 */
package com.valdenor.financing.activity.myinfo;

import android.webkit.JavascriptInterface;

import com.valdenor.financing.activity.base.BaseWebViewActivity;

public class SinaFindPayPwdActivity extends BaseWebViewActivity {
	
	@Override
	protected String getTitles() {
		return "支付密码";
	}

	@Override
	protected String getHtmlBundle() {
		// The key is a plain literal here, not a FinanciConstant value as in most of the other
		// web-view screens.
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

	private Object sinaFindPayPwd() {
		return new Object() {
			@JavascriptInterface
			public void setPayPwd() {
				finish();
			}
		};
	}
}
