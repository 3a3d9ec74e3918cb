package com.valdenor.financing.activity.myinfo;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.valdenor.financing.R;
import com.valdenor.financing.activity.base.BaseWebViewActivity;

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
		return "drawmoneyhtml";
	}

	private Object sinaRecharge() {
		Object insertObj = new Object() {
			@JavascriptInterface
			public void withdrawUnavailableSuccess() {
				finish();
				Intent intent = new Intent(SinaDrawMoneyActivity.this,
						RechargeRecordActivity.class);
				intent.putExtra("page_flag", "1");
				startActivity(intent);
			}

			@JavascriptInterface
			public void withdrawAvailableSuccess() {
				finish();
				Intent intent = new Intent(SinaDrawMoneyActivity.this,
						RechargeRecordActivity.class);
				intent.putExtra("page_flag", "0");
				startActivity(intent);
			}
		};
		return insertObj;
	}
}
