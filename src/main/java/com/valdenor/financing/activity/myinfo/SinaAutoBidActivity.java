/*
 * Web-view screen built on BaseWebViewActivity that supplies a title and a page key. It exposes a
 * script object named jsSinaFunction, whose setAutoBid call lets the page close the screen.
 */
package com.valdenor.financing.activity.myinfo;

import android.webkit.JavascriptInterface;

import com.valdenor.financing.R;
import com.valdenor.financing.activity.base.BaseWebViewActivity;
import com.valdenor.financing.common.FinanciConstant;

public class SinaAutoBidActivity extends BaseWebViewActivity {

	@Override
	protected String getTitles() {
		return getString(R.string.bid_drawmoney_autobid_item);
	}

	@Override
	protected String getHtmlBundle() {
		return FinanciConstant.BidInfo.BID_REDIRECT_FORM;
	}

	@Override
	protected void initView() {
		super.initView();
	}

	@Override
	protected void initData() {
		super.initData();
		webView.addJavascriptInterface(sinaRecharge(), "jsSinaFunction");
	}

	private Object sinaRecharge() {
		return new Object() {
			// On current platform versions, only methods with this annotation can be called from
			// page script.
			@JavascriptInterface
			public void setAutoBid() {
				finish();
			}
		};
	}
}
