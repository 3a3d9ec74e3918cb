/*
 * Lets a signed-in user enter a bid amount for the financing product passed in the launching
 * intent, showing the expected earnings as they type. initData reads the product and calls
 * requestData, which signs the user in if needed and fetches the account through rcAcountList;
 * fillData stores the result in mAcountData. The purchase button runs checkPriceValue, then
 * showRechargeDialog, whose confirm button calls requestSinaRecharge or requestStartBid. Their
 * callbacks open a page activity with the form string from the server. Product amounts are kept in
 * hundredths and divided by 100, while the account balance is compared with the typed amount as it
 * is.
 */
package com.valdenor.financing.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.valdenor.financing.R;
import com.valdenor.financing.activity.base.BaseNavActivity;
import com.valdenor.financing.activity.myinfo.InfoSettingActivity;
import com.valdenor.financing.activity.myinfo.SinaRechargeActivity;
import com.valdenor.financing.activity.myinfo.SinaRechargeBidActivity;
import com.valdenor.financing.api.API;
import com.valdenor.financing.common.FinanciConstant;
import com.valdenor.financing.http.engine.api.HttpEngine;
import com.valdenor.financing.http.engine.api.RequestCallback;
import com.valdenor.financing.json.BaseModelResult;
import com.valdenor.financing.json.BaseResult;
import com.valdenor.financing.json.FinanciDetailJson;
import com.valdenor.financing.json.Json;
import com.valdenor.financing.manager.UserSessionManager;
import com.valdenor.financing.model.GeneralAccount;
import com.valdenor.financing.model.SinaInfo;
import com.valdenor.financing.utils.RateUtil;
import com.valdenor.financing.utils.Utils;
import com.valdenor.financing.widget.CustomDialog;
import com.valdenor.financing.widget.NavItems;
import com.valdenor.financing.widget.NavigationBar;

import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;

/**
 * 竞价
 */
public class StartBidActivity extends BaseNavActivity implements View.OnClickListener {
	
	/**
	 * Product detail from the intent; its loan, bid fee and minimum amounts are in hundredths of
	 * the typed unit.
	 */
	private FinanciDetailJson mData;
	private NavigationBar nav; 
	private LinearLayout mRateLayout;
	private TextView mAmountPrice;
	private TextView mAcountPrice;
	private TextView mExpectedView;
	private TextView mStartBidAll;
	private TextView mPayAttentionView;
	private EditText mInputEdit;
	/**
	 * Account from the last successful fetch; stays null until then, and the balance check and the
	 * payment dialog are skipped while it is null.
	 */
	private GeneralAccount mAcountData;
	private Button mInsureBtn;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bid_detail);
		initView();
		initData();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back from the recharge or payment pages restarts the activity, so the product is
		// read again and the account balance is fetched again.
		initData();
	}
	
	@Override
	public void finish() {
		super.finish();
		mRateLayout.setVisibility(View.GONE);
		mPayAttentionView.setVisibility(View.GONE);
	}

	private void initView() {
		nav = getNavigationBar();
		nav.addFromLeft(NavItems.back);
		
		mRateLayout = (LinearLayout)findViewById(R.id.bid_detail_attention_layout); //预期金额布局
		mAmountPrice = (TextView)findViewById(R.id.amount_price_value); //可投资金额
		mAcountPrice = (TextView)findViewById(R.id.acount_price_value); //账户余额
		mExpectedView = (TextView)findViewById(R.id.bid_detail_expected_value); //预期收益
		mStartBidAll = (TextView)findViewById(R.id.bid_detail_start_all_bid); //全部投标
		mStartBidAll.setOnClickListener(this);
		mPayAttentionView = (TextView)findViewById(R.id.bid_detail_attention_toast); //温馨提醒
		mInputEdit = (EditText)findViewById(R.id.bid_detail_inputedit);
		mInputEdit.addTextChangedListener(new EditChangedListener());
		
		mInsureBtn = (Button)findViewById(R.id.btn_financi_purchase);
		mInsureBtn.setOnClickListener(this);
	}
	
	/**
	 * 输入变化刷新预期收益值
	 */
	class EditChangedListener implements TextWatcher{

		@Override
		public void afterTextChanged(Editable s) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Each edit shows the expected-earnings row and hides any warning left by an earlier
			// failed check.
			mRateLayout.setVisibility(View.VISIBLE);
			mPayAttentionView.setVisibility(View.GONE);
			String priceValue = mInputEdit.getText().toString();
			// Empty or non-numeric text counts as 0, so the expected earnings show as 0.
			float price = Utils.stringToFloat(priceValue, 0.00f);
			double interestNum = RateUtil.getEqualityInterest(mData.getSubject().getInvestorRate(), price, mData.getSubject().getCycleNum(), 
					mData.getSubject().getCycleType(),mData.getSubject().getRepaytype());
			// The double overload of formatPrice rounds the interest half-even to two decimals
			// before display.
			mExpectedView.setText(formatPrice(interestNum) + "");
		}
		
	}
	
	private void initData() {
		mData = (FinanciDetailJson)getIntent().getSerializableExtra(FinanciConstant.Financi.PRUDUCT_DETAIL_INFO);
		if (mData != null) {
			nav.setTitle(cutTitleStr(mData.getSubject().getSubjectName()));
			requestData();
			// The minimum is stored in hundredths, so 10000 shows as 100.00 in the hint.
			String minumum = String.format(getString(R.string.bid_detail_minimum_amount),RateUtil.formatPrice(mData.getSubject().getMinamount()/100.0f));
			mInputEdit.setHint(minumum);
			// The amount still open for bidding is the loan minus what has already been bid, e.g.
			// 500000 - 120000 = 380000, shown as 3800.00.
			float amountPrice = mData.getSubject().getLoan() - mData.getBidInfo().getBidfee();
			mAmountPrice.setText(RateUtil.formatPrice(amountPrice/100.0f));
		}
	}
	
	private String cutTitleStr(String title) {
		// Names longer than 10 characters are cut to their first 10 followed by "..."; shorter
		// names are kept whole.
		return title.length() > 10 ? title.substring(0, 10) + "..." : title;
	}
	
	private void requestData() {
		UserSessionManager usm = UserSessionManager.getInstance(this);
		// A signed-in user gets the account fetched at once; otherwise the same fetch runs only
		// after a successful login.
		if (usm.isLogin()) {
			getDialogHelper().showProgressDialog();
			HttpEngine.getInstance().enqueue(API.getAcountList(), rcAcountList);
		} else {
			usm.requestLogin(this, new UserSessionManager.LoginCallback() {
				
				@Override
				public void onLoginFinish(int resultCode, String phoneNumber) {
					switch (resultCode) {
					case UserSessionManager.LOGIN_RESULT_CACNLED: //取消登录
						// Bidding needs an account, so cancelling the login closes the screen.
						StartBidActivity.this.finish();
						break;
					case UserSessionManager.LOGIN_RESULT_SUCCESS: //登录成功
						getDialogHelper().showProgressDialog();
						HttpEngine.getInstance().enqueue(API.getAcountList(), rcAcountList);
						break;
					case UserSessionManager.LOGIN_RESULT_FAILED: //登录失败
						// A failed login only shows a toast; the screen stays open without a
						// balance.
						Utils.toast(StartBidActivity.this, R.string.login_failed);
						break;
					}
				}
			});
		}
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
			// A result that is not a success is ignored, and a null result reaches fillData(null),
			// which changes nothing, so an earlier mAcountData is kept.
			if (result != null) {
				if (result.isResultSuccess())
					fillData(result.getData());
			} else {
				fillData(null);
			}
		}

		@Override
		public void onFailure(IOException e, Object reqId) {
			getDialogHelper().dismissProgressDialog();
			StartBidActivity.this.toast(getString(R.string.tips_bad_request));
		}
	};
	
	private void fillData(GeneralAccount data) {
		if (data != null) {
			mAcountData = data;
			// The balance is shown without dividing by 100, unlike the product amounts.
			mAcountPrice.setText(RateUtil.formatPrice(data.getTotaluseFee()) + "");
		}
	}
	@Override
	public void onItemClick(View v, NavigationBar.NavItem item, NavigationBar nav) {
		if (item.getId() == NavItems.back.getId()) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bid_detail_start_all_bid: //全部使用
			// Fills the input with the smaller of the balance and the open amount: with 3800.00
			// open, a balance of 5000 gives 3800.00, and a balance of 1200 gives 1200.
			if (mAcountPrice.getText().toString() != null && mAcountData != null && mData != null) {
				float amountPrice = mData.getSubject().getLoan() - mData.getBidInfo().getBidfee();
				if (mAcountData.getTotaluseFee() > amountPrice/100.0f) {
					mInputEdit.setText(RateUtil.formatAllBidPrice(amountPrice/100.0f) + "");
				} else {
					mInputEdit.setText(RateUtil.formatAllBidPrice(mAcountData.getTotaluseFee()) + "");
				}
			}
			break;
		case R.id.btn_financi_purchase:
			String priceValueStr = mInputEdit.getText().toString();
			boolean isTrue = checkPriceValue(priceValueStr);
			if (isTrue) {
				// Reaching this point means every check passed, including the balance check, so
				// the dialog opens in direct-payment mode.
				showRechargeDialog(PAYMENT_TYPE_CODE);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Runs the checks in a fixed order: empty, above the open amount, below the minimum, above the
	 * balance. The first two failures after the empty check show an inline warning. A balance
	 * shortfall opens the recharge dialog instead, and true comes back only when every check
	 * passes.
	 */
	private boolean checkPriceValue(String str) {
		if (TextUtils.isEmpty(str)) {
			Utils.toast(this, R.string.price_cant_be_null);
			return false;
		} else if (!isValidateAmountPrice(str)) {
			mPayAttentionView.setVisibility(View.VISIBLE);
			mPayAttentionView.setText(R.string.price_toast_amount);
			return false;
		} else if (!isValidateMinimumPrice(str)) {
			mPayAttentionView.setVisibility(View.VISIBLE);
			mPayAttentionView.setText(R.string.price_toast_minimum);
			return false;
		} else if (!isValidateAcountPrice(str)) {
			showRechargeDialog(RECHARGE_TYPE_CODE);
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Modes for showRechargeDialog: RECHARGE_TYPE_CODE covers the shortfall from the bank card,
	 * and PAYMENT_TYPE_CODE pays fully from the balance.
	 */
	private final int RECHARGE_TYPE_CODE = 0;
	private final int PAYMENT_TYPE_CODE = 1;
	/**
	 * Shows the amount typed, the available balance and the bank-card portion. In recharge mode
	 * that portion is the input minus the balance, e.g. 1500 - 1200 = 300, and in payment mode it
	 * is 0. Nothing is shown while mAcountData is null.
	 */
	private void showRechargeDialog(final int rechargeCode) {
		getDialogHelper().dismissProgressDialog();
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_bid_info, null);
		
		TextView investPrice = (TextView)view.findViewById(R.id.investment_price_value); //投资金额
		TextView availablePrice = (TextView)view.findViewById(R.id.available_price_value); //可用资金
		TextView bankPrice = (TextView)view.findViewById(R.id.bank_price_value); //银行卡扣
		if (mAcountData != null) {
			float inputPrice = Utils.stringToFloat(mInputEdit.getText().toString(), 0.00f);
			investPrice.setText(RateUtil.formatPrice(inputPrice) + "");
			availablePrice.setText(RateUtil.formatPrice(mAcountData.getTotaluseFee()) + "");
			if (rechargeCode == RECHARGE_TYPE_CODE) { //充值
				bankPrice.setText(RateUtil.formatPrice(inputPrice - mAcountData.getTotaluseFee()) + "");
			} else if (rechargeCode == PAYMENT_TYPE_CODE) { //直接支付
				bankPrice.setText(RateUtil.formatPrice(0.00f) + "");
			}
			builder.setContentView(view);
			// The positive button carries the cancel label and only dismisses; the negative button
			// runs the action.
			builder.setPositiveButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			// The action button reads "recharge" in recharge mode and "confirm" in payment mode,
			// matching the request it sends.
			builder.setNegativeButton(rechargeCode == RECHARGE_TYPE_CODE ? getString(R.string.bid_recharge): getString(R.string.dialog_confirm), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (rechargeCode == RECHARGE_TYPE_CODE) {
						requestSinaRecharge(); //充值
					} else if (rechargeCode == PAYMENT_TYPE_CODE) {
						requestStartBid();
					}
					dialog.dismiss();
				}
			});
			CustomDialog cd = builder.create();
			cd.show();
		}
	}
	
	private double formatPrice(float f) {
		// Rounds half-even to two decimals, so a value exactly halfway rounds to the even digit.
		return new BigDecimal(f).setScale(2, BigDecimal.ROUND_HALF_EVEN).doubleValue();
	}
	
	private double formatPrice(double d) {
		return new BigDecimal(d).setScale(2, BigDecimal.ROUND_HALF_EVEN).doubleValue();
	}
	
	private void requestSinaRecharge() {
		getDialogHelper().showProgressDialog();
		if (mData != null && mData.getSubject() != null && mAcountData != null) {
			// The recharge amount is the shortfall, the typed amount minus the balance, worked out
			// on the two values as strings.
			String recharPrice = RateUtil.subtract(mInputEdit.getText().toString(), mAcountData.getTotaluseFee()+"");
			HttpEngine.getInstance().enqueue(API.postSinaRecharge(RateUtil.removeZeroAndParseFloat(recharPrice)), setPayRechargeRank);
		}
	}
	
	private RequestCallback<SinaInfo> setPayRechargeRank = new RequestCallback<SinaInfo>() {
		@Override
		public SinaInfo onResponseInBackground(String resp, Object reqId) throws Exception {
			Type resultType = new TypeToken<SinaInfo>() {
			}.getType();
			Log.d("HttpEngine", resp);
			return Json.parse(resp, resultType);
		}

		@Override
		public void onResult(SinaInfo result, Object reqId) {
			getDialogHelper().dismissProgressDialog();
			// On the OK code, the returned form string is handed to the recharge page.
			if (result!=null && result.getCode().equals(BaseResult.RESULT_CODE_OK)) {
				Intent intent = new Intent(StartBidActivity.this, SinaRechargeActivity.class);
				intent.putExtra(FinanciConstant.BidInfo.BID_HTML_INFO, result.getFormStr());
				startActivity(intent); //进入第三方充值页面
			} else {
				if (result != null && result.getMsg() != null) {
					toast(result.getMsg());
					// When the server reports the user as not authenticated, the message is
					// followed by a jump to the info settings screen.
					if (result.isNotAuthentication()) {
						turnToInfoSetting();
					}
				} else {
					toast(getString(R.string.request_fail));
				}
			}
		}

		@Override
		public void onFailure(IOException e, Object reqId) {
			getDialogHelper().dismissProgressDialog();
			toast(getString(R.string.tips_bad_request));
		}
	};
	
	private void requestStartBid() {
		getDialogHelper().showProgressDialog();
		if (mData != null && mData.getSubject() != null && mAcountData != null) {
			// Converts the typed amount back into hundredths for the server, e.g. 1500.5 becomes
			// 150050.
			float chargePrice = RateUtil.multiply(Utils.stringToFloat(mInputEdit.getText().toString(), 0.0f), 100);
			HttpEngine.getInstance().enqueue(API.getBidFee(mData.getSubject().getProductIndex()+"",
					RateUtil.removeZeroAndParseFloat(chargePrice + "")), setBidPay);
		}
	}
	
	private RequestCallback<SinaInfo> setBidPay = new RequestCallback<SinaInfo>() {
		@Override
		public SinaInfo onResponseInBackground(String resp, Object reqId) throws Exception {
			Type resultType = new TypeToken<SinaInfo>() {
			}.getType();
			Log.d("HttpEngine", resp);
			return Json.parse(resp, resultType);
		}

		@Override
		public void onResult(SinaInfo result, Object reqId) {
			getDialogHelper().dismissProgressDialog();
			// On the OK code, the returned form string opens the bid payment page; any other
			// result only shows a generic failure toast.
			if (result!=null && result.getCode().equals(BaseResult.RESULT_CODE_OK)) {
				Intent intent = new Intent(StartBidActivity.this, SinaRechargeBidActivity.class);
				intent.putExtra(FinanciConstant.BidInfo.BID_HTML_INFO, result.getFormStr());
				startActivity(intent);
			} else {
				toast(getString(R.string.request_fail));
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
	
	/**
	 * Fails only when the amount is below the product minimum, converted from hundredths; with no
	 * product loaded it passes.
	 */
	private boolean isValidateMinimumPrice(String str) {
		float price = Utils.stringToFloat(str, 0.0f);
		if (mData != null && mData.getSubject() != null) {
			float minimount = mData.getSubject().getMinamount()/100.0f;
			if (price < minimount) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Fails only when the amount exceeds the account balance; with no account loaded it passes.
	 */
	private boolean isValidateAcountPrice(String str) {
		float price = Utils.stringToFloat(str, 0.0f);
		if (mAcountData != null) {
			if (price > mAcountData.getTotaluseFee()) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Fails only when the amount exceeds the loan minus what has already been bid, converted from
	 * hundredths; with no product loaded it passes.
	 */
	private boolean isValidateAmountPrice(String str) {
		float price = Utils.stringToFloat(str, 0.0f);
		if (mData != null && mData.getSubject() != null) {
			if (price > (mData.getSubject().getLoan() - mData.getBidInfo().getBidfee())/100.0f) {
				return false;
			}
		}
		return true;
	}

}
