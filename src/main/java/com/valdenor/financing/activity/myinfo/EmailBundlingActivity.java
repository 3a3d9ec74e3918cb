/*
 * Lets the user bind or change an email address. The current address comes from a PersonalInfo
 * passed in the launching intent and is prefilled. A non-empty, well-formed address is posted
 * through rcRank, which hands every outcome, including network failure as null, to refreshView. A
 * success shows a bound or modified message, based on whether an address existed before, and
 * closes the screen. An invalid account triggers re-login and then resubmits the address.
 */
package com.valdenor.financing.activity.myinfo;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.valdenor.financing.model.PersonalInfo;
import com.valdenor.financing.utils.Utils;
import com.valdenor.financing.widget.NavItems;
import com.valdenor.financing.widget.NavigationBar;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * 邮箱绑定，邮箱修改
 */
public class EmailBundlingActivity extends BaseNavActivity implements View.OnClickListener{
	private Button submitBtn;
	private EditText emailEditText;
	private NavigationBar nb;
	private PersonalInfo personalInfo;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo_email_bundling);
		initView();
		initData();
		initListener();
	}

	private void initView() {
		submitBtn = (Button) findViewById(R.id.btn_email_bundling);
		emailEditText = (EditText) findViewById(R.id.edit_email_bundling);
	}

	private void initData() {
		// The launching intent must carry a PersonalInfo under "personalInfo", because getMail is
		// called on it directly.
		personalInfo = (PersonalInfo) getIntent().getSerializableExtra("personalInfo");
		emailEditText.setText(personalInfo.getMail());
		nb = getNavigationBar();
		nb.setTitle(getString(R.string.title_email_bundling));
		nb.addFromLeft(NavItems.back);
		
	}
	
	private void initListener() {
		submitBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The blank check uses trimmed text, but the format check and the submitted value use the
		// untrimmed text.
		case R.id.btn_email_bundling: 
			// 判断邮箱是否为空且格式正确
			if (!emailEditText.getText().toString().trim().isEmpty()
					&& Utils.checkEmail(emailEditText.getText().toString())) {
				
				submitAction();
			} else {
				toast(getString(R.string.toast_email_bundling_fail));
			}
			break;
		}
	}

	/**     
	 *提交邮箱认证
	 */  
    public void submitAction(){
    	getDialogHelper().showProgressDialog();
		HttpEngine.getInstance().enqueue(API.postEmailAuth(emailEditText.getText().toString()), rcRank);
	}
	
	private RequestCallback<BaseResult<?>> rcRank = new RequestCallback<BaseResult<?>>() {

		@Override
		public BaseResult<?> onResponseInBackground(String responseBody,
				Object requestIdentifier) throws Exception {

			// Parses into the raw BaseResult type, since only the code and account state are read.
			Type resultType = new TypeToken<BaseResult>() {
			}.getType();
			Log.d("HttpEngine", responseBody);
			return Json.parse(responseBody, resultType);
		}

		@Override
		public void onResult(BaseResult<?> result, Object requestIdentifier) {
			refreshView(result);
		}

		@Override
		public void onFailure(IOException exception, Object requestIdentifier) {
			// Passing null sends a network failure down the generic failure branch of refreshView.
			refreshView(null);
		}
	};

    
    /**
	 * 处理邮箱认证结果
	 */
    private void refreshView(BaseResult<?> result) {
		getDialogHelper().dismissProgressDialog();

		if (result != null && result.getCode().equals(BaseResult.RESULT_CODE_OK)) {
			// Uses the address the screen opened with, not the one submitted, so an empty original
			// counts as a first binding.
			if (TextUtils.isEmpty(personalInfo.getMail())) {
				toast(getString(R.string.toast_email_bundling_success));
			} else {
				toast(getString(R.string.toast_email_modify_success));
			}
			
			finish();
			
		     
		}else if (result != null && result.isUserAcountInvalid()) {
			
			// After logging out and logging in again, the address currently in the field is posted
			// again with the same callback, so the result flows back through refreshView.
			UserSessionManager usm = UserSessionManager.getInstance(this);
			usm.logout();
			usm.requestLogin(this, new UserSessionManager.LoginCallback() {

				@Override
				public void onLoginFinish(int resultCode, String phoneNumber) {
					switch (resultCode) {
					case UserSessionManager.LOGIN_RESULT_SUCCESS:
						getDialogHelper().showProgressDialog();
						// 登录成功之后，重新提交邮箱认证
						HttpEngine.getInstance().enqueue(API.postEmailAuth(emailEditText.getText().toString()), rcRank);
						
						break;

					case UserSessionManager.LOGIN_RESULT_FAILED:
						toast(getString(R.string.login_failed));
						break;

					default:
						break;
					}
				}
			});

		}else {
			toast(getString(R.string.toast_email_bundling_fail));
		}

	}

	@Override
	public void onItemClick(View v, NavigationBar.NavItem item, NavigationBar nav) {
		if(NavItems.back.getId() == item.getId()) {
			finish();
		}
		
	}

}
