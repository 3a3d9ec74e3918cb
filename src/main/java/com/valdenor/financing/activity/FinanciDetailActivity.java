/*
 * Shows one financing product, loaded from the server by the index in the launching Intent, and
 * opens the detail, review, record and bid screens from it. onCreate and onRestart both call
 * getDetailAction, which shows a progress dialog and queues the request. rcDetail parses the reply
 * off the main thread; then, on the main thread, it dismisses the dialog and either stores mDetail
 * and fills the views or shows an error toast. Clicks do nothing until mDetail is set, so the
 * sub-screens always receive loaded data.
 */
package com.valdenor.financing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.valdenor.financing.R;
import com.valdenor.financing.activity.base.BaseNavActivity;
import com.valdenor.financing.activity.financing.InvestRecordActivity;
import com.valdenor.financing.activity.financing.ProductDetailActivity;
import com.valdenor.financing.activity.financing.ProductVerifyActivity;
import com.valdenor.financing.adapter.FinanciAdapter;
import com.valdenor.financing.api.API;
import com.valdenor.financing.common.FinanciConstant;
import com.valdenor.financing.http.engine.api.HttpEngine;
import com.valdenor.financing.http.engine.api.RequestCallback;
import com.valdenor.financing.json.BaseModelResult;
import com.valdenor.financing.json.FinanciDetailJson;
import com.valdenor.financing.json.Json;
import com.valdenor.financing.model.BidProductDetail;
import com.valdenor.financing.utils.RateUtil;
import com.valdenor.financing.utils.TextUtil;
import com.valdenor.financing.utils.Utils;
import com.valdenor.financing.widget.NavItems;
import com.valdenor.financing.widget.NavigationBar;
import com.valdenor.financing.widget.PercentFlutterProgress;

import java.io.IOException;

/**
 * 理财产品详情：显示标的信息，进入借款详情、审核信息、投资记录和投标
 */
public class FinanciDetailActivity extends BaseNavActivity implements View.OnClickListener {

	/**
	 * Read from the Intent, with 0 when the extra is missing; it is sent as a string both to the
	 * detail API and to the record screen.
	 */
	private long mProductIndex;
	/**
	 * Null until the first successful reply and replaced on each reload; onClick hands the current
	 * instance to the next screen.
	 */
	private FinanciDetailJson mDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_financi_detail);
		NavigationBar nav = getNavigationBar();
		nav.setTitle(R.string.financing_detail);
		nav.addFromLeft(NavItems.back);
		findViewById(R.id.product_detail).setOnClickListener(this);
		findViewById(R.id.product_examine).setOnClickListener(this);
		findViewById(R.id.product_record).setOnClickListener(this);
		findViewById(R.id.btn_financi_purchase).setOnClickListener(this);
		mProductIndex = getIntent().getLongExtra(FinanciConstant.Financi.PRODUCT_INDEX, 0);
		getDetailAction();
	}

	/**
	 * Back from a bid shows the product's new figures, and the bid button hands them on.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		getDetailAction();
	}

	private void getDetailAction() {
		getDialogHelper().showProgressDialog();
		// This enqueue overload passes no request id, so reqId is null in every callback below.
		HttpEngine.getInstance().enqueue(API.getFinanciDetail(String.valueOf(mProductIndex)), rcDetail);
	}

	/**
	 * Both onResult and onFailure run on the main thread, so they can touch views and the progress
	 * dialog.
	 */
	private RequestCallback<BaseModelResult<FinanciDetailJson>> rcDetail = new RequestCallback<BaseModelResult<FinanciDetailJson>>() {
		@Override
		public BaseModelResult<FinanciDetailJson> onResponseInBackground(String resp, Object reqId) throws Exception {
			// Runs on an OkHttp worker thread; a parse exception here reaches onFailure as an
			// IOException instead of onResult.
			return Json.parse(resp, new TypeToken<BaseModelResult<FinanciDetailJson>>() {}.getType());
		}

		@Override
		public void onResult(BaseModelResult<FinanciDetailJson> result, Object reqId) {
			getDialogHelper().dismissProgressDialog();
			// A null result, a failed result flag or a missing data object all end in the same
			// toast, which shows the server's msg when there is one.
			if (result != null && result.isResultSuccess() && result.getData() != null) {
				mDetail = result.getData();
				fillView(mDetail);
			} else {
				Utils.toastResponseBad(FinanciDetailActivity.this, result);
			}
		}

		@Override
		public void onFailure(IOException e, Object reqId) {
			getDialogHelper().dismissProgressDialog();
			Utils.toastReqeustBad(FinanciDetailActivity.this);
		}
	};

	private void fillView(FinanciDetailJson detail) {
		BidProductDetail subject = detail.getSubject();
		// Progress as a whole percent: the bid rate text is parsed as a float and cut toward zero,
		// and text that cannot be parsed counts as 0; "99.9" gives 99, so the button stays
		// enabled.
		int bidrate = (int) Utils.stringToFloat(detail.getBidInfo().getBidrate(), 0);
		setText(R.id.financi_detail_name, subject.getSubjectName());
		setText(R.id.financi_detail_number, String.format(getString(R.string.bid_detail_number_format), detail.getBidInfo().getBidnum()));
		setText(R.id.financi_detail_place, subject.getStoreName());
		// Investor rate divided by 100, rounded HALF_UP to one decimal: 850 becomes "8.5".
		setText(R.id.financi_detail_rate, RateUtil.divide("" + subject.getInvestorRate(), "100", 1));
		// Loan divided by 100 before formatting to two decimals: 300000 shows as "3000.00".
		setText(R.id.financi_total_price, RateUtil.formatPrice(subject.getLoan() / 100f));
		// Cycle type 0 appends the day unit; any other value appends the month unit.
		setText(R.id.financi_detail_date, subject.getCycleNum() + getString(subject.getCycleType() == 0 ? R.string.day : R.string.unit_month));
		setText(R.id.financi_detail_release, TextUtil.tryFormatDate(subject.getCreateTime()));
		// Remaining amount is loan minus the bid fee, divided by 100: a loan of 300000 with a bid
		// fee of 100000 gives "2000.00".
		setText(R.id.financi_detail_amount_price, RateUtil.formatPrice((subject.getLoan() - detail.getBidInfo().getBidfee()) / 100f));
		PercentFlutterProgress progress = (PercentFlutterProgress) findViewById(R.id.financing_detail_progressbar);
		progress.setProgressText(bidrate + "%");
		progress.setProgress(bidrate);
		Button purchase = (Button) findViewById(R.id.btn_financi_purchase);
		purchase.setEnabled(bidrate < 100);
		// A full product's button shows its state as a full row in the lists does.
		if (bidrate >= 100) {
			FinanciAdapter.refreshBidStatus(100, subject.getStatus(), purchase);
		}
	}

	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}

	@Override
	public void onClick(View v) {
		// Every target needs loaded data, so taps made before the first successful load are
		// ignored.
		if (mDetail == null) {
			return;
		}
		Intent intent;
		switch (v.getId()) {
		case R.id.product_detail:
			intent = new Intent(this, ProductDetailActivity.class);
			intent.putExtra(FinanciConstant.Financi.PRUDUCT_DETAIL_INFO, mDetail);
			break;
		case R.id.product_examine:
			intent = new Intent(this, ProductVerifyActivity.class);
			// The review screen gets only the borrower index, as a string.
			intent.putExtra(FinanciConstant.BidInfo.EXTRA_FINANCI_BORROWERID, String.valueOf(mDetail.getSubject().getBorrowerindex()));
			break;
		case R.id.product_record:
			intent = new Intent(this, InvestRecordActivity.class);
			// The record screen gets the product index as a string, although this screen received
			// it as a long.
			intent.putExtra(FinanciConstant.Financi.PRODUCT_INDEX, String.valueOf(mProductIndex));
			break;
		// The purchase button ends up here; any id not matched above opens StartBidActivity with
		// the whole detail.
		default:
			intent = new Intent(this, StartBidActivity.class);
			intent.putExtra(FinanciConstant.Financi.PRUDUCT_DETAIL_INFO, mDetail);
			break;
		}
		startActivity(intent);
	}

	@Override
	public void onItemClick(View v, NavigationBar.NavItem item, NavigationBar nav) {
		if (NavItems.back.getId() == item.getId()) {
			finish();
		}
	}
}
