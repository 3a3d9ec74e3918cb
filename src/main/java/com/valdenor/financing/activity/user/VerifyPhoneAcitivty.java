/*
 * Verifies a phone number by SMS code before handing the user to the password setup screen. A
 * caller launches it through start with a phone number and one of three verify types. onCreate
 * rejects a launch that lacks either, requests a code unless the caller says one was already sent,
 * and runs a 60-second countdown that keeps the fetch button disabled. The Next button sends the
 * typed code to the same verification request for every type. The type then picks the callback and
 * the setup mode that toSetPassword forwards before closing this screen.
 */
package com.valdenor.financing.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valdenor.financing.R;
import com.valdenor.financing.activity.base.BaseNavActivity;
import com.valdenor.financing.api.API;
import com.valdenor.financing.http.engine.api.HttpEngine;
import com.valdenor.financing.http.engine.api.RequestCallback;
import com.valdenor.financing.http.engine.api.RequestEntity;
import com.valdenor.financing.json.BaseResult;
import com.valdenor.financing.json.FetchVerifyCodeResult;
import com.valdenor.financing.json.Json;
import com.valdenor.financing.log.Logger;
import com.valdenor.financing.utils.Utils;
import com.valdenor.financing.widget.NavItems;
import com.valdenor.financing.widget.NavigationBar;

import java.io.IOException;

/**
 * 手机验证码并设置新密码
 */
public class VerifyPhoneAcitivty extends BaseNavActivity implements
		View.OnClickListener {

	private static final String TAG = "VerifyPhoneAcitivty";
	/**
	 * Bundle key under which onSaveInstanceState stores the seconds left, read back in onCreate
	 * after the activity is recreated.
	 */
	private static final String KEY_COUNT_DOWN_REMAIN = "COUNT_DOWN_REMAIN";
	private static final int COUNT_DOWN_SECONDS = 60;

	/** 手机号， 必传参数 */
	public static final String KEY_PHONE_NUMBER = "phone_number";

	/** 验证码类型，注册、找回密码以及修改密码，必传参数 */
	public static final String KEY_FETCH_VERIFY_TYPE = "FETCH_VERIFY_TYPE";

	/**
	 * The three accepted values for KEY_FETCH_VERIFY_TYPE; an intent carrying any other string
	 * still shows the screen, but the Next button then sends no request.
	 */
	public static final String VERIFY_TYPE_REGISTER = "register";
	public static final String VERIFY_TYPE_FORGOT_PASSWORD = "forgot_pwd";
	public static final String VERIFY_TYPE_RESET_PASSWORD = "reset_pwd";

	public static final String KEY_IS_VERIFY_CODE_POSTED = "isVerifyCodePosted";

	public static final String KEY_SERVER_VERIFY_CODE = "server_verify_code";

	private Button btnFetchVerifyCode;
	private EditText edVeiryCode;

	/**
	 * Setup mode for the next screen. finishVerify sets it from the verify type before sending the
	 * request, and the callbacks read it later in toSetPassword, so it must be set before the
	 * request goes out.
	 */
	int setPasswordType = SetupPasswordAcitivty.SETUP_TYPE_UNKONW;

	private String phoneNumber;

	private String fetchVerifyType;
	private boolean isVerifyCodePosted; // 在其它界面是否已经获取过获取验证码

	/**
	 * Replaced in onCreate by a localized format resource; the runnable fills its placeholder with
	 * the seconds left.
	 */
	private String countDownFormatStr = "%ss";
	private int mCountDownRemain = COUNT_DOWN_SECONDS;

	/**
	 * Each tick shows the seconds left, decrements the count and reposts itself one second later
	 * on the code field's handler. Starting from 60, the label shows 60 down to 1 over sixty
	 * ticks. The next tick, at 0, stops posting, restores the fetch label and enables the button.
	 */
	private Runnable updateCountDownRunnable = new Runnable() {

		@Override
		public void run() {
			if (mCountDownRemain > 0) {
				btnFetchVerifyCode.setText(String.format(countDownFormatStr,
						mCountDownRemain));
				mCountDownRemain--;
				edVeiryCode.postDelayed(this, 1000);
			} else {
				edVeiryCode.removeCallbacks(this);
				btnFetchVerifyCode.setText(R.string.fetch_verify_code);
				btnFetchVerifyCode.setEnabled(true);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		fetchVerifyType = intent.getStringExtra(KEY_FETCH_VERIFY_TYPE);
		phoneNumber = intent.getStringExtra(KEY_PHONE_NUMBER);

		// Both extras are required. Returning before setContentView leaves the widgets unset.
		if (fetchVerifyType == null || phoneNumber == null) {
			Logger.d(TAG, "verify type or phone number can't be null");
			finish();
			return;
		}
		isVerifyCodePosted = intent.getBooleanExtra(KEY_IS_VERIFY_CODE_POSTED,
				false);

		setContentView(R.layout.activity_verify_phone);
		NavigationBar nav = getNavigationBar();
		nav.setTitle(R.string.title_verify_phone_number);
		nav.addFromLeft(NavItems.back);

		countDownFormatStr = getString(R.string.format_verify_countdown);
		initWidgets();
		if (isVerifyCodePosted) {
			mCountDownRemain = COUNT_DOWN_SECONDS;
		}
		// A fresh launch asks for a code only if the caller has not already sent one. A recreated
		// activity never asks again, so a configuration change does not send another SMS.
		if (savedInstanceState == null) {
			if (!isVerifyCodePosted) {
				fetchVerifyCode(); //启动界面，如果没获取过验证码，则重新获取验证码
			}
		} else {
			// 如果activity被系统回收，并且再次显示时，恢复验证码倒计时刷新
			mCountDownRemain = savedInstanceState.getInt(KEY_COUNT_DOWN_REMAIN,
					mCountDownRemain);
		}
		// A restored count of 0 means the earlier countdown had ended, so no countdown is started.
		if (mCountDownRemain > 0) {
			startCountDown();
		}

	}

	@Override
	public void onItemClick(View v, NavigationBar.NavItem item, NavigationBar nav) {
		// Only the back item is handled; it closes the screen without verifying.
		if (item.getId() == NavItems.back.getId()) {
			finish();
		}
	}

	private void initWidgets() {
		edVeiryCode = (EditText) findViewById(R.id.ed_verify_code);
		btnFetchVerifyCode = (Button) findViewById(R.id.btn_fetch_verify_code);
		btnFetchVerifyCode.setOnClickListener(this);
		findViewById(R.id.btn_next_step).setOnClickListener(this);
		TextView tv = (TextView) findViewById(R.id.verify_target_phone);
		tv.setText(phoneNumber);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next_step:
			finishVerify();
			break;
		case R.id.btn_fetch_verify_code:
			fetchVerifyCode();
			break;

		default:
			break;
		}
	}

	/**
	 * The fetch button stays disabled until the runnable reaches 0. The first tick runs right
	 * away, so the label changes without a one-second gap. A pending tick is dropped first, so a
	 * restart never runs a second countdown beside the first.
	 */
	private void startCountDown() {
		edVeiryCode.removeCallbacks(updateCountDownRunnable);
		mCountDownRemain = COUNT_DOWN_SECONDS;
		btnFetchVerifyCode.setEnabled(false);
		updateCountDownRunnable.run();
	}

	@Override
	protected void onDestroy() {
		// Unset when onCreate closed the screen for a missing extra.
		if (edVeiryCode != null) {
			edVeiryCode.removeCallbacks(updateCountDownRunnable);
		}
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the seconds left so onCreate can read them back when the system recreates the
		// activity.
		outState.putInt(KEY_COUNT_DOWN_REMAIN, mCountDownRemain);
	}

	/**
	 * Parses the reply off the main thread. onResult then closes the progress dialog and, on
	 * success, restarts the countdown from 60. A bad result or a network error only shows a toast
	 * and leaves the button state unchanged.
	 */
	private final RequestCallback<FetchVerifyCodeResult> fetchVerifyCodeCB = new RequestCallback<FetchVerifyCodeResult>() {

		@Override
		public FetchVerifyCodeResult onResponseInBackground(String resp,
				Object reqId) throws Exception {
			return Json.parse(resp, FetchVerifyCodeResult.class);
		}

		@Override
		public void onResult(FetchVerifyCodeResult result, Object reqId) {
			getDialogHelper().dismissProgressDialog();
			if (result != null && result.isResultSuccess()) {
				Utils.toast(VerifyPhoneAcitivty.this,
						R.string.verify_code_sended);
				startCountDown();
			} else {
				Utils.toastResponseBad(VerifyPhoneAcitivty.this, result);
			}
		}

		@Override
		public void onFailure(IOException e, Object reqId) {
			getDialogHelper().dismissProgressDialog();
			Utils.toastReqeustBad(VerifyPhoneAcitivty.this);
		}
	};

	private void fetchVerifyCode() {
		getDialogHelper().showProgressDialog();
		RequestEntity req = API.fetchVerifyCode(phoneNumber, fetchVerifyType);
		HttpEngine.getInstance().enqueue(req, fetchVerifyCodeCB);
	}

	/**
	 * Used for the forgot and reset types: on success the trimmed code and the server's sign are
	 * both forwarded to toSetPassword.
	 */
	private final RequestCallback<FetchVerifyCodeResult> findPwdValidCB = new RequestCallback<FetchVerifyCodeResult>() {

		@Override
		public FetchVerifyCodeResult onResponseInBackground(String resp,
				Object reqId) throws Exception {
			return Json.parse(resp, FetchVerifyCodeResult.class);
		}

		@Override
		public void onResult(FetchVerifyCodeResult result, Object reqId) {
			getDialogHelper().dismissProgressDialog();
			if (result != null && result.isResultSuccess()) {
				toSetPassword(phoneNumber, edVeiryCode.getText().toString()
						.trim(), result.getSign());
			} else {
				Utils.toastResponseBad(VerifyPhoneAcitivty.this, result);
			}
		}

		@Override
		public void onFailure(IOException e, Object reqId) {
			getDialogHelper().dismissProgressDialog();
			Utils.toastReqeustBad(VerifyPhoneAcitivty.this);
		}
	};

	/**
	 * Used for the register type. The reply is parsed as FetchVerifyCodeResult, and on success the
	 * code is forwarded with a null sign.
	 */
	private final RequestCallback<BaseResult> registerCB = new RequestCallback<BaseResult>() {

		@Override
		public BaseResult onResponseInBackground(String resp, Object reqId)
				throws Exception {
			return Json.parse(resp, FetchVerifyCodeResult.class);
		}

		@Override
		public void onResult(BaseResult result, Object reqId) {
			getDialogHelper().dismissProgressDialog();
			if (result != null && result.isResultSuccess()) {
				toSetPassword(phoneNumber, edVeiryCode.getText().toString()
						.trim(), null);
			} else {
				Utils.toastResponseBad(VerifyPhoneAcitivty.this, result);
			}
		}

		@Override
		public void onFailure(IOException e, Object reqId) {
			getDialogHelper().dismissProgressDialog();
			Utils.toastReqeustBad(VerifyPhoneAcitivty.this);
		}
	};

	private void findPwdValidCode(String verifyCode, String fetchVerifyType) {
		getDialogHelper().showProgressDialog();
		RequestEntity req = API.findPwdValid(phoneNumber, verifyCode);
		if (VERIFY_TYPE_REGISTER.equals(fetchVerifyType)) {
			HttpEngine.getInstance().enqueue(req, registerCB);
		} else if (VERIFY_TYPE_FORGOT_PASSWORD.equals(fetchVerifyType)) {
			HttpEngine.getInstance().enqueue(req, findPwdValidCB);
		} else if (VERIFY_TYPE_RESET_PASSWORD.equals(fetchVerifyType)) {
			HttpEngine.getInstance().enqueue(req, findPwdValidCB);
		}
	}

	/**
	 * Register starts the setup screen without a sign, while forgot and reset also pass the sign.
	 * In every case this screen then finishes, so Back from the setup screen does not return here.
	 */
	private void toSetPassword(String phoneNumber, String code, String sign) {
		if (VERIFY_TYPE_REGISTER.equals(fetchVerifyType)) {
			SetupPasswordAcitivty.start(this, phoneNumber, setPasswordType,
					code);
		} else if (VERIFY_TYPE_FORGOT_PASSWORD.equals(fetchVerifyType)
				|| VERIFY_TYPE_RESET_PASSWORD.equals(fetchVerifyType)) {
			SetupPasswordAcitivty.start(this, phoneNumber, setPasswordType,
					code, sign);
		}
		finish();
	}

	/**
	 * 最后跳转下一个界面的方法
	 */
	private void finishVerify() {
		String code = edVeiryCode.getText().toString();
		code = code.trim();
		// A blank code is rejected with a toast before any request. A non-empty code goes to the
		// same verify request for all three types, and each branch picks the setup mode and the
		// callback.
		if (!TextUtils.isEmpty(code) || "0000".equalsIgnoreCase(code)) {
			if (VERIFY_TYPE_REGISTER.equals(fetchVerifyType)) {
				setPasswordType = SetupPasswordAcitivty.SETUP_TYPE_REGISTER_INIT;
				getDialogHelper().showProgressDialog();
				RequestEntity req = API.findPwdValid(phoneNumber, code);
				HttpEngine.getInstance().enqueue(req, registerCB);
			} else if (VERIFY_TYPE_FORGOT_PASSWORD.equals(fetchVerifyType)) {
				setPasswordType = SetupPasswordAcitivty.SETUP_TYPE_FORGORT;
				getDialogHelper().showProgressDialog();
				RequestEntity req = API.findPwdValid(phoneNumber, code);
				HttpEngine.getInstance().enqueue(req, findPwdValidCB);
			} else if (VERIFY_TYPE_RESET_PASSWORD.equals(fetchVerifyType)) {
				setPasswordType = SetupPasswordAcitivty.SETUP_TYPE_MODIFY;
				getDialogHelper().showProgressDialog();
				RequestEntity req = API.findPwdValid(phoneNumber, code);
				HttpEngine.getInstance().enqueue(req, findPwdValidCB);
			}
		} else {
			Utils.toast(this, R.string.incorrect_verify_code);
		}
	}

	/**
	 * Overload for callers that have no server code.
	 */
	public static void start(Context context, String phoneNum,
			String veirfyType, boolean isVerifyCodePosted) {
		start(context, phoneNum, veirfyType, isVerifyCodePosted, null);
	}

	/**
	 * Passing isVerifyCodePosted as true tells onCreate a code was already sent. The screen then
	 * does not request one but still runs the countdown.
	 */
	public static void start(Context context, String phoneNum,
			String veirfyType, boolean isVerifyCodePosted,
			String serverVerifyCode) {
		Intent intent = new Intent(context, VerifyPhoneAcitivty.class);
		intent.putExtra(KEY_PHONE_NUMBER, phoneNum);
		intent.putExtra(KEY_FETCH_VERIFY_TYPE, veirfyType);
		intent.putExtra(KEY_IS_VERIFY_CODE_POSTED, isVerifyCodePosted);
		context.startActivity(intent);
	}

}
