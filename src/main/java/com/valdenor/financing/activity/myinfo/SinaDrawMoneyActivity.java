/*
 * Web-view withdrawal screen whose page reports its outcome through the script object
 * jsSinaFunction, registered here in initView. Each of the two callbacks closes this screen and
 * opens RechargeRecordActivity, with a page flag that picks the list shown there.
 */
package com.valdenor.financing.activity.myinfo;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.valdenor.financing.R;
import com.valdenor.financing.activity.base.BaseWebViewActivity;
import com.valdenor.financing.common.FinanciConstant;

public class SinaDrawMoneyActivity extends BaseWebViewActivity {

	@Override
	protected String getTitles() {
		return getString(R.string.bid_drawmoney_page_item);
	}

	@Override
	protected void initView() {
		super.initView();
		webView.addJavascriptInterface(sinaRecharge(), "jsSinaFunction");
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected String getHtmlBundle() {
		return FinanciConstant.BidInfo.BID_DRAWMONEY_INFO;
	}

	private Object sinaRecharge() {
		return new Object() {
			@JavascriptInterface
			public void withdrawUnavailableSuccess() {
				// finish only schedules the close, so the startActivity call below still runs from
				// this activity.
				finish();
				Intent intent = new Intent(SinaDrawMoneyActivity.this,
						RechargeRecordActivity.class);
				// FINANCI_MONEY_RECORD makes RechargeRecordActivity open on the money-record list
				// with that button checked.
				intent.putExtra(FinanciConstant.Sina.SINA_PAGE_FLAG, FinanciConstant.Financi.FINANCI_MONEY_RECORD);
				startActivity(intent);
			}

			@JavascriptInterface
			public void withdrawAvailableSuccess() {
				finish();
				Intent intent = new Intent(SinaDrawMoneyActivity.this,
						RechargeRecordActivity.class);
				// FINANCI_DRAW_MONEY makes RechargeRecordActivity open on the withdrawal list with
				// that button checked.
				intent.putExtra(FinanciConstant.Sina.SINA_PAGE_FLAG, FinanciConstant.Financi.FINANCI_DRAW_MONEY);
				startActivity(intent);
			}
		};
	}
}
