/*
 * Loads, shows and edits the user's automatic bidding settings: whether it is on, a month range
 * and an expected annual rate. On each resume the views are bound again and a search request goes
 * out. rcSearchAutoBid then shows either the off state or the settings, and when bidding is on it
 * also asks for account info so the user's queue position can be shown. The switch opens a confirm
 * dialog whose request is handled by rcBidControl, and the edit/save label toggles edit mode and
 * submits through rcChangeAutoBid. Every request shows the progress dialog, and its callback
 * dismisses it.
 */
package com.valdenor.financing.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.valdenor.financing.R;
import com.valdenor.financing.activity.myinfo.InfoSettingActivity;
import com.valdenor.financing.activity.myinfo.SinaAutoBidActivity;
import com.valdenor.financing.api.API;
import com.valdenor.financing.common.FinanciConstant;
import com.valdenor.financing.http.engine.api.HttpEngine;
import com.valdenor.financing.http.engine.api.RequestCallback;
import com.valdenor.financing.json.BaseAutoBidResult;
import com.valdenor.financing.json.Json;
import com.valdenor.financing.manager.UserSessionManager;
import com.valdenor.financing.model.AccountInfo;
import com.valdenor.financing.model.AutoBidControlInfo;
import com.valdenor.financing.model.SearchAutoBid;
import com.valdenor.financing.utils.Utils;
import com.valdenor.financing.widget.CustomDialog;
import com.valdenor.financing.widget.PopupWindowYearRatio;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * 
 * 我要投标中自动投标
 * 
 * 
 */
public class TargetSettingFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Inflated once and kept across onCreateView calls, so view references and entered text
	 * survive the fragment's view being destroyed and recreated.
	 */
	private View view; // 当期view
	private TextView mBidNumber; // 排位
	private TextView mYearRatioView; // 预期年化利率
	private TextView mTargetEditView; // 自动投标编辑设置
	private Activity mActivity; // 当期activty
	private ImageView mSwitchImageView; // 自动投标开关
	private ImageView arrowView; // 编辑是图片
	private EditText mStartEditText; // 开始期限
	private EditText mEndEditText; // 结束期限
	private LinearLayout mAutoTargetLayout;
	private LinearLayout mAutoTargetEditLineLayout;
	private RelativeLayout mAutoTargetEditLayout; // 编辑期限layout
	private RelativeLayout mYearRatioEditLayout; // 编辑年化利率
	private RelativeLayout mMonthEditLayout; // 编辑期限
	private RelativeLayout mEditInfoBtnLayout; // 编辑按钮
	private View mSepratorLine2, mSepratorLine3;
	private View alphaView;
	private TextView mRealmView; // 期限text
	/**
	 * Copied from the search result; onClick reads it to decide whether the dialog offers to turn
	 * bidding on or off.
	 */
	private boolean mAutoTargetSwitch;
	private InputMethodManager mInputManager; // 软键盘
	private Context mContext;
	/**
	 * Raw rate value sent in changeAutoBid, kept separately from the label because the label shows
	 * it divided by 100.
	 */
	private int mNormalValue = 0;
	private PopupWindowYearRatio mPopupWindow; // 年化利率选择框
	private TextView mLocation;

	/**
	 * Compared against the search result code; this code means automatic bidding is not enabled
	 * for the account.
	 */
	private final String AUTOMATIC_BID_NO_OPENING = "1008"; // 自动投标没有开通
	private final String AUTOMATIC_BID_NO_REDIRECT = "false"; // 是否重定义url
	/**
	 * Compared against the string returned by getIsredirect in rcBidControl, so the values are
	 * text, not booleans.
	 */
	private final String AUTOMATIC_BID_REDIRECT = "true"; // 重定义 isredirect

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A cached view may still be attached to the container of a previous call, and a View with
		// a parent cannot be added to another one, so it is detached before being returned.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
				parent.removeView(view);
		} else {
			view = inflater.inflate(R.layout.fragment_targetsetting, container,
					false);
			initView();
			initData();
			initListener();
		}
		return view;
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		mInputManager = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		requestData();
	}

	/**
	 * 请求自动投标返回数据
	 */
	private void requestData() {
		// Dismissed in rcSearchAutoBid.onResult, or by requestFailed on a network failure.
		getDialogHelper().showProgressDialog();
		HttpEngine.getInstance().enqueue(API.searchautobid(), rcSearchAutoBid);
	}

	/**
	 * 请求我的投资返回数据
	 */
	private void requestBidLocation() {
		// Called only from the search callback when bidding is on. A logged-out user is asked to
		// log in first, and the account request goes out only on a successful login.
		UserSessionManager usm = UserSessionManager.getInstance(mActivity);
		if (usm.isLogin()) {
			getDialogHelper().showProgressDialog();
			HttpEngine.getInstance().enqueue(API.getMyAccountInfo(),
					rcMyAcount);
		} else {
			usm.requestLogin(mActivity, new UserSessionManager.LoginCallback() {
				@Override
				public void onLoginFinish(int resultCode, String phoneNumber) {
					// Login results other than success or failure fall through without a request
					// or a toast.
					switch (resultCode) {
					case UserSessionManager.LOGIN_RESULT_SUCCESS:
						getDialogHelper().showProgressDialog();
						HttpEngine.getInstance().enqueue(
								API.getMyAccountInfo(), rcMyAcount);
						break;
					case UserSessionManager.LOGIN_RESULT_FAILED:
						toast(mContext.getString(R.string.login_failed));
						break;
					}
				}
			});
		}
	}

	/**
	 * Shows the queue as location/total. For example, location 5 of 120 gives "5/120", and a null
	 * location gives "0/120".
	 */
	private void refreshView(AccountInfo bean) {
		String numberFormat = mContext
				.getString(R.string.people_number_format);
		mBidNumber
				.setText(String.format(numberFormat, bean.getAutobidNum()));
		if (bean.getAutobidLocation() != null) {
			mLocation.setText(bean.getAutobidLocation() + "/" + bean.getAutobidNum());
		} else {
			mLocation.setText("0/" + bean.getAutobidNum());
		}
	}

	/**
	 * With null data, both month fields become "0", but the rate label and mNormalValue keep their
	 * previous values.
	 */
	private void fillData(SearchAutoBid data) {
		String monthformat = mContext
				.getString(R.string.autobid_start_to_end_month);
		if (data != null) {
			mStartEditText.setText(String.valueOf(data.getSelecttimemin()));
			mEndEditText.setText(String.valueOf(data.getSelecttimemax()));
			// With an int rate this is integer division, so a stored 1250 is shown as "12%" while
			// mNormalValue keeps the full 1250 for submission.
			mYearRatioView.setText(data.getSelectbidrate() / 100 + "%"); // 除以100显示百分号
			mNormalValue = data.getSelectbidrate();
			// The summary is built from the edit fields just filled, so the summary and the fields
			// start out the same.
			mRealmView.setText(String.format(monthformat, mStartEditText
					.getText().toString(), mEndEditText.getText().toString()));
		} else {
			mStartEditText.setText("0");
			mEndEditText.setText("0");
			mRealmView.setText(String.format(monthformat, mStartEditText
					.getText().toString(), mEndEditText.getText().toString()));
		}
	}

	/**
	 * Views are found again and the settings are re-requested on every resume, so the screen
	 * reflects changes made in the activities this fragment opens.
	 */
	@Override
	public void onResume() {
		super.onResume();
		initView();
		initData();
		initListener();
	}

	private RequestCallback<BaseAutoBidResult<SearchAutoBid>> rcSearchAutoBid = new RequestCallback<BaseAutoBidResult<SearchAutoBid>>() {

		@Override
		public BaseAutoBidResult<SearchAutoBid> onResponseInBackground(
				String result, Object id) throws Exception {
			// TypeToken keeps the generic argument that erasure would drop, so Json.parse can
			// build SearchAutoBid inside the wrapper.
			Type type = new TypeToken<BaseAutoBidResult<SearchAutoBid>>() {
			}.getType();
			Log.d("HttpEngine", result);
			return Json.parse(result, type);
		}

		@Override
		public void onResult(BaseAutoBidResult<SearchAutoBid> bean, Object id) {

			getDialogHelper().dismissProgressDialog(); 
			// A null result only dismisses the dialog. A success with null data, or any failure
			// code other than the not-enabled one, leaves the views as they were.
			if (bean != null) {
				if (bean.getCode().equals(AUTOMATIC_BID_NO_OPENING)) { // 没有开通
					mAutoTargetSwitch = false;
					mSwitchImageView
							.setBackgroundResource(R.drawable.common_btn_off);
					fillData(null);
					mAutoTargetLayout.setVisibility(View.GONE);
					// The month edit row is hidden here but not shown again in the enabled branch;
					// it becomes visible only in edit mode.
					mAutoTargetEditLayout.setVisibility(View.GONE);
					mYearRatioEditLayout.setVisibility(View.GONE);
					mAutoTargetEditLineLayout.setVisibility(View.GONE);
					mMonthEditLayout.setVisibility(View.GONE);
					mEditInfoBtnLayout.setVisibility(View.GONE);
					mSepratorLine2.setVisibility(View.GONE);
					mSepratorLine3.setVisibility(View.GONE);
				} else {
					if (bean.isResultSuccess()) { // 开通data不为空
						if (bean.getData() != null) {
							mAutoTargetSwitch = true;
							mSwitchImageView
									.setBackgroundResource(R.drawable.common_btn_on);
							mYearRatioEditLayout.setVisibility(View.VISIBLE);
							mAutoTargetLayout.setVisibility(View.VISIBLE);
							mAutoTargetEditLineLayout.setVisibility(View.VISIBLE);
							mMonthEditLayout.setVisibility(View.VISIBLE);
							mEditInfoBtnLayout.setVisibility(View.VISIBLE);
							mSepratorLine2.setVisibility(View.VISIBLE);
							mSepratorLine3.setVisibility(View.VISIBLE);
							// This shows the progress dialog again right after it was dismissed
							// above; rcMyAcount dismisses it.
							requestBidLocation();
							fillData(bean.getData());
						}
					}
				}
			}
		}

		@Override
		public void onFailure(IOException e, Object id) {
			requestFailed();
		}
	};

	private RequestCallback<AccountInfo> rcMyAcount = new RequestCallback<AccountInfo>() {

		@Override
		public AccountInfo onResponseInBackground(String result, Object id)
				throws Exception {
			Type type = new TypeToken<AccountInfo>() {
			}.getType();
			Log.d("HttpEngine", result);
			return Json.parse(result, type);
		}

		@Override
		public void onResult(AccountInfo bean, Object id) {
			// The dismiss and the view refresh are skipped when the dialog helper is null.
			if (getDialogHelper() != null) {
				getDialogHelper().dismissProgressDialog();
				if (bean != null && bean.isResultSuccess()) {
					refreshView(bean);
				}
			}
		}

		@Override
		public void onFailure(IOException e, Object id) {
			getDialogHelper().dismissProgressDialog();
			toast(mContext.getString(R.string.request_fail));
		}
	};

	private void requestFailed() {
		getDialogHelper().dismissProgressDialog();
		toast(mContext.getString(R.string.tips_bad_request));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_targetsetting_switch: // 自动投标开关
			if (mAutoTargetSwitch == false) {
				showAutoTargetDialog(true);
			} else {
				showAutoTargetDialog(false);
			}
			break;
		case R.id.txt_targetsetting_updatesetting: // 保存数据
			// The button label also serves as the mode flag. The edit label enters edit mode, and
			// any other label means save.
			if (mTargetEditView.getText().equals(
					mContext.getString(R.string.autobid_edit_setting))) {
				mInputManager.showSoftInput(arrowView, InputMethodManager.SHOW_IMPLICIT);
				mTargetEditView.setText(
						mContext.getString(R.string.autobid_save_setting));
				// The rate row gets its listener only here, so the popup can be opened only while
				// editing.
				mYearRatioEditLayout.setClickable(true);
				mYearRatioEditLayout.setOnClickListener(this);
				arrowView.setVisibility(View.VISIBLE);
				mAutoTargetEditLayout.setVisibility(View.VISIBLE);
				mRealmView.setVisibility(View.GONE);
			} else {
				// If validation fails, a toast is shown and the screen stays in edit mode so the
				// user can correct the months.
				if (checkedDateFormat()) {
					String monthformat = mContext
							.getString(R.string.autobid_start_to_end_month);
					mInputManager.hideSoftInputFromWindow(
							arrowView.getWindowToken(), 0);
					mTargetEditView.setText(
							mContext.getString(R.string.autobid_edit_setting));
					// setClickable(false) blocks further taps while the listener stays registered,
					// and the next edit sets it clickable again.
					mYearRatioEditLayout.setClickable(false); // 取消监听
					arrowView.setVisibility(View.INVISIBLE);
					mAutoTargetEditLayout.setVisibility(View.GONE);
					mRealmView.setVisibility(View.VISIBLE);
					mRealmView.setText(String.format(monthformat, mStartEditText
							.getText().toString(), mEndEditText.getText()
							.toString()));
					// Sent after the UI leaves edit mode, using the validated month fields and the
					// current mNormalValue.
					submitAutoBid();
				}
			}
			break;
		case R.id.autobid_yearratio:
			// A new popup is made on every tap. alphaView dims the screen while it is open and is
			// hidden again when an item is picked.
			mPopupWindow = new PopupWindowYearRatio(mContext);
			mPopupWindow
					.setListener(new PopupWindowYearRatio.OnPupWindowListener() {

						@Override
						public void onPupWindowClick(String name, int value) {
							alphaView.setVisibility(View.GONE);
							// An empty name leaves both the label and the submitted value
							// unchanged.
							if (!name.isEmpty()) {
								mYearRatioView.setText(name);
								// mNormalValue is set here and from the loaded data, so a save
								// made without picking a rate sends the loaded rate.
								mNormalValue = value;
							}
						}
					});
			// Anchored to the switch view and placed at the bottom centre of the window.
			mPopupWindow.showAtLocation(
					view.<View>findViewById(R.id.img_targetsetting_switch),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			alphaView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * 是否为闭合区域
	 */
	private boolean checkedDateFormat() {
		// Accepts only two non-empty fields, each at most MAX_MONTH_VALUE, with start not after
		// end. For example, 3 to 12 passes, 12 to 3 and 3 to 40 fail with the month error toast,
		// and an empty field fails with the not-empty toast.
		boolean resultBoolean = false;
		String startRealm = mStartEditText.getText().toString();
		String endRealm = mEndEditText.getText().toString();
		if (!startRealm.isEmpty() && !endRealm.isEmpty()) {
			if (Integer.parseInt(startRealm) <= MAX_MONTH_VALUE
					&& Integer.parseInt(endRealm) <= MAX_MONTH_VALUE) {
				if (Integer.parseInt(startRealm) > Integer.parseInt(endRealm)) {
					toast(mContext.getString(R.string.autobid_month_error));
				} else {
					resultBoolean = true;
				}
			} else {
				toast(mContext.getString(R.string.autobid_month_error));
			}
		} else {
			toast(mContext.getString(R.string.autobid_month_noempty));
		}
		return resultBoolean;
	}

	/**
	 * Upper bound for both month fields, checked only in checkedDateFormat.
	 */
	private final int MAX_MONTH_VALUE = 36; // 最大的月数

	/**
	 * 提交投标上投标信息
	 */
	private void submitAutoBid() {
		getDialogHelper().showProgressDialog();
		// The only caller runs after checkedDateFormat has passed, so both fields hold numbers
		// within 0 to 36 when it is used from onClick.
		int miniMonth = Utils
				.stringToInt(mStartEditText.getText().toString(), 0);
		int mumMonth = Utils.stringToInt(mEndEditText.getText().toString(), 0);
		HttpEngine.getInstance().enqueue(
				API.changeAutoBid(miniMonth, mumMonth, mNormalValue),
				rcChangeAutoBid);
	}

	private RequestCallback<SearchAutoBid> rcChangeAutoBid = new RequestCallback<SearchAutoBid>() {

		@Override
		public SearchAutoBid onResponseInBackground(String result, Object id)
				throws Exception {
			Type type = new TypeToken<SearchAutoBid>() {
			}.getType();
			Log.d("HttpEngine", result);
			return Json.parse(result, type);
		}

		@Override
		public void onResult(SearchAutoBid bean, Object id) {
			getDialogHelper().dismissProgressDialog();
			// A null result only dismisses the dialog. A failed result shows the server message,
			// and when the account is not verified it also opens InfoSettingActivity.
			if ((bean == null) || (!bean.isResultSuccess())) {
				if (bean != null) {
					toast(bean.getMsg());
					if (bean.isNotAuthentication()) {
						turnToInfoSetting();
					}
				}
			} else {
				if (bean.isResultSuccess()) {
					toast(mContext.getString(R.string.autobid_setting_ok));
				}
			}
		}

		@Override
		public void onFailure(IOException e, Object id) {
			requestFailed();
		}
	};

	/**
	 * 跳转到实名制验证界面
	 */
	private void turnToInfoSetting() {
		// Opens the verification screen; onResume reloads the settings when the user comes back.
		Intent intent = new Intent(mContext, InfoSettingActivity.class);
		startActivity(intent);
	}

	/**
	 * Handles the turn-on or turn-off request sent from the confirm dialog.
	 */
	private RequestCallback<AutoBidControlInfo> rcBidControl = new RequestCallback<AutoBidControlInfo>() {

		@Override
		public AutoBidControlInfo onResponseInBackground(String result,
				Object id) throws Exception {
			Type type = new TypeToken<AutoBidControlInfo>() {
			}.getType();
			Log.d("HttpEngine", result);
			return Json.parse(result, type);
		}

		@Override
		public void onResult(AutoBidControlInfo bean, Object id) {
			getDialogHelper().dismissProgressDialog();
			// On success, "true" opens SinaAutoBidActivity with the returned redirect form, and
			// "false" reports success and reloads. Any other value does nothing beyond the
			// dismiss, and a failed or null-flag result shows the server message when there is
			// one.
			if (bean != null && bean.isResultSuccess()
					&& bean.getIsredirect() != null) {
				if (bean.getIsredirect().equals(AUTOMATIC_BID_REDIRECT)) {
					Intent intent = new Intent(mContext,
							SinaAutoBidActivity.class);
					intent.putExtra(FinanciConstant.BidInfo.BID_REDIRECT_FORM, bean.getRedirectForm());
					startActivity(intent);
				} else if (bean.getIsredirect().equals(
						AUTOMATIC_BID_NO_REDIRECT)) {
					Toast.makeText(getActivity(),
							mContext.getString(R.string.autobid_setting_ok), Toast.LENGTH_SHORT)
							.show();
					// Reloading runs the search again, so the switch image and the visible rows
					// follow the new server state.
					initData();
				}
			} else {
				if (bean != null) {
					toast(bean.getMsg());
				}
			}
		}

		@Override
		public void onFailure(IOException e, Object id) {
			requestFailed();
		}
	};

	/**
	 * 自动投标提示开通Dialog
	 * 
	 * @param isautobid
	 *            true:开通 false:关闭
	 */
	private void showAutoTargetDialog(final boolean isautobid) {
		// isautobid is the action offered to the user; onClick passes true when bidding is
		// currently off. It selects the button text, the message and the image, and it is sent
		// unchanged in autoBidControl.
		final String titleStr;
		final String toastStr;
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		builder.setTitle(mContext.getString(R.string.autotarget_setting));
		// This local view shadows the fragment's view field; it holds only the dialog's content.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_autotarget, null);
		final Button button = (Button) view
				.findViewById(R.id.btn_dialog_autotarget);
		TextView txt = (TextView) view
				.findViewById(R.id.autotarget_diaglog_toast);
		ImageView image = (ImageView) view
				.findViewById(R.id.automatic_img_view);
		titleStr = isautobid ? mContext
				.getString(R.string.dialog_autotarget_btn_open) : getString(R.string.dialog_autotarget_btn_off);
		toastStr = isautobid ? mContext.getString(R.string.autobid_open_sina_pagetoast) : mContext.getString(R.string.autobid_close_sina_pagetoast);
		txt.setText(toastStr);
		image.setBackgroundResource(isautobid ? R.drawable.me_automaticbid_img_setting : R.drawable.me_automaticbid_img_off);
		button.setText(titleStr);
		builder.setContentView(view);
		final CustomDialog dialog = builder.create();
		dialog.setCancelable(true);
		dialog.show();
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 开通自动投标或者关闭自动投标
				dialog.dismiss();
				// The confirm dialog is closed first, then the progress dialog covers the request
				// until rcBidControl or requestFailed dismisses it.
				getDialogHelper().showProgressDialog();
				HttpEngine.getInstance().enqueue(
						API.autoBidControl(isautobid), rcBidControl);
			}
		});
	}

	/**
	 * Only the switch and the edit/save label are wired here; the rate row is wired in edit mode.
	 */
	private void initListener() {
		mSwitchImageView.setOnClickListener(this);
		mTargetEditView.setOnClickListener(this);
	}

	/**
	 * Re-run on each resume against the cached view. mAutoTargetLayout and
	 * mAutoTargetEditLineLayout look up the same id, so they refer to the same view.
	 */
	private void initView() {
		mEditInfoBtnLayout = (RelativeLayout) view
				.findViewById(R.id.edit_info_btn_layout);
		mMonthEditLayout = (RelativeLayout) view
				.findViewById(R.id.autobid_target_layout);
		mTargetEditView = (TextView) view
				.findViewById(R.id.txt_targetsetting_updatesetting);
		mYearRatioView = (TextView) view
				.findViewById(R.id.txt_targetsetting_yearRatio);
		mBidNumber = (TextView) view.findViewById(R.id.target_setting_number);
		mLocation = (TextView) view.findViewById(R.id.target_location);
		mAutoTargetEditLineLayout = (LinearLayout) view
				.findViewById(R.id.line_targetsetting_autotarget);
		mYearRatioEditLayout = (RelativeLayout) view
				.findViewById(R.id.autobid_yearratio);
		mRealmView = (TextView) view.findViewById(R.id.txt_realm);
		arrowView = (ImageView) view.findViewById(R.id.img_arrow);
		mStartEditText = (EditText) view.findViewById(R.id.edit_start_realm);
		mEndEditText = (EditText) view.findViewById(R.id.edit_end_realm);
		mAutoTargetEditLayout = (RelativeLayout) view
				.findViewById(R.id.rl_realm);
		alphaView = view.findViewById(R.id.alpha_view);
		mAutoTargetLayout = (LinearLayout) view
				.findViewById(R.id.line_targetsetting_autotarget);
		mSwitchImageView = (ImageView) view
				.findViewById(R.id.img_targetsetting_switch);
		mSepratorLine2 = view.findViewById(R.id.autobid_seprator2);
		mSepratorLine3 = view.findViewById(R.id.autobid_seprator3);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
		mActivity = (Activity) context;
	}

}
