/*
 * Shows and toggles the user's message-receiving setting as an on/off image. On first view
 * creation it reads the stored flag from UserSessionManager, asking the user to log in first if
 * needed, and sets the image. A tap sends the current state to the server and, only on a success
 * code, flips the local flag, updates the shared session value and saves it.
 */
package com.valdenor.financing.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.valdenor.financing.R;
import com.valdenor.financing.api.API;
import com.valdenor.financing.http.engine.api.HttpEngine;
import com.valdenor.financing.http.engine.api.RequestCallback;
import com.valdenor.financing.json.BaseResult;
import com.valdenor.financing.json.Json;
import com.valdenor.financing.manager.UserSessionManager;
import com.valdenor.financing.utils.Utils;

import java.io.IOException;
import java.lang.reflect.Type;

public class MessageManagerFragment extends BaseFragment implements View.OnClickListener{
		private Context mContext;
		private View view;
		private ImageView imgBtn;
		private UserSessionManager usm;
		private final int ISSEND = 0; // 静默状态
		private final int NOSEND = 1; // 取消静默
		/**
		 * True means the stored flag is "0" and the image shows on; it stays true when no flag is
		 * stored.
		 */
		private boolean isSend = true;
		
	
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// A retained view is detached from its old parent before reuse, and setup runs only on
			// first inflation.
			if (view != null) {

				ViewGroup parent = (ViewGroup) view.getParent();

				if (parent != null) {

					parent.removeView(view);
				}
			} else {

				view = inflater.inflate(R.layout.fragment_messagesetting,
						container, false);
				
		        initView();
		        initData();
		        initListener();
			}

			return view;
		}

		@Override
		public void onAttach(Context context) {
			super.onAttach(context);
			mContext = context;
		}

		private void initData() {
			
			final UserSessionManager usm = UserSessionManager.getInstance(getActivity());
	    	// When not logged in, the flag and image are applied only after a successful login; a
	    	// failed login leaves the image untouched.
	    	if(usm.isLogin()){
	    		initState(usm.getUserIsrecivemsg());
		        if (isSend == true) {
		        	imgBtn.setBackgroundResource(R.drawable.common_btn_on);
		        }else{
		        	imgBtn.setBackgroundResource(R.drawable.common_btn_off);
		        }
	    	}else{
	    		usm.requestLogin(getActivity(), new UserSessionManager.LoginCallback() {
	    			
	    			@Override
	    			public void onLoginFinish(int resultCode, String phoneNumber) {
	    				switch (resultCode) {
	    				case UserSessionManager.LOGIN_RESULT_SUCCESS:
	    					
	    					initState(usm.getUserIsrecivemsg());
	    			        if (isSend == true) {
	    			        	imgBtn.setBackgroundResource(R.drawable.common_btn_on);
	    			        }else{
	    			        	imgBtn.setBackgroundResource(R.drawable.common_btn_off);
	    			        }
	    					
	    					break;
	    					
	    				case UserSessionManager.LOGIN_RESULT_FAILED:
	    					
	    					Utils.toast(getActivity(),R.string.login_failed);
	    					
	    					break;
	    				}
	    			}
	    		});
	    	}				
		}
		
		/**
		 * "0" sets isSend to true and any other string sets it to false; null keeps the current
		 * value.
		 */
		private void initState( String state) {
			if (state != null) {
				if (state.equals("0")) {
					isSend = true;
				} else {
					isSend = false;
				}
			}
		}
		
		private void refreshView(BaseResult result) {
			getDialogHelper().dismissProgressDialog();
			// Only a success code flips the state; a null result from an IO failure, or any other
			// code, leaves flag and image as they were.
			if (result != null && result.getCode().equals(BaseResult.RESULT_CODE_OK)) {
				UserSessionManager usm = UserSessionManager.getInstance(getActivity());
				isSend = !isSend;	
				if (isSend == true) {
					imgBtn.setBackgroundResource(R.drawable.common_btn_on);
					// The shared session value uses the same mapping as initState, with on as "0"
					// and off as "1", and is set before saveUserInfo runs.
					UserSessionManager.mUserIsrecivemsg = "0";
					
				} else {
					imgBtn.setBackgroundResource(R.drawable.common_btn_off);
					UserSessionManager.mUserIsrecivemsg = "1";
				}
				usm.saveUserInfo();
				toast(getString(R.string.toast_settting_success));
			} else {
				toast(getString(R.string.request_fail));
			}
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_messagesetting:
				submitAction();
				break;
			}
		}
		
		/**
		 * Example: with isSend true the request carries ISSEND (0); on success isSend turns false,
		 * the image switches off and the stored value becomes "1".
		 */
		private void submitAction() {
			getDialogHelper().showProgressDialog();
			HttpEngine.getInstance().enqueue(
					API.setSendMsg(isSend == true ? ISSEND : NOSEND),
					rcRank);
		}
   
		
		private RequestCallback<BaseResult> rcRank = new RequestCallback<BaseResult>() {

			@Override
			public BaseResult onResponseInBackground(String body,
					Object requestId) throws Exception {
				Type resultType = new TypeToken<BaseResult>() {
				}.getType();
				Log.d("HttpEngine", body);
				return Json.parse(body, resultType);
			}

			@Override
			public void onResult(BaseResult result, Object requestId) {
				refreshView(result);
			}

			@Override
			public void onFailure(IOException e, Object requestId) {
				// IO failures reuse refreshView with null, which shows the request-failed toast.
				refreshView(null);
			}
		};
		
		private void initListener() {
			imgBtn.setOnClickListener(this);
		}

		private void initView() {
			imgBtn = (ImageView) view.findViewById(R.id.img_messagesetting);
		}
}
