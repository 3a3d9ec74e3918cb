/*
 * Lets the user submit a real name and card number, which start prefilled from a PersonalInfo in
 * the starting intent, and reports the server's answer. A click on the submit button first checks
 * both fields. It then shows a progress dialog and enqueues the request with rcRank. rcRank parses
 * the reply into a BaseResult, or passes null on an I/O failure, and hands it to refreshView.
 * refreshView ends in one of three ways: a message dialog that closes the screen, a logout and
 * login that resends the same request, or a toast.
 */
package com.valdenor.financing.activity.myinfo;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.valdenor.financing.R;
import com.valdenor.financing.activity.base.BaseNavActivity;
import com.valdenor.financing.api.API;
import com.valdenor.financing.http.engine.api.HttpEngine;
import com.valdenor.financing.http.engine.api.RequestCallback;
import com.valdenor.financing.json.BaseResult;
import com.valdenor.financing.json.Json;
import com.valdenor.financing.manager.UserSessionManager;
import com.valdenor.financing.model.PersonalInfo;
import com.valdenor.financing.utils.Utils;
import com.valdenor.financing.widget.CustomDialog;
import com.valdenor.financing.widget.NavItems;
import com.valdenor.financing.widget.NavigationBar;

import java.io.IOException;
import java.lang.reflect.Type;

public class RealNameProveActivity extends BaseNavActivity implements
		View.OnClickListener {

	private Button submitBtn;
	private EditText mNameEditText;
	private EditText mCardNumberEditText;
	private PersonalInfo personalInfo;
	private NavigationBar nb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo_realname_prove);
		initView();
		initData();
		initListener();
	}

	private void initView() {
		submitBtn = (Button) findViewById(R.id.btn_realname_prove);
		mNameEditText = (EditText) findViewById(R.id.edit_realname_name);
		mCardNumberEditText = (EditText) findViewById(R.id.edit_realname_number);
	}

	/**
	 * Requires the intent to carry a PersonalInfo under the key "personalInfo". Without it
	 * personalInfo is null, and the first getter call throws a NullPointerException before the
	 * navigation bar is set up.
	 */
	private void initData() {
		personalInfo = (PersonalInfo) getIntent().getSerializableExtra(
				"personalInfo");
		mNameEditText.setText(personalInfo.getReal_name());
		mCardNumberEditText.setText(personalInfo.getCard_no());
		nb = getNavigationBar();
		nb.setTitle(getString(R.string.title_realname_prove));
		nb.addFromLeft(NavItems.back);
	}

	private void initListener() {
		submitBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_realname_prove:
			// Emptiness is tested on trimmed text, so a field of only spaces counts as empty. The
			// untrimmed text is what goes to Utils.checkCard and into the request.
			if (!mNameEditText.getText().toString().trim().isEmpty()
					&& !mCardNumberEditText.getText().toString().trim()
							.isEmpty()) {
				if (Utils.checkCard(mCardNumberEditText.getText().toString())) {
					submitAction();
				} else {
					toast(getString(R.string.toast_input_correctCard));
				}
			} else {
				toast(getString(R.string.toast_input_nameAndCard));
			}
			break;

		default:
			break;
		}
	}

	public void submitAction() {
		getDialogHelper().showProgressDialog();
		HttpEngine
				.getInstance()
				.enqueue(API.postAccountAuth(mNameEditText.getText().toString(),mCardNumberEditText.getText().toString()), rcRank);

	}

	/**
	 * Shared by the first submission and by the resend after a fresh login, so both end in
	 * refreshView.
	 */
	private RequestCallback<BaseResult<?>> rcRank = new RequestCallback<BaseResult<?>>() {

		@Override
		public BaseResult<?> onResponseInBackground(String resp, Object reqId)
				throws Exception {
			Type resultType = new TypeToken<BaseResult>() {
			}.getType();
			Log.d("HttpEngine",resp);
			return Json.parse(resp, resultType);
		}

		@Override
		public void onResult(BaseResult<?> result, Object reqId) {
			refreshView(result);
		}

		@Override
		public void onFailure(IOException exception, Object reqId) {
			// A null result makes refreshView fall through to the generic request-failed toast.
			refreshView(null);
		}
	};

	private void refreshView(BaseResult<?> result) {

		// Runs first so the progress dialog is closed on every outcome, including failure.
		getDialogHelper().dismissProgressDialog();
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.dialog_myinfo_realnameprove, null);
		builder.setContentView(view);

		if (result != null && result.isResultSuccess()) {

			TextView msg = (TextView) view.findViewById(R.id.txt_realnameprove_msg);
			msg.setText(result.getMsg());

			// The screen closes once the message is dismissed, so the message stays readable.
			CustomDialog dialog = builder.create();
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					finish();
				}
			});
			dialog.show();
		} else if (result != null && result.isUserAcountInvalid()) {
			UserSessionManager usm = UserSessionManager.getInstance(this);
			usm.logout();
			usm.requestLogin(this, new UserSessionManager.LoginCallback() {
				@Override
				public void onLoginFinish(int resultCode, String phoneNumber) {
					switch (resultCode) {
					case UserSessionManager.LOGIN_RESULT_SUCCESS:
						getDialogHelper().showProgressDialog();
						HttpEngine
								.getInstance()
								.enqueue(API.postAccountAuth(mNameEditText.getText().toString(), mCardNumberEditText.getText().toString()), rcRank);
						break;
					case UserSessionManager.LOGIN_RESULT_FAILED:
						toast(getString(R.string.login_failed));
						break;
					default:
						break;
					}
				}
			});
		} else if(result != null && result.getMsg() != null){
			toast(result.getMsg());
		} else
			toast(getString(R.string.request_failed_page_test));
	}

	@Override
	public void onItemClick(View v, NavigationBar.NavItem item, NavigationBar nav) {
		if (NavItems.back.getId() == item.getId()) {
			finish();
		}
	}

}
