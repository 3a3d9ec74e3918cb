/*
 * Web-view screen that loads the same BID_HTML_INFO page key as SinaRechargeActivity, but under a
 * bid title. Its script object's paySuccess call closes the screen and opens BidDetailActivity.
 */
package com.valdenor.financing.activity.myinfo;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.valdenor.financing.R;
import com.valdenor.financing.activity.base.BaseWebViewActivity;
import com.valdenor.financing.common.FinanciConstant;

public class SinaRechargeBidActivity extends BaseWebViewActivity {

	
	@Override
	protected String getTitles() {
		return getString(R.string.bid_bidmoney_page_item);
	}

	@Override
	protected String getHtmlBundle() {
		return FinanciConstant.BidInfo.BID_HTML_INFO;
	}

	@Override
	protected void initData() {
		super.initData();
		webView.addJavascriptInterface(sinaRecharge(), "jsSinaFunction");
	}
	
	@SuppressWarnings("unused")
	private Object sinaRecharge() {
		return new Object() {
			@JavascriptInterface
			public void paySuccess() {
				finish();
				// This intent carries no extras, so BidDetailActivity is started with nothing from
				// this screen about the payment.
				Intent intent = new Intent(SinaRechargeBidActivity.this,
						BidDetailActivity.class);
				startActivity(intent);
			}
		};
	}
}
