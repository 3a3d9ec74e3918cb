/*
 * Shows the user's account balance breakdown in two grids. requestData enqueues the account-list
 * request directly when logged in, or after a successful login prompt; rcAcountList parses the
 * reply off the UI thread and, on success with data, hands the map to refreshView. refreshView
 * shows the total, copies the map into attrsMap and builds two adapters from InfoImpl entries,
 * each pairing a title and an icon with a map key. InfoImpl reads attrsMap only when the adapter
 * asks for a value, so the grids reflect whatever attrsMap holds at that moment.
 */
package com.valdenor.financing.activity.myinfo;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.valdenor.financing.R;
import com.valdenor.financing.activity.base.BaseNavActivity;
import com.valdenor.financing.adapter.AccountOverviewGridViewAdapter;
import com.valdenor.financing.api.API;
import com.valdenor.financing.http.engine.api.HttpEngine;
import com.valdenor.financing.http.engine.api.RequestCallback;
import com.valdenor.financing.json.BaseModelResult;
import com.valdenor.financing.json.Json;
import com.valdenor.financing.manager.UserSessionManager;
import com.valdenor.financing.utils.RateUtil;
import com.valdenor.financing.utils.Utils;
import com.valdenor.financing.widget.CustomGridView;
import com.valdenor.financing.widget.NavItems;
import com.valdenor.financing.widget.NavigationBar;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountOverviewActivity extends BaseNavActivity {

	private NavigationBar nb;
	private final String TAG = AccountOverviewActivity.class.getSimpleName();
	private TextView mTotalCount;
	private CustomGridView mGridView1;
	private CustomGridView mGridView2;
	private List<HashMap<String, String>> mList = new ArrayList<HashMap<String, String>>();
	private AccountOverviewGridViewAdapter mAdapter;
	private AccountOverviewGridViewAdapter mAdapter2;
	/**
	 * Store for the latest amounts keyed by server field name; every InfoImpl reads it lazily
	 * through getShowValue.
	 */
	private HashMap<String, Float> attrsMap = new HashMap<String, Float>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accountoverview);
		initView();
		initData();
	}

	private void initView() {
		mTotalCount = (TextView) findViewById(R.id.totalmoney);
		mGridView1 = (CustomGridView) findViewById(R.id.gridview1_accountoverview);
		mGridView2 = (CustomGridView) findViewById(R.id.gridview2_accountoverview);
	}

	private void initData() {
		nb = getNavigationBar();
		nb.setTitle(getString(R.string.account_overview));
		nb.addFromLeft(NavItems.back);
		requestData();
	}

	private void requestData() {
		// Both branches end by enqueuing the same request with the same callback; a failed login
		// only shows a toast and leaves the screen empty.
		final UserSessionManager usm = UserSessionManager.getInstance(this);
		if (usm.isLogin()) {
			getDialogHelper().showProgressDialog();
			HttpEngine.getInstance().enqueue(API.getAcountList(),
					rcAcountList);
		} else {
			usm.requestLogin(this, new UserSessionManager.LoginCallback() {

				@Override
				public void onLoginFinish(int resultCode, String phoneNumber) {
					switch (resultCode) {
					case UserSessionManager.LOGIN_RESULT_FAILED:
						Utils.toast(AccountOverviewActivity.this,
								R.string.login_failed);
						break;
					case UserSessionManager.LOGIN_RESULT_SUCCESS:
						getDialogHelper().showProgressDialog();
						HttpEngine.getInstance().enqueue(API.getAcountList(),
								rcAcountList);
						break;
					}
				}

			});
		}
	}

	private void refreshView(Map<String, Float> map) {
		// The dialog is also dismissed in onResult before this call, so it is closed whichever
		// path reaches here.
		getDialogHelper().dismissProgressDialog();
		if (map != null) {
			// totalMoney is read from the incoming map directly rather than through attrsMap, and
			// RateUtil.formatPrice formats it before display.
			mTotalCount
					.setText(String.valueOf(RateUtil.formatPrice(map
							.get("totalMoney"))));
			// Merges rather than replaces: keys in the new map overwrite old values, while keys
			// missing from it keep their previous amounts.
			attrsMap.putAll(map);
			List<AccountOverviewGridViewAdapter.Info> datas = new ArrayList<AccountOverviewGridViewAdapter.Info>();
			// First grid: eight balance and fund-flow figures; each entry gives its display
			// string, the map key whose value it shows, and its icon.
			datas.add(new InfoImpl(R.string.totaluseFee, "totaluseFee",
					R.drawable.account_img_kyye));
			datas.add(new InfoImpl(R.string.useFee, "useFee",
					R.drawable.account_img_ktx));
			datas.add(new InfoImpl(R.string.unUseFee, "unUseFee",
					R.drawable.account_img_bktx));
			datas.add(new InfoImpl(R.string.frozenUseFee, "frozenUseFee",
					R.drawable.account_img_txdj));
			datas.add(new InfoImpl(R.string.subFrozenUnUseFee,
					"subFrozenUseFee", R.drawable.account_img_tzdj));
			datas.add(new InfoImpl(R.string.frozenUnUseFee, "frozenUnUseFee",
					R.drawable.account_img_zktxdj));
			datas.add(new InfoImpl(R.string.totalRecharge, "totalRecharge",
					R.drawable.account_img_czje));
			datas.add(new InfoImpl(R.string.withdrawsuccess, "totalWithdraw",
					R.drawable.account_img_txcg));

			List<AccountOverviewGridViewAdapter.Info> datas2 = new ArrayList<AccountOverviewGridViewAdapter.Info>();
			// Second grid: ten interest, principal, fee and reward figures, built the same way.
			datas2.add(new InfoImpl(R.string.coolectPI, "coolectPI",
					R.drawable.account_img_dsbj));
			datas2.add(new InfoImpl(R.string.unpayPrincipal, "unpayPrincipal",
					R.drawable.account_img_dslx));
			datas2.add(new InfoImpl(R.string.payInterest, "payInterest",
					R.drawable.account_img_yslx));
			datas2.add(new InfoImpl(R.string.interestEarn, "interestEarn",
					R.drawable.account_img_jzlx));
			datas2.add(new InfoImpl(R.string.piggyEaring, "piggyEarning",
					R.drawable.account_img_cqg));
			datas2.add(new InfoImpl(R.string.payprincipal, "payprincipal",
					R.drawable.account_img_jcbj));

			datas2.add(new InfoImpl(R.string.rushfee, "rushfee",
					R.drawable.account_img_fxsr));
			datas2.add(new InfoImpl(R.string.manageFee, "manageFee",
					R.drawable.account_img_glfy));
			datas2.add(new InfoImpl(R.string.withdrawfee, "withdrawfee",
					R.drawable.account_img_txsxf));
			datas2.add(new InfoImpl(R.string.rewardfee, "rewardfee",
					R.drawable.account_img_xjjl));

			if (datas.isEmpty() && datas2.isEmpty()) {
			} else {
				mAdapter = new AccountOverviewGridViewAdapter(datas);
				mAdapter2 = new AccountOverviewGridViewAdapter(datas2);
				mGridView1.setAdapter(mAdapter);
				mGridView2.setAdapter(mAdapter2);
			}
		}
	}

	@Override
	public void onItemClick(View v, NavigationBar.NavItem item, NavigationBar nav) {
		if (NavItems.back.getId() == item.getId()) {
			finish();
		}
	}

	/**
	 * Binds one grid cell to a key in attrsMap; a key absent from the server map yields a null
	 * value.
	 */
	private class InfoImpl implements AccountOverviewGridViewAdapter.Info {

		private int iconResId;
		private String dataKey;
		private int title;

		public InfoImpl(int title, String dataKey, int iconResId) {
			this.title = title;
			this.dataKey = dataKey;
			this.iconResId = iconResId;
		}

		@Override
		public int getTitle() {
			return title;
		}

		@Override
		public Drawable getIconDrawable() {
			// Looked up from the outer activity's resources on each call rather than stored in the
			// entry.
			return getResources().getDrawable(iconResId);
		}

		@Override
		public Float getShowValue() {
			return attrsMap.get(dataKey);
		}

	}

	private RequestCallback<BaseModelResult<Map<String, Float>>> rcAcountList = new RequestCallback<BaseModelResult<Map<String, Float>>>() {

		@Override
		public BaseModelResult<Map<String, Float>> onResponseInBackground(
				String resp, Object reqId) throws Exception {
			// The anonymous TypeToken subclass keeps the full generic type, including the
			// Map<String, Float> payload, which a plain class literal cannot express.
			Type resultType = new TypeToken<BaseModelResult<Map<String, Float>>>() {
			}.getType();
			// Logs the raw response body under the tag HttpEngine before parsing.
			Log.d("HttpEngine", resp);
			return Json.parse(resp, resultType);
		}

		@Override
		public void onResult(BaseModelResult<Map<String, Float>> result,
				Object reqId) {
			getDialogHelper().dismissProgressDialog();
			if (result == null) {
				Utils.toastReqeustBad(AccountOverviewActivity.this);
			} else {
				// Requires both a success flag and non-null data; any other reply goes to
				// toastResponseBad, which is given the result for its message.
				if (result.getData() != null && result.isResultSuccess()) {
					refreshView(result.getData());
				} else {
					Utils.toastResponseBad(AccountOverviewActivity.this, result);
				}
			}
		}

		@Override
		public void onFailure(IOException e, Object reqId) {
			// A network failure closes the dialog and shows the same generic bad-request toast as
			// a null parsed result.
			getDialogHelper().dismissProgressDialog();
			Utils.toastReqeustBad(AccountOverviewActivity.this);
		}
	};
}
