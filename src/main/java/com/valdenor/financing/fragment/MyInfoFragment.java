/*
 * Builds the account screen. It fetches the user's account summary, shows amounts and ratios from
 * it, and opens one of twelve detail screens from a grid, plus recharge and auto-bid screens from
 * their own controls. requestData sends the request with rcMyAcount. Its onResult either starts a
 * login and retries when the account is reported invalid, or passes the data to refreshView, which
 * also stores it in accountInfo. Grid clicks and the recharge button put accountInfo into the
 * Intent they launch, so they pass null until the first good response arrives. The view is
 * inflated once and reused, and the data is fetched again each time the fragment is shown after
 * being hidden.
 */
package com.valdenor.financing.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.valdenor.financing.R;
import com.valdenor.financing.activity.MainActivity;
import com.valdenor.financing.activity.myinfo.AboutActivity;
import com.valdenor.financing.activity.myinfo.AccountOverviewActivity;
import com.valdenor.financing.activity.myinfo.AccountRechargeActivity;
import com.valdenor.financing.activity.myinfo.AutoTargetActivity;
import com.valdenor.financing.activity.myinfo.BidDetailActivity;
import com.valdenor.financing.activity.myinfo.DrawMoneyActivity;
import com.valdenor.financing.activity.myinfo.IncomeDetailActivity;
import com.valdenor.financing.activity.myinfo.InfoSettingActivity;
import com.valdenor.financing.activity.myinfo.MessageManagerActivity;
import com.valdenor.financing.activity.myinfo.MoneyPotActivity;
import com.valdenor.financing.activity.myinfo.MyCouponActivity;
import com.valdenor.financing.activity.myinfo.MyRewardActivity;
import com.valdenor.financing.activity.myinfo.RechargeRecordActivity;
import com.valdenor.financing.adapter.MyInfoGridViewAdapter;
import com.valdenor.financing.api.API;
import com.valdenor.financing.common.FinanciConstant;
import com.valdenor.financing.common.FinanciProfile;
import com.valdenor.financing.http.engine.api.HttpEngine;
import com.valdenor.financing.http.engine.api.RequestCallback;
import com.valdenor.financing.json.Json;
import com.valdenor.financing.manager.UserSessionManager;
import com.valdenor.financing.model.AccountInfo;
import com.valdenor.financing.utils.RateUtil;
import com.valdenor.financing.utils.Utils;
import com.valdenor.financing.widget.CustomGridView;
import com.valdenor.financing.widget.NavigationBar;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyInfoFragment extends BaseNavFragment implements View.OnClickListener {

    private Button mExitBtn;

    private Context mContext;
    /**
     * Stored in onAttach so the login callback inside rcMyAcount has an Activity to pass to
     * requestLogin.
     */
    private Activity mActivity;

    private NavigationBar nb;
    private CustomGridView mGridView;
    private MyInfoGridViewAdapter mAdapter = new MyInfoGridViewAdapter();
    /**
     * Filled by refreshView. mTotalMoney shows total money, mAcountRate shows interest earned,
     * mpiggyRate shows unpaid principal and mRewardRate shows usable money. mPercentage shows the
     * cash ratio, and the two rank views show the auto-bid position.
     */
    private TextView mAcountRate, mTotalMoney, mpiggyRate, mRewardRate, mPercentage, mCurrentRank, mLocationBid;
    private RelativeLayout autoTargetLayout;
    /**
     * Target screens indexed by grid position: onItemClick opens activitys.get(pos), so the order
     * here decides which screen each grid cell opens.
     */
    private List<Class<?>> activitys = new ArrayList<Class<?>>();
    private View view;
    private TextView btn_recharge;
    /**
     * Latest account summary from refreshView. It stays null until a non-null, valid result
     * arrives and keeps its old value when a later request fails.
     */
    private AccountInfo accountInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The view is inflated and set up only on the first call. Later calls detach the cached
        // view from its old parent and return it unchanged.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.fragment_myinfo, container, false);
            initView();
            initData();
            initListener();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initData() {
        requestData();
    }

    /**
     * Uses the Activity form of onAttach, so mContext and mActivity both refer to the same host.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        mActivity = activity;
    }

    /**
     * 获取我的账户信息并填充到有关ui中
     */
    private void requestData() {
        getDialogHelper().showProgressDialog();
        HttpEngine.getInstance().enqueue(API.getMyAccountInfo(), rcMyAcount);
    }

    /**
     * Does nothing on null. Otherwise it stores the data for later Intents and formats four
     * amounts with RateUtil.formatPrice.
     */
    private void refreshView(AccountInfo data) {
        if (data != null) {
            accountInfo = data;
            mTotalMoney.setText(RateUtil.formatPrice(data.getTotalMoney()));
            mAcountRate.setText(RateUtil.formatPrice(data.getInterestEarn()));
            mpiggyRate.setText(RateUtil.formatPrice(data.getUnpayPrincipal()));
            mRewardRate.setText(RateUtil.formatPrice(data.getUseMoney()));

            // The cash ratio is formatted as a percentage first, and that text is then put into
            // the string resource's format pattern.
            String percentFormat = String.format(getString(R.string.myinfo_percent_number_format),
                    RateUtil.formatPercentValue(data.getCashration()));
            mPercentage.setText(percentFormat);
            
            // The rank row is shown only when an auto-bid position is present, as position and
            // total joined by a slash; for example, 3 and 20 give "3/20".
            if (data.getAutobidLocation() != null) {
            	mCurrentRank.setVisibility(View.VISIBLE);
            	mLocationBid.setVisibility(View.VISIBLE);
            	mLocationBid.setText(data.getAutobidLocation() + "/" + data.getAutobidNum());
			} else {
				mCurrentRank.setVisibility(View.GONE);
				mLocationBid.setVisibility(View.GONE);
			}
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again, the account data is requested afresh. The
        // listeners are set again, which replaces them, because a view keeps only one click
        // listener and one item click listener.
        if (!hidden) {
            initData();
            initListener();
        }
    }

    private void initView() {
        mAcountRate = (TextView) view.findViewById(R.id.acount_rate);
        mRewardRate = (TextView) view.findViewById(R.id.reward_rate);
        mpiggyRate = (TextView) view.findViewById(R.id.piggyearning);
        mTotalMoney = (TextView) view.findViewById(R.id.fm_myinfo_money);
        mLocationBid = (TextView) view.findViewById(R.id.autobidlocation);
        
        mPercentage = (TextView) view.findViewById(R.id.my_info_ratio);
        mCurrentRank = (TextView) view.findViewById(R.id.current_rank);
        mExitBtn = (Button) view.findViewById(R.id.btn_exit_app);
        mExitBtn.setOnClickListener(this);
        btn_recharge = (TextView) view.findViewById(R.id.fm_myinfo_btn_recharge);
        btn_recharge.setOnClickListener(this);
        mGridView = (CustomGridView) view.findViewById(R.id.fm_myinfo_gridview);
        autoTargetLayout = (RelativeLayout) view.findViewById(R.id.autotarget_myinfo);
        nb = getNavigationBar(view);
        nb.setTitle(getString(R.string.myinfo_title));
        mGridView.setAdapter(mAdapter);
        
        // Twelve entries, reached by grid positions 0 to 11. initView runs only when the view is
        // first inflated, so this list is not filled twice.
        activitys.add(AccountOverviewActivity.class);
        activitys.add(AccountRechargeActivity.class);
        activitys.add(DrawMoneyActivity.class);
        activitys.add(MoneyPotActivity.class);
        activitys.add(IncomeDetailActivity.class);
        activitys.add(BidDetailActivity.class);
        activitys.add(RechargeRecordActivity.class);
        activitys.add(MyCouponActivity.class);
        activitys.add(MyRewardActivity.class);
        activitys.add(InfoSettingActivity.class);
        activitys.add(MessageManagerActivity.class);
        activitys.add(AboutActivity.class);
    }

    private void initListener() {
        autoTargetLayout.setOnClickListener(this);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // The grid position picks the target screen, and the current accountInfo goes with
                // it as an extra.
                Intent intent = new Intent(getActivity(), activitys.get(pos));
                intent.putExtra(FinanciConstant.Financi.ACOUNT_INFO, accountInfo);
                startActivity(intent);
            }
        });
    }

    private RequestCallback<AccountInfo> rcMyAcount = new RequestCallback<AccountInfo>() {

        @Override
        public AccountInfo onResponseInBackground(String response, Object tag)
                throws Exception {
            // Json.parse needs a reflective Type, which an anonymous TypeToken subclass supplies.
            Type type = new TypeToken<AccountInfo>() {
            }.getType();
            Log.d("HttpEngine", response);
            return Json.parse(response, type);
        }

        @Override
        public void onResult(AccountInfo result, Object tag) {
            // The progress dialog is closed before any branch. A null result leaves the screen as
            // it was.
            getDialogHelper().dismissProgressDialog();
            if (result != null) {
            	// An invalid account ends the local session and asks the user to log in. On
            	// success the same request is sent again with this callback, a cancel switches the
            	// host MainActivity to TAB_RECOMMENT, and a failure shows a toast.
            	if (result.isUserAcountInvalid()) { //账户失效
            		UserSessionManager usm = UserSessionManager.getInstance(mContext);
            		usm.logout();
            		usm.requestLogin(mActivity, new UserSessionManager.LoginCallback() {
						
						@Override
						public void onLoginFinish(int resultCode, String phoneNumber) {
							switch (resultCode) {
							case UserSessionManager.LOGIN_RESULT_SUCCESS: // login succeeded
					            getDialogHelper().showProgressDialog();
								HttpEngine.getInstance().enqueue(API.getMyAccountInfo(), rcMyAcount);
								break;
							case UserSessionManager.LOGIN_RESULT_CACNLED: // login cancelled
								Activity act = getActivity();
                                // Only a MainActivity host has tabs to switch; in any other host a
                                // cancelled login does nothing.
                                if (act instanceof MainActivity)
                                    ((MainActivity) act).setSelectTab(MainActivity.TAB_RECOMMENT);
								break;
							case UserSessionManager.LOGIN_RESULT_FAILED: // login failed
								toast(getString(R.string.login_failed));
								break;
							}
						}
					});
            	} else {
            		refreshView(result);
            	}
            }
        }

        @Override
        public void onFailure(IOException e, Object tag) {
        	// On a transport failure the fields keep their earlier values, and only a toast
        	// reports the error.
        	getDialogHelper().dismissProgressDialog();
            toast(getString(R.string.request_fail));
        }
    };

    @Override
    public void onItemClick(View view, NavigationBar.NavItem item, NavigationBar nav) {

    }

    @Override
    public void onClick(View v) {
        // One listener serves the recharge text, the auto-bid row and the exit button, told apart
        // by view id.
        switch (v.getId()) {
        case R.id.fm_myinfo_btn_recharge:
            Intent intent_recharge = new Intent(getActivity(), AccountRechargeActivity.class);
            // Recharge gets the same accountInfo extra as the grid entries, while the auto-bid
            // screen below gets none.
            intent_recharge.putExtra(FinanciConstant.Financi.ACOUNT_INFO, accountInfo);
            startActivity(intent_recharge);
            break;
        case R.id.autotarget_myinfo: //自动投标
            Intent intent = new Intent(getActivity(), AutoTargetActivity.class);
            startActivity(intent);
            break;
        // Exit ends the session and also clears the stored account cookie. If the host is
        // MainActivity, it is finished, a new MainActivity is started, and login is then requested
        // through the finishing instance.
        case R.id.btn_exit_app:
            Utils.toast(getActivity(), R.string.logout_success);
            UserSessionManager.getInstance(mContext).logout();
            FinanciProfile.getInstance(mContext).setUserAcountCookie(null);
            Activity act = getActivity();
            if (act instanceof MainActivity) {
                act.finish();
                Intent mainIntent = new Intent(mContext, MainActivity.class);
                startActivity(mainIntent);
                ((MainActivity) act).requestLoginAction();
            }
            break;
        }
    }

}
