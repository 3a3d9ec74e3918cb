/*
 * Lets a signed-in user top up the account. The balance is fetched on create and again on every
 * resume, and rcAcountList shows it or, if the server reports the account invalid, logs out and
 * prompts a new login that re-fetches on success. The recharge button checks the typed amount,
 * then posts it; rcWithRecharge opens SinaRechargeActivity with the returned form string on
 * success, otherwise shows the server message and sends unauthenticated users to
 * InfoSettingActivity. A notice row opens AddMoneyNotifyActivity.
 */
package com.valdenor.financing.activity.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.valdenor.financing.R;
import com.valdenor.financing.activity.base.BaseNavActivity;
import com.valdenor.financing.api.API;
import com.valdenor.financing.common.FinanciConstant;
import com.valdenor.financing.http.engine.api.HttpEngine;
import com.valdenor.financing.http.engine.api.RequestCallback;
import com.valdenor.financing.json.BaseModelResult;
import com.valdenor.financing.json.BaseResult;
import com.valdenor.financing.json.Json;
import com.valdenor.financing.manager.UserSessionManager;
import com.valdenor.financing.model.GeneralAccount;
import com.valdenor.financing.model.SinaInfo;
import com.valdenor.financing.utils.RateUtil;
import com.valdenor.financing.utils.Utils;
import com.valdenor.financing.widget.NavItems;
import com.valdenor.financing.widget.NavigationBar;

import java.io.IOException;
import java.lang.reflect.Type;

public class AccountRechargeActivity extends BaseNavActivity implements View.OnClickListener {

	private NavigationBar nb;
	private TextView mAcountView;
	private EditText mInputEdit;
	private Button mButton;
	private LinearLayout notifyLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accountrecharge);
		nb = getNavigationBar();
		nb.setTitle(getString(R.string.account_trecharge));
		nb.addFromLeft(NavItems.back);
		initView();
		initData();
	}

	private void initView() {
		notifyLayout = (LinearLayout) findViewById(R.id.line_accountrecharge_notify);
		notifyLayout.setOnClickListener(this);
		mAcountView = (TextView) findViewById(R.id.activity_account_integer);
		mInputEdit = (EditText) findViewById(R.id.input_edit_rechage);
		mButton = (Button) findViewById(R.id.btn_activity_account);
		mButton.setOnClickListener(this);
	}

	private void initData() {
		requestData();
	}

	private void requestData() {
		getDialogHelper().showProgressDialog();
		// No login check happens here; an expired session is detected from the reply in
		// rcAcountList instead.
		HttpEngine.getInstance().enqueue(API.getAcountList(), rcAcountList);
	}

	private void requestLogin() {
		final UserSessionManager usm = UserSessionManager.getInstance(this);
		// Clears the local session first, so the login prompt starts from a logged-out state.
		usm.logout();
		usm.requestLogin(this, new UserSessionManager.LoginCallback() {

			@Override
			public void onLoginFinish(int resultCode, String phoneNumber) {
				switch (resultCode) {
				case UserSessionManager.LOGIN_RESULT_FAILED:
					toast(getString(R.string.login_failed));
					break;
				case UserSessionManager.LOGIN_RESULT_SUCCESS:
					getDialogHelper().showProgressDialog();
					HttpEngine.getInstance().enqueue(API.getAcountList(),
							rcAcountList);
					break;
				}
			}

		});
	}

	private void fillData(GeneralAccount data) {
		getDialogHelper().dismissProgressDialog();

		if (data != null) {
			// A null account leaves the previous balance text unchanged.
			mAcountView.setText(String.valueOf(RateUtil.formatPrice(data
					.getTotalMoney())));
		}
	}

	@Override
	protected void onResume() {
		// onResume also runs right after onCreate, so on first display the balance request is
		// enqueued from both; returning to this screen later refreshes the balance.
		super.onResume();
		initData();
	}

	@Override
	public void onItemClick(View v, NavigationBar.NavItem item, NavigationBar nav) {
		if (NavItems.back.getId() == item.getId()) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.line_accountrecharge_notify:{
			Intent intent = new Intent(this,AddMoneyNotifyActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.btn_activity_account:{
			// An empty field shows a toast and stops here; otherwise validateDrawMoneyPrice
			// enforces the minimum before anything is sent.
			if(TextUtils.isEmpty(mInputEdit.getText().toString())){
				toast(getString(R.string.recharge_money_is_empty));
				return;
			}else{
				if (validateDrawMoneyPrice()) {
					submitRechargeMoney();
				}
			}
		
		}
			break;
		}
	}

	// Returns false (after a toast) when the amount is below the minimum of 10
	private boolean validateDrawMoneyPrice() {
		// For example "9.5" parses to 9.5 and fails the minimum, while "10" passes; 0 is the
		// fallback value handed to stringToFloat.
		float inputValue = Utils.stringToFloat(mInputEdit.getText().toString(), 0);
		if (!TextUtils.isEmpty(mInputEdit.getText().toString())){
			if (inputValue < 10) {
				toast(getString(R.string.recharge_money_less_ten));
				return false;
			}
		}
		return true;
	}

	private void submitRechargeMoney() {
		getDialogHelper().showProgressDialog();
		// The raw field text is sent, not the parsed float, so the server receives exactly what
		// was typed.
		HttpEngine.getInstance().enqueue(
				API.postSinaRecharge(mInputEdit.getText().toString()),
				rcWithRecharge);
	}

	private RequestCallback<BaseModelResult<GeneralAccount>> rcAcountList = new RequestCallback<BaseModelResult<GeneralAccount>>() {

		@Override
		public BaseModelResult<GeneralAccount> onResponseInBackground(
				String resp, Object reqId) throws Exception {
			Type resultType = new TypeToken<BaseModelResult<GeneralAccount>>() {
			}.getType();
			Log.d("HttpEngine", resp);
			return Json.parse(resp, resultType);
		}

		@Override
		public void onResult(BaseModelResult<GeneralAccount> result, Object reqId) {

			getDialogHelper().dismissProgressDialog();
			if (result == null) {
				Utils.toastReqeustBad(AccountRechargeActivity.this);
			} else {
				// A reply that is neither a success nor an invalid-account code is dropped without
				// a message once the dialog closes.
				if (result.isResultSuccess()) {
					fillData(result.getData());
				} else if (result.isUserAcountInvalid()) {
					requestLogin();
				}
			}
		}

		@Override
		public void onFailure(IOException e, Object reqId) {
			getDialogHelper().dismissProgressDialog();
			toast(getString(R.string.tips_bad_request));
		}
	};

	private RequestCallback<SinaInfo> rcWithRecharge = new RequestCallback<SinaInfo>() {

		@Override
		public SinaInfo onResponseInBackground(String resp, Object reqId)
				throws Exception {
			// This reply is parsed straight into SinaInfo, not wrapped in BaseModelResult, so its
			// code and message are read from it directly.
			Type resultType = new TypeToken<SinaInfo>() {
			}.getType();
			Log.d("HttpEngine", resp);
			return Json.parse(resp, resultType);
		}

		@Override
		public void onResult(SinaInfo result, Object reqId) {
			getDialogHelper().dismissProgressDialog();
			// Success needs a non-null result whose code equals BaseResult.RESULT_CODE_OK; the
			// input is cleared before the form string is passed on under the BID_HTML_INFO extra.
			if (result != null && BaseResult.RESULT_CODE_OK.equals(result.getCode())) {
				mInputEdit.getText().clear();
				Intent intent = new Intent(AccountRechargeActivity.this,
						SinaRechargeActivity.class);
				intent.putExtra(FinanciConstant.BidInfo.BID_HTML_INFO, result.getFormStr());
				startActivity(intent);
			} else if (result == null) {
				Utils.toastReqeustBad(AccountRechargeActivity.this);
			} else {
				// The server message is shown first in every non-success reply; an unauthenticated
				// user is then sent to the info settings screen.
				toast(result.getMsg());
				if (result.isNotAuthentication()) {
					turnToInfoSetting();
				}
			}
		}

		@Override
		public void onFailure(IOException e, Object reqId) {
			getDialogHelper().dismissProgressDialog();
			toast(getString(R.string.tips_bad_request));
		}
	};

	private void turnToInfoSetting() {
		Intent intent = new Intent(this, InfoSettingActivity.class);
		startActivity(intent);

	}

}
