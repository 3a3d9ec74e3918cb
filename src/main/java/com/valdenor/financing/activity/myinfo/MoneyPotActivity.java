/*
 * Displays a user's money pot: header totals come from an AccountInfo passed in the launching
 * intent, yield figures come from one request, and earnings history comes from a paged request
 * whose pages are appended to a list. Each request goes through HttpEngine with a RequestCallback
 * field that parses the JSON and passes the result, or null on an I/O failure, to refreshView or
 * fillData. Pull-to-refresh restarts history at page one, and a drag that ends at the bottom of
 * the ScrollView asks for the next page. pageNum is shared state that callers set before
 * getPotEarnHistoryData reads it.
 */
package com.valdenor.financing.activity.myinfo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.valdenor.financing.R;
import com.valdenor.financing.activity.base.BaseNavActivity;
import com.valdenor.financing.adapter.MoneyPotAdapter;
import com.valdenor.financing.api.API;
import com.valdenor.financing.common.FinanciConstant;
import com.valdenor.financing.http.engine.api.HttpEngine;
import com.valdenor.financing.http.engine.api.RequestCallback;
import com.valdenor.financing.json.Json;
import com.valdenor.financing.json.MoneyPotEarnings;
import com.valdenor.financing.manager.UserSessionManager;
import com.valdenor.financing.model.AccountInfo;
import com.valdenor.financing.model.MoneyPotEarningsData;
import com.valdenor.financing.model.SinaPiggyEarning;
import com.valdenor.financing.utils.RateUtil;
import com.valdenor.financing.utils.Utils;
import com.valdenor.financing.widget.CustomListView;
import com.valdenor.financing.widget.NavItems;
import com.valdenor.financing.widget.NavigationBar;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的钱袋
 * 
 */
public class MoneyPotActivity extends BaseNavActivity {

	private UserSessionManager usm;
	private TextView totalMoneyView; // 名下总钱袋
	private TextView yesterdayEarnView; // 昨日收益
	private TextView historyTotalEarningsView; // 累计收益
	private TextView sevenEarningsView;   //7日年化收益率
	private TextView tenThousandEarningsView;  //万份收益
	private CustomListView mListView;
	private MoneyPotAdapter mAdapter = new MoneyPotAdapter();
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Holds every history page received since the last refresh; the adapter is handed this list
	 * after each successful page.
	 */
	private List<MoneyPotEarningsData> models;
	/**
	 * Page asked for by the next getPotEarnHistoryData call: it starts at 1, a scroll to the
	 * bottom raises it, refresh resets it, and a failed or empty page lowers it again, never below
	 * 1.
	 */
	private int pageNum = 1;//页数
	private int pageSize = 10;//每页数据量
	private NavigationBar nb;
	private AccountInfo accountInfo;
	private ScrollView scrollView;
	/**
	 * Counts ACTION_MOVE events since the last drag ended, so a drag can be told apart from a tap.
	 */
	private int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moneypot);
		// initView must run first because initData and initListener both use the views it looks
		// up.
		initView();
		initData();
		initListener();
	}

	private void initData() {
		models = new ArrayList<MoneyPotEarningsData>();
		mListView.setAdapter(mAdapter);
		nb = getNavigationBar();
		nb.setTitle(getString(R.string.money_pot));
		nb.addFromLeft(NavItems.back);

		/******************* 处理传过来的数据 ******************/
		accountInfo = (AccountInfo) getIntent().getSerializableExtra(FinanciConstant.Financi.ACOUNT_INFO);
		// Without an AccountInfo extra, the three header fields keep whatever text the layout
		// gives them.
		if(accountInfo != null){
			// 昨日收益
			yesterdayEarnView.setText(RateUtil.formatPrice(accountInfo.getPiggyDayEarning()) + "");
			// 名下总钱袋
			totalMoneyView.setText(RateUtil.formatPrice(accountInfo.
					getUseMoney())+ "");
			// 历史累计收益
			historyTotalEarningsView.setText(RateUtil.formatPrice(accountInfo
					.getPiggyEarning())+ "");
		}
		// Both requests start independently, and each closes the progress dialog when its own
		// result arrives.
		getProfitValueData();
		getPotEarnHistoryData();
	}

	/**
	 * 获取 历史钱袋 数据
	 */
	private void getPotEarnHistoryData() {
		getDialogHelper().showProgressDialog();
		usm = UserSessionManager.getInstance(this);
		if (usm.isLogin()) {
			getDialogHelper().showProgressDialog();
			// The request is built from pageNum and pageSize at call time, so the page must be set
			// before this method is called.
			HttpEngine.getInstance().enqueue(API.getMoneyPotEarnings(pageNum,pageSize), rcRank);
		} else {
			// When the user is not logged in, the history is fetched only after the login callback
			// reports success.
			usm.requestLogin(this, new UserSessionManager.LoginCallback() {
				@Override
				public void onLoginFinish(int resultCode, String phoneNumber) {
					switch (resultCode) {
					case UserSessionManager.LOGIN_RESULT_SUCCESS:
						getDialogHelper().showProgressDialog();
						HttpEngine.getInstance().enqueue(API.getMoneyPotEarnings(pageNum,pageSize), rcRank);
						break;
					// A result of -1 means login failed. Any other code only closes the progress.
					case UserSessionManager.LOGIN_RESULT_FAILED:
						getDialogHelper().dismissProgressDialog();
						toast(getString(R.string.login_failed));
						break;
					default:
						getDialogHelper().dismissProgressDialog();
						break;
					}
				}
			});
		}
	}

	/**
	 * 获取 7日年化收益率 万份收益 数据
	 */
	private void getProfitValueData() {
		getDialogHelper().showProgressDialog();
		usm = UserSessionManager.getInstance(this);
		if (usm.isLogin()) {
			getDialogHelper().showProgressDialog();
			HttpEngine.getInstance().enqueue(API.getSinaPiggyEarning(), rcSinaProfit);
		} else {
			usm.requestLogin(this, new UserSessionManager.LoginCallback() {
				@Override
				public void onLoginFinish(int resultCode, String phoneNumber) {
					switch (resultCode) {
					case UserSessionManager.LOGIN_RESULT_SUCCESS:
						getDialogHelper().showProgressDialog();
						HttpEngine.getInstance().enqueue(API.getSinaPiggyEarning(), rcSinaProfit);
						break;
					case UserSessionManager.LOGIN_RESULT_FAILED:
						getDialogHelper().dismissProgressDialog();
						toast(getString(R.string.login_failed));
						break;
					default:
						getDialogHelper().dismissProgressDialog();
						break;
					}
				}
			});
		}
	}

	/**
	 * Handles history pages: the JSON text is parsed into MoneyPotEarnings through a TypeToken
	 * type. A parsed result and an I/O failure both go to refreshView, and a failure passes null
	 * so that it takes the request-failed branch.
	 */
	private RequestCallback<MoneyPotEarnings> rcRank = new RequestCallback<MoneyPotEarnings>() {

		@Override
		public MoneyPotEarnings onResponseInBackground(String response, Object requestId)
				throws Exception {
			Type resultType = new TypeToken<MoneyPotEarnings>() {
			}.getType();
			Log.d(HttpEngine.class.getSimpleName(), response);
			return Json.parse(response, resultType);
		}

		@Override
		public void onResult(MoneyPotEarnings result, Object requestId) {
			refreshView(result);
		}

		@Override
		public void onFailure(IOException e, Object requestId) {
			refreshView(null);
		}
	};

	/**
	 * Adds a non-empty successful page to models. In any other case pageNum is stepped back: if
	 * page 3 came back empty it becomes 2, so the next scroll to the bottom asks for page 3 again,
	 * and at page 1 Math.max keeps it at 1.
	 */
	private void refreshView(MoneyPotEarnings result) {
		getDialogHelper().dismissProgressDialog();
		// A successful page with an empty list does not enter this branch and falls through to the
		// empty-data or failure branch.
		if (result != null && result.isResultSuccess() && result.getData().getDataList().size() > 0) {
			models.addAll(result.getData().getDataList());
			mAdapter.setData(models, true);
		} else if (result != null && result.isDataIsEmpty()){
			// An empty or failed page is asked for again on the next scroll to the bottom.
			pageNum = Math.max(1, pageNum - 1);
			toast(getString(R.string.no_more_data));
		}else{
			pageNum = Math.max(1, pageNum - 1);
			toast(getString(R.string.request_fail));
		}

		// Stops the pull-to-refresh spinner whether the page succeeded or not.
		if (swipeRefreshLayout.isShown()) {
			swipeRefreshLayout.setRefreshing(false);
		}
	}

	@Override
	public void onItemClick(View v, NavigationBar.NavItem item,
							NavigationBar nav) {
		if (NavItems.back.getId() == item.getId()) {
			finish();
		}

	}

	/**
	 * Handles the yield request the same way as rcRank and passes null to fillData on an I/O
	 * failure.
	 */
	private RequestCallback<SinaPiggyEarning> rcSinaProfit = new RequestCallback<SinaPiggyEarning>() {

		@Override
		public SinaPiggyEarning onResponseInBackground(String response, Object requestId)
				throws Exception {
			Type resultType = new TypeToken<SinaPiggyEarning>() {}.getType();
			Log.d(HttpEngine.class.getSimpleName(), response);
			return Json.parse(response, resultType);
		}

		@Override
		public void onResult(SinaPiggyEarning result, Object requestId) {
			fillData(result);
		}

		@Override
		public void onFailure(IOException e, Object requestId) {
			fillData(null);
		}
	};

	/**
	 * Fills in the seven-day yield and the per-ten-thousand earnings. On a null result, or on a
	 * failure with no message, only the progress dialog is closed and the fields stay unchanged.
	 */
	private void fillData(SinaPiggyEarning data) {
		getDialogHelper().dismissProgressDialog();
		String moneyFormat = getString(R.string.money_format);

		if (data != null && data.isResultSuccess()) {

			// DecimalFormat("0.000") keeps one integer digit, so 0.5 shows as "0.500" and 3.14159 as
			// "3.142". The view then adds "%".
			DecimalFormat decimalFormat = new DecimalFormat("0.000");//构造方法的字符格式这里如果小数不足3位,会以0补足.

			// 0f is passed as the fallback for the yield string, which would display as "0.000%".
			String yield =decimalFormat.format(Utils.stringToFloat(data.getYield(),0f));//format 返回的是字符串

			sevenEarningsView.setText(yield+"%");
			Float newValue = Utils.stringToFloat(data.getNetValue(),0f);
			// The net value is inserted into the money_format string resource after RateUtil
			// formats the number.
			tenThousandEarningsView.setText(String.format(moneyFormat, RateUtil.formatAllBidPrice(newValue) +""));

		}else if (data != null && data.isDataIsEmpty()){
			toast(this.getString(R.string.no_more_data));
		}else if (data != null && data.getMsg() != null){
			toast(data.getMsg());
		}


	}

	/**
	 * 保留三位小数
	 */
	private String formatAllBidPrice(float value) {
		// The pattern "0.000" rounds to three decimals and pads with zeros, so 2.5f becomes
		// "2.500".
		DecimalFormat df = new DecimalFormat("0.000");
		return df.format(value);
	}

	private void initListener(){
		// 下拉刷新监听
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				swipeRefreshLayout.setRefreshing(true);
				// Clearing models and resetting pageNum to 1 before the fetch makes the refreshed
				// first page replace the old list instead of adding to it.
				models.clear();
				mAdapter.notifyDataSetChanged();
				pageNum = 1;
				getPotEarnHistoryData();
			}
		});

		// 滚动监听
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Each move between finger down and finger up is counted here.
				switch (event.getAction()) {
					case MotionEvent.ACTION_MOVE:
						index++;// 判断手指从按下到离开时的移动次数
						break;
					default:
						break;
				}

				// On release after at least one move, this checks whether the bottom of the
				// content is in view. With a child height of 1200, scrollY of 700 and a view
				// height of 500, 1200 <= 1200 holds, so the next page loads.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (index > 0) {// 一次或者多次移动认为是滑动
						index = 0;

						View view = ((ScrollView) v).getChildAt(0);// 获取滑动View的子View
						// 滑到底了
						if (view.getMeasuredHeight() <= v.getScrollY() + v.getHeight()) {
							pageNum++;// 加载下一页
							getPotEarnHistoryData();
						}
					}
				}
				// Returning false leaves the event to the ScrollView so it still scrolls normally.
				return false;
			}
		});
	}

	@SuppressLint("InlinedApi")
	private void initView() {
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout_categories);
		// The refresh spinner cycles through these four colours.
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
				android.R.color.holo_orange_light, android.R.color.holo_green_light);

		mListView = (CustomListView) findViewById(R.id.listview_moneypot);
		scrollView = (ScrollView) findViewById(R.id.scroll_moneyPot);
		swipeRefreshLayout.setFocusable(true);
		swipeRefreshLayout.setFocusableInTouchMode(true);
		swipeRefreshLayout.requestFocus();
		totalMoneyView = (TextView) findViewById(R.id.txt_moneyPotActivity_totalMoney);
		yesterdayEarnView = (TextView) findViewById(R.id.txt_yesterdayEarnings);
		historyTotalEarningsView = (TextView) findViewById(R.id.txt_moneyPotActivity_historyTotalEarnings);
		sevenEarningsView = (TextView) findViewById(R.id.txt_moneyPotActivity_sevenEarnings);
		tenThousandEarningsView = (TextView) findViewById(R.id.txt_moneyPotActivity_tenThousandEarnings);
	}

}
