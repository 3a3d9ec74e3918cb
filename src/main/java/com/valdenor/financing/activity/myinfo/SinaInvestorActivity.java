/*
 * Web-view screen that only gives BaseWebViewActivity a title resource and the SINA_INVESTOR_INFO
 * page key, and registers no script object of its own.
 */
package com.valdenor.financing.activity.myinfo;

import com.valdenor.financing.R;
import com.valdenor.financing.activity.base.BaseWebViewActivity;
import com.valdenor.financing.common.FinanciConstant;

public class SinaInvestorActivity extends BaseWebViewActivity {

	@Override
	protected String getTitles() {
		return getString(R.string.bid_investor_page_item);
	}

	@Override
	protected String getHtmlBundle() {
		return FinanciConstant.Sina.SINA_INVESTOR_INFO;
	}
}
