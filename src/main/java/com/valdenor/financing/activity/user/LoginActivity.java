/*
 * Logs a user in by phone number in two steps inside a ViewSwitcher: first the number is checked
 * against the server, then, if the account exists, the switcher shows the password field and the
 * same button submits the login. When the number is not yet registered, or the user taps
 * forgot-password, the flow moves on to VerifyPhoneAcitivty with the matching verify type. Both
 * requests share one callback that tells them apart by their integer request id. Every exit goes
 * through the overridden finish, which reports the outcome and, after a successful login, the
 * account details to UserSessionManager.
 */
package com.valdenor.financing.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.valdenor.financing.R;
import com.valdenor.financing.activity.base.BaseNavActivity;
import com.valdenor.financing.activity.myinfo.RegisterRewardActivity;
import com.valdenor.financing.api.API;
import com.valdenor.financing.http.engine.api.HttpEngine;
import com.valdenor.financing.http.engine.api.RequestCallback;
import com.valdenor.financing.http.engine.api.RequestEntity;
import com.valdenor.financing.json.BaseResult;
import com.valdenor.financing.json.Json;
import com.valdenor.financing.json.LoginResult;
import com.valdenor.financing.manager.UserSessionManager;
import com.valdenor.financing.utils.Utils;
import com.valdenor.financing.widget.NavItems;
import com.valdenor.financing.widget.NavigationBar;

import java.io.IOException;

public class LoginActivity extends BaseNavActivity implements View.OnClickListener {
	private EditText edPhoneNumber;
	private EditText edPassword;
	private ImageView mRewardView;
	private ViewSwitcher vsPwdPhoneNumSwitcher;
	private Button btnNextStep;
	/**
	 * Set only after the typed number passes validation; the password step logs in with this value
	 * rather than rereading the field.
	 */
	private String lastInputPhoneNumber;//上次输入的手机号码
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		//init nav bar
		NavigationBar nav = getNavigationBar();
		nav.setTitle(R.string.title_login);
		nav.addFromLeft(NavItems.back);
				
		
		initWidgets();
		
		// An explicit number from start() takes priority; otherwise the number remembered by
		// UserSessionManager is prefilled, and the field stays empty if neither exists.
		String defNumber = getIntent().getStringExtra(EXTRA_DEFAULT_PHONE_NUMBER);
		if (defNumber != null) {
			edPhoneNumber.setText(defNumber);
		} else {
			UserSessionManager usm = UserSessionManager.getInstance(this);
			defNumber = usm.getPhoneNumber();
			if (defNumber != null) {
				edPhoneNumber.setText(defNumber);
			}
		}
	}

	@Override
	public void onItemClick(View v, NavigationBar.NavItem item, NavigationBar nav) {
		if (item.getId() == NavItems.back.getId()) {
			finish();
		}
	}
	
	private void initWidgets() {
		edPhoneNumber = (EditText) findViewById(R.id.ed_phone_number);
		edPassword = (EditText) findViewById(R.id.ed_password);
		mRewardView = (ImageView) findViewById(R.id.register_common_reward);
		mRewardView.setOnClickListener(this);
		vsPwdPhoneNumSwitcher = (ViewSwitcher) findViewById(R.id.vs_passwrod_phone_switcher);
		btnNextStep = (Button) findViewById(R.id.btn_next_step);
		findViewById(R.id.tv_forgot_password).setOnClickListener(this);
		btnNextStep.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_forgot_password:
			doFindPassword();
			break;
		case R.id.btn_next_step:
			doLoginNextStep();
			break;
		case R.id.register_common_reward:
			Intent intent = new Intent(this, RegisterRewardActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	//点击了下一步按钮
	private void doLoginNextStep() {
		// The switcher's visible child decides which step the shared button performs: the password
		// field means log in, anything else means check the number.
		if (vsPwdPhoneNumSwitcher.getCurrentView() == edPassword) {
			doUserLogin();
		} else {
			checkUserExist();
		}
	}
	
	//点击了忘记密码进入下一步的流程。
	//此时应该已获取到用户手机号码
	private void doFindPassword() {
		// Cleared first so a rejected number cannot leave an older valid one behind for later
		// steps.
		lastInputPhoneNumber = null;
		String phoneStr = edPhoneNumber.getText().toString();
		if (checkPhoneNumberAndTips(phoneStr)) {
			lastInputPhoneNumber = phoneStr;
			VerifyPhoneAcitivty.start(this, lastInputPhoneNumber, VerifyPhoneAcitivty.VERIFY_TYPE_FORGOT_PASSWORD, false);
		}
	}
	
	//通过手机号码登录用户账号
	private void doUserLogin() {
		// Uses the number stored by checkUserExist, which is only set when validation passed; a
		// null here fails the check and shows the empty-number toast.
		String phoneNum = lastInputPhoneNumber;
		if (checkPhoneNumberAndTips(phoneNum)) {
			// Kept in a field because finish hashes it after a successful login.
			userPsd = edPassword.getText().toString();
			if (TextUtils.isEmpty(userPsd)) {
				Utils.toast(this, R.string.pwd_cant_be_null);
			} else {
				getDialogHelper().showProgressDialog(R.string.logining);
				HttpEngine.getInstance().enqueue(API.userLogin(this, false, phoneNum, userPsd), REQ_LOGIN, userLoginCallback);
			}
		}
	}
	
	//注册或者登录之前提前检验该手机号码用户已经存在
	private void checkUserExist() {
		lastInputPhoneNumber = null;
		String phoneStr = edPhoneNumber.getText().toString();
		if (checkPhoneNumberAndTips(phoneStr)) {
			lastInputPhoneNumber = phoneStr;
			try {
				getDialogHelper().showProgressDialog();
				// Building the request sits inside the try so a failure there still dismisses the
				// dialog and shows the request-bad toast instead of leaving the spinner up.
				RequestEntity req = API.getIsRegister(phoneStr);
				HttpEngine.getInstance().enqueue(req, REQ_CHECK_EXIST_LOGIN, userLoginCallback);
			} catch (Exception e) {
				getDialogHelper().dismissProgressDialog();
				e.printStackTrace();
				Utils.toastReqeustBad(this);
			}
			
		}
	}
	
	//验证手机号码输入正确性。
	//输入正确返回true，否则返回false
	private boolean checkPhoneNumberAndTips(String phoneStr) {
		// Shows at most one toast, for the first failed rule, and returns true only when every
		// rule passes.
		boolean ret = false;
		if (TextUtils.isEmpty(phoneStr)) {
			Utils.toast(this, R.string.phone_number_cant_be_null);
		} else if (!isValidePhoneNumber(phoneStr)) {
			Utils.toast(this, R.string.phone_number_format_invalide);
		} else {
			ret = true;
		}
		return ret;
	}
	
	//是否合法的手机号码
	private boolean isValidePhoneNumber(String number) {
		// Accepts 9 to 13 characters, all digits: "12345678901" (11 digits) passes, while an
		// 8-digit string or one containing a plus sign or spaces fails.
		return number != null && number.length() > 8 && number.length() < 14 && TextUtils.isDigitsOnly(number);
	}
	
	private void doRegister(String verifyCode) {
		// Starts phone verification in register mode for the number that the existence check just
		// used.
		VerifyPhoneAcitivty.start(this, lastInputPhoneNumber, VerifyPhoneAcitivty.VERIFY_TYPE_REGISTER, false);
	}
	
	private static final String EXTRA_DEFAULT_PHONE_NUMBER = "def_phone_num";
	
	public static void start(Context context) {
		start(context, null);
	}
	
	/**
	 * FLAG_ACTIVITY_CLEAR_TOP clears any activities stacked above an existing LoginActivity in the
	 * task; the extra is added only when a number is given, so onCreate can fall back to the
	 * session's stored number.
	 */
	public static void start(Context context, String defPhoneNumber) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (defPhoneNumber != null) {
			intent.putExtra(EXTRA_DEFAULT_PHONE_NUMBER, defPhoneNumber);
		}
		context.startActivity(intent);
	}
	
	
	/** 检查手机号是否已注册*/
	private final int REQ_CHECK_EXIST_LOGIN = 100023;
	/**
	 * Both ids are passed as reqid when enqueuing, and onResult routes each reply by comparing
	 * against them, so they must stay distinct.
	 */
	private final int REQ_LOGIN = 2;//登录
	private final RequestCallback<LoginResult> userLoginCallback = new RequestCallback<LoginResult>() {

		@Override
		public LoginResult onResponseInBackground(String response, Object reqid) throws Exception {
			return Json.parse(response, LoginResult.class);
		}

		@Override
		public void onResult(LoginResult rt, Object reqid) {
			getDialogHelper().dismissProgressDialog();
			if (rt != null && reqid instanceof Integer) {
				if (REQ_CHECK_EXIST_LOGIN == (Integer)reqid) {
					// On an existence check, the user-exists code moves to the password step,
					// while a plain OK code means the number is free and registration begins.
					if (rt.getCode().equals(LoginResult.CHECK_RESULT_USER_EXSIT)) {
						doPasswordLogin();
					} else if (rt.getCode().equals(BaseResult.RESULT_CODE_OK)) {
						doRegister(rt.getCode());
					} else {
						Utils.toastResponseBad(LoginActivity.this, rt);
					}
				} else if (REQ_LOGIN == ((Integer)reqid)) {
					getDialogHelper().dismissProgressDialog();
					// A successful login records the result and closes the screen; any other reply
					// shows the server's error toast and keeps the password step open.
					if (rt.isResultSuccess()) {
						onLoginSuccess(rt);
					} else {
						Utils.toastResponseBad(LoginActivity.this, rt);
					}
				}
			} else {
				// Reached when parsing produced null or the request id is not an Integer.
				Utils.toastReqeustBad(LoginActivity.this);
			}
		}

		@Override
		public void onFailure(IOException e, Object reqid) {
			getDialogHelper().dismissProgressDialog();
			Utils.toastReqeustBad(LoginActivity.this);
		}
	};
	
	private void doPasswordLogin() {
		//该用户已经注册,需要用户输入密码登录
		switchEditText(true);
	}
	
	//登录成功
	private LoginResult lastLoginResult;
	/**
	 * Raw text from the password field, set in doUserLogin and hashed by finish.
	 */
	private String userPsd;//用户密码
	private void onLoginSuccess(LoginResult result) {
		lastLoginResult = result;
		// Marking success before finish is what makes finish report the account details instead of
		// a cancellation.
		loginResult = UserSessionManager.LOGIN_RESULT_SUCCESS;
		finish();
	}

	/**
	 * Starts as cancelled, so pressing back or any other finish that bypasses onLoginSuccess
	 * reports a cancelled login.
	 */
	private int loginResult = UserSessionManager.LOGIN_RESULT_CACNLED;
	
	@Override
	public void finish() {
		String phoneNumber = null;
		String userName = null;
		String userPiture = null;
		String cookieId = null;
		String isrecivemsg = null;
		String investorIndex = null;
		String UserRealPsd = null;//用户密码的MD5
		// Only a successful login fills these values; every other outcome reports nulls. The
		// picture value is never set here.
		if (loginResult == UserSessionManager.LOGIN_RESULT_SUCCESS) {
			phoneNumber = lastInputPhoneNumber;
			if (lastLoginResult != null) {
				userName = lastLoginResult.getData().getUserName();
				cookieId = lastLoginResult.getData().getSessionId();
				isrecivemsg = lastLoginResult.getData().getIsrecivemsg();
				investorIndex = lastLoginResult.getData().getInvestorIndex();
				try {
					// If hashing throws, the failure is only logged and the password is reported
					// as null while the login still counts as successful.
					UserRealPsd = Utils.md5Encode(userPsd);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Reporting happens before super.finish, so UserSessionManager sees the outcome whichever
		// way the screen was closed.
		UserSessionManager.getInstance(this).onLoginFinish(loginResult, phoneNumber,UserRealPsd, userName, userPiture, cookieId,isrecivemsg,investorIndex);
		super.finish();
	}
	
	//切换密码和手机
	private void switchEditText(boolean showPassword) {
		// The switcher holds the two fields, so showNext toggles between them; it is called only
		// when the requested field is not already visible, which keeps repeated calls idempotent.
		boolean shouldSwitch = false;
		View v = vsPwdPhoneNumSwitcher.getCurrentView();
		if (showPassword) {
			if (v != edPassword) {
				shouldSwitch = true;
			}
		} else if (v != edPhoneNumber) {
			shouldSwitch = true;
		}
		if (shouldSwitch) {
			vsPwdPhoneNumSwitcher.showNext();
			if (showPassword) {
				btnNextStep.setText(R.string.login);
			} else {
				btnNextStep.setText(R.string.next_step);
			}
		}
	}
}
