/*
 * Lets the signed-in user change the login password through a two-request chain: onClick checks
 * the three fields locally, validateAction asks the server whether the old password is correct,
 * and only an OK answer from that check triggers submitAction to send the change. Both requests
 * pass hashed text from Utils.string2MD5 and share the activity's progress dialog, which each
 * result handler dismisses. If the validation reply reports an invalid account, the session is
 * logged out and a login is requested; a successful login replays the validation with whatever the
 * old-password field then holds.
 */
package com.valdenor.financing.activity.myinfo;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.valdenor.financing.R;
import com.valdenor.financing.activity.base.BaseNavActivity;
import com.valdenor.financing.api.API;
import com.valdenor.financing.http.engine.api.HttpEngine;
import com.valdenor.financing.http.engine.api.RequestCallback;
import com.valdenor.financing.json.BaseResult;
import com.valdenor.financing.json.Json;
import com.valdenor.financing.manager.UserSessionManager;
import com.valdenor.financing.utils.TextUtil;
import com.valdenor.financing.utils.Utils;
import com.valdenor.financing.widget.NavItems;
import com.valdenor.financing.widget.NavigationBar;

import java.io.IOException;
import java.lang.reflect.Type;

public class UpdatePwdActivity extends BaseNavActivity implements View.OnClickListener {

	private NavigationBar nb;	//顶部栏
	private EditText oldPwdView;
	private EditText newPwdView;
	private EditText confirmPwdView;
	private Button submitBtn;
	/**
	 * Inclusive length limits for the new password, read from integer resources in initData;
	 * onClick compares against them, so initData must run before any click.
	 */
	private int minLen, maxLen;
	@Override
	public void onItemClick(View v, NavigationBar.NavItem item, NavigationBar nav) {
		if (NavItems.back.getId() == item.getId()) {
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo_updatepwd);
		initView();
		initData();
	}
	
	private void initView() {
		oldPwdView = (EditText) findViewById(R.id.edit_updatepwd_oldPwd);
		newPwdView = (EditText) findViewById(R.id.edit_updatepwd_newPwd);
		confirmPwdView = (EditText) findViewById(R.id.edit_updatepwd_confirmPwd);
		
		submitBtn = (Button) findViewById(R.id.btn_submit);
		submitBtn.setOnClickListener(this);
	}

	private void initData() {
		nb = getNavigationBar();
		nb.setTitle(getString(R.string.title_update_pwd));
		nb.addFromLeft(NavItems.back);
		minLen = getResources().getInteger(R.integer.pwd_min_length);
		maxLen = getResources().getInteger(R.integer.pwd_max_length);
	}

	
	/**
	 * Handles the old-password check: the JSON is parsed on the background side, then
	 * validateResult runs with the parsed result, or with null when the request fails with an
	 * IOException.
	 */
	private RequestCallback<BaseResult<?>> validateRank = new RequestCallback<BaseResult<?>>() {

		@Override
		public BaseResult<?> onResponseInBackground(String response, Object reqid) throws Exception {
			// An anonymous TypeToken subclass captures the raw BaseResult type so Json.parse can
			// build it without a concrete payload type.
			Type resultType = new TypeToken<BaseResult>() {
			}.getType();
			Log.d("HttpEngine", response);
			return Json.parse(response, resultType);
		}

		@Override
		public void onResult(BaseResult<?> rt, Object reqid) {
			validateResult(rt);
		}

		@Override
		public void onFailure(IOException e, Object reqid) {
			validateResult(null);
		}
	};
	
	private void validateAction() {
		getDialogHelper().showProgressDialog();
		// Only the hashed old password is sent here; the new password is not sent until this check
		// answers OK.
		HttpEngine.getInstance().enqueue(API.getValidateOldPwd(Utils.string2MD5(oldPwdView.getText().toString())), validateRank);
	}
	
	private void validateResult(BaseResult<?> result) {
		getDialogHelper().dismissProgressDialog();
		// A null result covers both a network failure and an unparsed reply, and falls through to
		// the generic validation-error toast.
		if (result != null && result.getCode().equals(BaseResult.RESULT_CODE_OK)) {
			submitAction();
		} else if(result != null && result.isUserAcountInvalid()) {
			// The stale session is cleared before requestLogin so the retry below runs under the
			// freshly logged-in account.
			UserSessionManager usm = UserSessionManager.getInstance(this);
			usm.logout();
			usm.requestLogin(this, new UserSessionManager.LoginCallback() {
				@Override
				public void onLoginFinish(int resultCode, String phoneNumber) {
					switch (resultCode) {
					case UserSessionManager.LOGIN_RESULT_SUCCESS:
						getDialogHelper().showProgressDialog();
						// Repeats validateAction's request directly, reusing the same callback so
						// the normal OK path still leads to submitAction.
						HttpEngine.getInstance().enqueue(API.getValidateOldPwd(Utils.string2MD5(oldPwdView.getText().toString())), validateRank);
						break;
					case UserSessionManager.LOGIN_RESULT_FAILED:
						toast(getString(R.string.login_failed));
						break;
					}
				}
			});
		} else {
			toast(getString(R.string.toast_validatePwd_error));
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			String newPwd = newPwdView.getText().toString();
			String confirmPwd = confirmPwdView.getText().toString();
			// Only the old password is trimmed before the emptiness test; the new and confirm
			// values are taken as typed, so spaces count toward their length.
			if (oldPwdView.getText().toString().trim().isEmpty() || newPwd.isEmpty() || confirmPwd.isEmpty()) {
				toast(getString(R.string.toast_input_password));
			} else if (!(newPwd.length() >= minLen && newPwd.length() <= maxLen)) {
				String limitFormat = getString(R.string.format_pwd_range_limit);
				Utils.toast(this, String.format(limitFormat, minLen, maxLen));
			} else if (!TextUtil.isFormatPassword(newPwd) || !TextUtil.isFormatPassword(confirmPwd)) {
				Utils.toast(this, R.string.format_pwd_is_not_true);
			} else if (!newPwd.equals(confirmPwd)) {
				toast(getString(R.string.toast_password_not_same));
			} else {
				validateAction();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Reached from validateResult once the server has accepted the old password; all three fields
	 * are hashed and sent together.
	 */
	public void submitAction() {
		getDialogHelper().showProgressDialog();
		HttpEngine.getInstance().enqueue(API.updateLoginPwd(Utils.string2MD5(oldPwdView.getText().toString()), Utils.string2MD5(newPwdView.getText().toString()), Utils.string2MD5(confirmPwdView.getText().toString())), rcUpdatePwd);
	}

	private RequestCallback<BaseResult<?>> rcUpdatePwd = new RequestCallback<BaseResult<?>>() {

		@Override
		public BaseResult<?> onResponseInBackground(String response, Object reqid) throws Exception {
			Type resultType = new TypeToken<BaseResult>() {
			}.getType();
			Log.d("HttpEngine", response);
			return Json.parse(response, resultType);
		}

		@Override
		public void onResult(BaseResult<?> rt, Object reqid) {
			refreshView(rt);
		}

		@Override
		public void onFailure(IOException e, Object reqid) {
			// A transport failure always shows the modify-failed toast, unlike refreshView, which
			// stays silent when a non-OK reply has no message.
			getDialogHelper().dismissProgressDialog();
			toast(getString(R.string.toast_password_modify_fails));
		}
	};

	private void refreshView(BaseResult<?> result) {
		getDialogHelper().dismissProgressDialog();
		if (result != null && result.getCode().equals(BaseResult.RESULT_CODE_OK)) {
			// On success the server's own message is shown and the screen closes.
			toast(result.getMsg());
			this.finish();
		} else if (result != null && result.getMsg() != null) {
			toast(result.getMsg());
		}
	}
}
