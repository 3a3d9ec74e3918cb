/*
 * Saves an emergency contact's name and phone number for the user. onCreate finds the views, reads
 * the PersonalInfo passed in the intent extra "personalInfo", sets up the navigation bar and then
 * wires the submit button. A click checks both fields locally before posting them; the reply, or a
 * transport failure passed on as null, goes to refreshView, which picks the success toast from
 * whether the earlier PersonalInfo already held a contact.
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
import com.valdenor.financing.model.PersonalInfo;
import com.valdenor.financing.utils.Utils;
import com.valdenor.financing.widget.NavItems;
import com.valdenor.financing.widget.NavigationBar;

import java.io.IOException;
import java.lang.reflect.Type;

public class UrgentLinkManActivity  extends BaseNavActivity implements View.OnClickListener {
	
	private NavigationBar nb;	//顶部栏
	private EditText nameEditText;
	private EditText phoneEditText;
	private Button submitBtn;
	/**
	 * Snapshot of the user's data from before this screen opened; refreshView uses it only to tell
	 * a first-time contact from an update.
	 */
	private PersonalInfo personalInfo;
	
	@Override
	public void onItemClick(View v, NavigationBar.NavItem item, NavigationBar nav) {
		if (NavItems.back.getId() == item.getId()) {
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo_urgent_linkman);
		initView();
		initData();
		initListener();
	}
	
	private void initView() {
		submitBtn = (Button) findViewById(R.id.btn_urgent_linkman);
		nameEditText = (EditText) findViewById(R.id.edit_urgentLinkMan_name);
		phoneEditText = (EditText) findViewById(R.id.edit_urgentLinkMan_phone);
	}

	private void initData() {
		// The extra must be present under this key, because refreshView dereferences personalInfo
		// without a null check after a successful save.
		personalInfo = (PersonalInfo) getIntent().getSerializableExtra("personalInfo");
		nb = getNavigationBar();
		nb.setTitle(getString(R.string.title_emergency_realname));
		nb.addFromLeft(NavItems.back);
	}
	
	private void initListener() {
		submitBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_urgent_linkman:
			// Both fields must be non-blank after trimming, though the untrimmed text is what gets
			// validated and sent.
			if (nameEditText.getText().toString().trim().isEmpty() || phoneEditText.getText().toString().trim().isEmpty()) {
				toast(getString(R.string.toast_input_nameAndPhone));
			} else if (!Utils.isPhoneNumberValid(phoneEditText.getText().toString())) {
				toast(getString(R.string.toast_input_correctPhone));
			} else {
				submitAction();
			}
			break;
		default:
			break;
		}
	}
	
	public void submitAction() {
		getDialogHelper().showProgressDialog();
		getDialogHelper().showProgressDialog();
		// Name and phone are posted exactly as typed; the result arrives through rcRank.
		HttpEngine.getInstance().enqueue(API.postModifyContact(nameEditText.getText().toString(), phoneEditText.getText().toString()), rcRank);
	}
	
	private RequestCallback<BaseResult<?>> rcRank = new RequestCallback<BaseResult<?>>() {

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
			// Passing null routes a network failure to the same request-failed toast as a non-OK
			// reply.
			refreshView(null);
		}
	};
	
	private void refreshView(BaseResult<?> result) {
		getDialogHelper().dismissProgressDialog();
		if(result != null && result.getCode().equals(BaseResult.RESULT_CODE_OK)){
			// If either stored contact field was empty beforehand, this save counts as adding a
			// contact; otherwise it is reported as an update.
			if (TextUtils.isEmpty(personalInfo.getConcatname()) || TextUtils.isEmpty(personalInfo.getConcattelephone())) {
				toast(getString(R.string.toast_urgent_linkMan_success));
			} else {
				toast(getString(R.string.toast_update_urgent_linkMan_success));
			}
			// The screen closes only on an OK reply, so the user can correct the input and retry
			// after a failure.
			finish();
		}else {
			toast(getString(R.string.request_fail));
		}
	}
}
