/*
 * Shows the user's withdrawable and non-withdrawable balances and works out the fee as an amount
 * is typed. It then submits a withdrawal request and, on success, hands the returned form to
 * SinaDrawMoneyActivity. onCreate fetches the account through rcAcountList, and fillData stores
 * the result in mData. The two check boxes set mDrawType, which both the live fee display and the
 * limit checks read. A button click validates the amount against mData and the 50 to 50000 range
 * before submitDrawMoney enqueues the request, whose answer rcWithDraw handles.
 */
package com.valdenor.financing.activity.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import java.math.BigDecimal;

public class DrawMoneyActivity extends BaseNavActivity  implements CompoundButton.OnCheckedChangeListener, View.OnClickListener{
	
	private CheckBox mCanDrawView; //可提现
	private CheckBox mNotCanDrawView; //不可提现
	private EditText mInputEdit;
	private Button mDrawMoneyBtn;
	private NavigationBar nb;
	private TextView  mDrawMoneyFact, mDrawMoneyFee; //提现金额 手续费
	private LinearLayout mDrawMoneyKnow;
	private TextView  mCanDrawTextView;
	private TextView  mNotCanDrawTextView;
	
	/**
	 * Applies only to the non-withdrawable balance (mDrawType 1), on top of a fixed 1 added in
	 * formatCounterFee.
	 */
	private final float COUNTER_FEE_RATE = 0.0025f; //手续费率
	
	/**
	 * Stays null until the account request succeeds; until then, validation skips the balance
	 * checks and the type 0 fee display does nothing.
	 */
	private GeneralAccount mData;
	/**
	 * 0 means the withdrawable balance and 1 the non-withdrawable one; it starts at 0 and changes
	 * only when a box becomes checked.
	 */
	private int mDrawType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drawmoney);
		initView();
		initData();
	}

	private void initView() {
		nb = getNavigationBar();
		nb.setTitle(getString(R.string.draw_money));
		nb.addFromLeft(NavItems.back);
		
		mCanDrawTextView = (TextView) findViewById(R.id.can_drawmoney_value);//可提现金额
		mNotCanDrawTextView = (TextView) findViewById(R.id.notcan_drawmoney_value);//不可提现金额
		mDrawMoneyFact = (TextView) findViewById(R.id.drawmoney_fact_fee);
		mDrawMoneyFee = (TextView) findViewById(R.id.drawmoney_fee);
		mInputEdit = (EditText) findViewById(R.id.drawmoney_edittext);
		mDrawMoneyKnow = (LinearLayout)findViewById(R.id.drawmoney_need_known);
		mDrawMoneyKnow.setOnClickListener(this);
		
		mInputEdit.addTextChangedListener(new EditChangedListener()); // 添加EditText事件
		mDrawMoneyBtn = (Button) findViewById(R.id.btn_drawmoney);
		mDrawMoneyBtn.setOnClickListener(this);
		mCanDrawView = (CheckBox) findViewById(R.id.radiobtn_can_draw);
		mCanDrawView.setOnCheckedChangeListener(this);
		mNotCanDrawView = (CheckBox) findViewById(R.id.radiobtn_notcan_draw);
		mNotCanDrawView.setOnCheckedChangeListener(this);
	}
	
	private void setDefaultValue() {
		mDrawMoneyFee.setText("0.00");
		mDrawMoneyFact.setText("0.00");
	}

	private void initData() {
		requestData();
	}
	
	private void requestData() {
		getDialogHelper().showProgressDialog();
		HttpEngine.getInstance().enqueue(API.getAcountList(), rcAcountList);
	}
	
	/**
	 * On success the account fills the balance labels. An invalid-account reply logs the user out
	 * and asks them to log in again. Any other non-null failure is ignored, and a null parse
	 * result reaches fillData(null), which leaves the screen unchanged.
	 */
	private RequestCallback<BaseModelResult<GeneralAccount>> rcAcountList = new RequestCallback<BaseModelResult<GeneralAccount>>() {

		@Override
		public BaseModelResult<GeneralAccount> onResponseInBackground(
				String responseBody, Object requestIdentifier) throws Exception {
			Type resultType = new TypeToken<BaseModelResult<GeneralAccount>>() {
			}.getType();
			
			Log.d("HttpEngine", responseBody);
			
			return Json.parse(responseBody,
					resultType);
		}

		@Override
		public void onResult(BaseModelResult<GeneralAccount> result,
				Object identifier) {
			getDialogHelper().dismissProgressDialog();
			
			if (result != null) {
				if (result.isResultSuccess()) {
					fillData(result.getData());
				}else if(result.isUserAcountInvalid()){
					requestLogin();
				}
			}else {
				fillData(null);
			}
		}

		@Override
		public void onFailure(IOException e, Object requestIdentifier) {
			getDialogHelper().dismissProgressDialog();
			toast(getString(R.string.tips_bad_request));
		}
	};
	
	/**
	 * Example: 1000 gives 1000 × 0.0025 + 1 = 3.5.
	 */
	private float formatCounterFee(float price) {
		return price * COUNTER_FEE_RATE + 1;
	}
	
	/**
	 * Logging out first clears the stale session; after a successful login, the same account
	 * request is queued again with the same callback, so the balances refresh.
	 */
	private void requestLogin() {
		UserSessionManager usm = UserSessionManager.getInstance(this);
		usm.logout();
		usm.requestLogin(this, new UserSessionManager.LoginCallback() {

			@Override
			public void onLoginFinish(int resultCode, String phoneNumber) {
				switch (resultCode) {
				case UserSessionManager.LOGIN_RESULT_SUCCESS:
					// 重新请求
					getDialogHelper().showProgressDialog();
					HttpEngine.getInstance().enqueue(API.getAcountList(), rcAcountList);
					break;

				case UserSessionManager.LOGIN_RESULT_FAILED:
					toast(getString(R.string.login_failed));
					break;
				default:
					break;
				}
			}
		});
		
	}

	private double formatPrice(double value){
		return new BigDecimal(value).setScale(2,BigDecimal.ROUND_HALF_EVEN).doubleValue();
	}
	
	private void fillData(GeneralAccount data) {
		if (data != null) {
			mData = data;
			
			mCanDrawTextView.setText(RateUtil.formatPrice(data.getUseFee()));
			mNotCanDrawTextView.setText(RateUtil.formatPrice(data.getUnUseFee()));
		}
	}
	

	@Override
	public void onItemClick(View v, NavigationBar.NavItem item, NavigationBar nav) {
		if (NavItems.back.getId() == item.getId()) { 
			finish();
		}
	}
	

	/**
	 * Checking one box unchecks the other, so they act as a radio pair and the fee labels reset to
	 * zero. Unchecking alone keeps mDrawType, so both boxes can end up clear while the last type
	 * still applies.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		switch (buttonView.getId()) {
		case R.id.radiobtn_can_draw:
			if (isChecked) {
				mDrawType = 0;
				setDefaultValue(); //计算费用清零
				mNotCanDrawView.setChecked(false);
			}
			break;
		case R.id.radiobtn_notcan_draw:
			if (isChecked) {
				mDrawType = 1;
				setDefaultValue(); //计算费用清零
				mCanDrawView.setChecked(false);
			}
			break;

		default:
			break;
		}	
	}
	
	/**
	 * An OK code opens SinaDrawMoneyActivity carrying the returned form string. Any other reply
	 * with a message is shown as a toast, and a not-authenticated reply also opens
	 * InfoSettingActivity.
	 */
	private RequestCallback<SinaInfo> rcWithDraw = new RequestCallback<SinaInfo>() {

		@Override
		public SinaInfo onResponseInBackground(String responseBody,
				Object requestIdentifier) throws Exception {
			
			Type resultType = new TypeToken<SinaInfo>(){}.getType();
			
			Log.d("HttpEngine", responseBody);
			
			return Json.parse(responseBody, resultType);
		}

		@Override
		public void onResult(SinaInfo result, Object requestIdentifier) {
			getDialogHelper().dismissProgressDialog();

			if (null != result && result.getCode().equals(BaseResult.RESULT_CODE_OK)) {
				Intent it = new Intent(DrawMoneyActivity.this, SinaDrawMoneyActivity.class);
				it.putExtra(FinanciConstant.BidInfo.BID_DRAWMONEY_INFO, result.getFormStr());
				startActivity(it);
			}else if (null != result && null != result.getMsg()) {
				toast(result.getMsg());
				if (result.isNotAuthentication()) {
					turnToInfoSetting();
				}
			}else{
				toast(getString(R.string.request_fail));
			}
		}

		@Override
		public void onFailure(IOException exception, Object requestIdentifier) {
			getDialogHelper().dismissProgressDialog();
			toast(getString(R.string.tips_bad_request));
		}
	};
	
	private void submitDrawMoney() {
		getDialogHelper().showProgressDialog();
		// Sends the raw text from the input, not the parsed float, along with the selected type.
		HttpEngine.getInstance().enqueue(API.postWithDrawals(mInputEdit.getText().toString(), mDrawType), rcWithDraw);
	}
	
	private void turnToInfoSetting() {
		Intent it = new Intent(this, InfoSettingActivity.class);
		startActivity(it);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btn_drawmoney:
			// The validator returns true when the amount is rejected, so the request is sent only
			// on false.
			if (!isValidateDrawMoneyPrice()) { //验证账号输入金额
				submitDrawMoney();
			}
			
			break;
		case R.id.drawmoney_need_known:
			Intent intent = new Intent(this,DrawMoneyNotifyActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Parses with 0 passed as the fallback. An empty field therefore becomes 0 and is refused by
	 * the 50 minimum. When the account is known, the amount must not exceed the balance of the
	 * chosen type, and a toast explains each refusal. Example: 60 against a withdrawable balance
	 * of 40 is refused; 30 is refused by the minimum.
	 */
	private boolean isValidateDrawMoneyPrice() {
		float inputPrice = Utils.stringToFloat(mInputEdit.getText().toString(), 0);
		if (mInputEdit.getText().toString() != null) {
			//有账户信息
			if (mData != null) {
				if (mDrawType == 0) { //可提现金额
					if (inputPrice > mData.getUseFee()) {
						toast(getResources().getString(R.string.draw_money_toast_bigger_usefee));
						return true;
					}
				}else if (mDrawType == 1) {//不可提现金额
					if (inputPrice > mData.getUnUseFee()) {
						toast(getResources().getString(R.string.draw_money_toast_bigger_unusefee));
						return true;
					}
				}
			}
			
			// Checked even without account data, so the range still applies before the balances
			// load.
			if (50 > inputPrice) { //最小限额是50
				toast(getResources().getString(R.string.draw_money_toast_bigger_fifty));
				return true;
			}
						
			if (50000 < inputPrice) { //最大限额是50000
				toast(getResources().getString(R.string.draw_money_toast_smaller_fifty));
				return true;
			}
		}
		
		return false;
	}

	
	//EditView事件
	class EditChangedListener implements TextWatcher {  
	  
	    @Override  
	    public void beforeTextChanged(CharSequence s, int start, int count,  
	            int after) {  
	    }  
	  
	    @Override  
	    public void onTextChanged(CharSequence s, int start, int before,  
	            int count) {  
	    	// Reads the field itself rather than s; both hold the same new text at this point.
	    	float inputPrice = Utils.stringToFloat(mInputEdit.getText().toString(),0);
			// Withdrawable balance: the fee is a flat 1 while getRemaintimes is positive,
			// otherwise 0. Example: 100 gives fee 1.00 and net 99.00, or fee 0.00 and net 100.00.
			// An amount of 0 or less leaves the labels as they were.
			if (mDrawType == 0 && mData != null) { //可提现金额 
				//显示手续费
				if (mData.getRemaintimes() > 0 && inputPrice > 0) {
					mDrawMoneyFee.setText(RateUtil.formatPrice(1.0f));
					mDrawMoneyFact.setText(RateUtil.formatPrice((inputPrice - 1.0f)));
				} else if (mData.getRemaintimes() <= 0 && inputPrice> 0){
					mDrawMoneyFee.setText(RateUtil.formatPrice(0.0f));
					mDrawMoneyFact.setText(RateUtil.formatPrice((inputPrice)));
				}
			}else if (mDrawType == 1) { //不可提现金额  2.5 /1000
				// Example: 1000 gives fee 3.5 and a net of 996.5. An amount of 0 or less resets
				// both labels to 0.00.
				float priceFee = formatCounterFee(inputPrice);
				if (inputPrice > 0) {
					mDrawMoneyFee.setText(RateUtil.formatPrice(priceFee));
					mDrawMoneyFact.setText(RateUtil.formatPrice((inputPrice - priceFee)));
				}else {
					setDefaultValue(); //计算费用清零
				}
			}
	    }  
	  
	    @Override  
	    public void afterTextChanged(Editable s) {  
	    }  
	}  

}
