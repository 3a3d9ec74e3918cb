/*
 * Shows the signed-in user's referral rewards: a summary with the number of invitees and the total
 * rebate, a paged list of reward records, and a button that opens a social share panel. onCreate
 * looks up the views, then initData attaches the adapter, sets up the navigation bar and sends
 * both requests, and initListener wires pull-to-refresh, load-more and the share button. The
 * summary comes back through BonusRank and the list through RewardRecordRank; each parses JSON in
 * the background and then updates views in its result callback. mDatas is shared by the adapter
 * and the record callback, so new pages appear by appending to it and calling
 * notifyDataSetChanged.
 */
package com.valdenor.financing.activity.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.valdenor.financing.R;
import com.valdenor.financing.activity.base.BaseNavActivity;
import com.valdenor.financing.adapter.RewardRecordAdapter;
import com.valdenor.financing.api.API;
import com.valdenor.financing.common.CommonParams;
import com.valdenor.financing.http.engine.api.HttpEngine;
import com.valdenor.financing.http.engine.api.RequestCallback;
import com.valdenor.financing.json.Json;
import com.valdenor.financing.json.MyRewardRecord;
import com.valdenor.financing.manager.UserSessionManager;
import com.valdenor.financing.model.MyReward;
import com.valdenor.financing.model.MyRewardRecordData;
import com.valdenor.financing.utils.Utils;
import com.valdenor.financing.widget.CustomDialog;
import com.valdenor.financing.widget.NavItems;
import com.valdenor.financing.widget.NavigationBar;
import com.valdenor.financing.widget.PullDragListView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyRewardActivity extends BaseNavActivity implements View.OnClickListener {

	private PullDragListView mListView;
	private TextView peopleNumView;
	private TextView moneyView;
	private Button shareBtn;
	private NavigationBar nb;
	private UserSessionManager usm;
	/**
	 * Backing list owned by mAdapter; it is never reassigned, only cleared on refresh and appended
	 * to per page, so the adapter keeps seeing the same instance.
	 */
	private List<MyRewardRecordData> mDatas = new ArrayList<MyRewardRecordData>();
	private RewardRecordAdapter mAdapter = new RewardRecordAdapter(mDatas);
	/**
	 * 1-based page index sent with every record request: onLoadMore raises it before sending,
	 * onRefresh resets it to 1, and a failed request steps it back without going below 1.
	 */
	private int pageNum = 1;
	private int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myreward);
		// Order matters: initData binds the adapter to mListView and sends requests, and
		// initListener registers on mListView and shareBtn, so the views must be looked up first.
		initView();
		initData();
		initListener();
	}

	private void initView() {
		peopleNumView = (TextView) findViewById(R.id.txt_myreward_people_number);
		moneyView = (TextView) findViewById(R.id.txt_myreward_money_number);
		mListView = (PullDragListView) findViewById(R.id.listview_myreward_record);
		shareBtn = (Button) findViewById(R.id.btn_myReward);
	}

	private void initData() {
		mListView.setAdapter(mAdapter);
		nb = getNavigationBar();
		nb.setTitle(getString(R.string.title_reward));
		nb.addFromLeft(NavItems.back);
		nb.addFromRight(NavItems.rule);
		// The summary call must come first because it assigns usm, which getRewardRecordAction
		// reads for the investor index.
		getInviteTotalBonusAction();
		getRewardRecordAction();
	}

	/**
	 * When logged in, only the summary is requested. Otherwise a login is requested; on success
	 * both the summary and the first record page are requested, on failure a toast is shown, and
	 * any other result code does nothing.
	 */
	public void getInviteTotalBonusAction(){
		usm = UserSessionManager.getInstance(this);

		if (usm.isLogin()) {
			getDialogHelper().showProgressDialog();
			HttpEngine.getInstance()
					.enqueue(API.getInviteTotalBonus(),
							BonusRank);
		} else {
			usm.requestLogin(this, new UserSessionManager.LoginCallback() {
				@Override
				public void onLoginFinish(int resultCode, String phoneNumber) {
					switch (resultCode) {
					case UserSessionManager.LOGIN_RESULT_SUCCESS:
						getDialogHelper().showProgressDialog();
						HttpEngine.getInstance().enqueue(
								API.getInviteTotalBonus(),
								BonusRank);
						getRewardRecordAction();
						break;
					case UserSessionManager.LOGIN_RESULT_FAILED:
						toast(getString(R.string.login_failed));
						break;
					}
				}
			});
		}
	}

	/**
	 * Callback for the summary request; onFailure passes null so refreshView still closes the
	 * progress dialog.
	 */
	private RequestCallback<MyReward> BonusRank = new RequestCallback<MyReward>() {

		@Override
		public MyReward onResponseInBackground(String jsonText, Object requestTag) throws Exception {
			Type resultType = new TypeToken<MyReward>() {
			}.getType();
			Log.d("HttpEngine", jsonText);
			return Json.<MyReward> parse(jsonText, resultType);
		}

		@Override
		public void onResult(MyReward result, Object requestTag) {
			refreshView(result);
		}

		@Override
		public void onFailure(IOException e, Object requestTag) {
			refreshView(null);
		}
	};

	/**
	 * The dialog is dismissed before any check, so it closes on every path, including no network
	 * or a null result. On success the invitee count and rebate total are formatted into HTML
	 * string resources and shown; otherwise the server message is toasted when there is one.
	 */
	private void refreshView(MyReward result) {
		getDialogHelper().dismissProgressDialog();
		if (!Utils.isNetworkAvailable(this) || result == null) {
			return;
		}
		if(result != null && result.isResultSuccess()){
			String numberFormat = getString(R.string.people_number_format_forrewad,result.getInvestorNum());
			String moneyFormat = getString(R.string.money_format_for_reward,result.getAllRebate());
			peopleNumView.setText(Html.fromHtml(numberFormat));
			moneyView.setText(Html.fromHtml(moneyFormat));
		}else if(result.getMsg() != null){
			toast(result.getMsg());
		}	
	}

	/**
	 * Requests one page of records for usm's investor index using the current pageNum and
	 * pageSize; usm must already be assigned.
	 */
	private void getRewardRecordAction() {
		HttpEngine.getInstance().enqueue(
				API.getRewardRecord(usm.getUserInvestorIndex(), pageNum,
						pageSize), RewardRecordRank);
	}

	/**
	 * Callback for record pages; a null parsed result is ignored in onResult.
	 */
	private RequestCallback<MyRewardRecord> RewardRecordRank = new RequestCallback<MyRewardRecord>() {

		@Override
		public MyRewardRecord onResponseInBackground(String jsonText,
				Object requestTag) throws Exception {
			Type resultType = new TypeToken<MyRewardRecord>() {
			}.getType();
			Log.d("HttpEngine", jsonText);
			return Json.<MyRewardRecord> parse(jsonText, resultType);
		}

		@Override
		public void onResult(MyRewardRecord result, Object requestTag) {
			if (result != null) {
				refreshRecordView(result);
			}
		}

		@Override
		public void onFailure(IOException e, Object requestTag) {
			getDialogHelper().dismissProgressDialog();
			// The pull or load-more ends, and the failed page is asked for again next time.
			mListView.onRefreshComplete();
			mListView.onLoadMoreComplete(false);
			if (pageNum > 1) {
				pageNum--;
			}
			toast(getString(R.string.tips_bad_request));
		}
	};

	/**
	 * For page 1, both the pull and load-more indicators are ended. If the call failed or returned
	 * no data, a server flag for empty data ends load-more with true and shows the rules dialog;
	 * otherwise the indicators are reset and the server message toasted. On success the page's
	 * rows are appended, e.g. with pageNum 2 and 10 rows, mDatas grows from 10 to 20 entries.
	 */
	private void refreshRecordView(MyRewardRecord result) {
		getDialogHelper().dismissProgressDialog();
		if (pageNum == 1) {
			mListView.onRefreshComplete();
			mListView.onLoadMoreComplete(false);
		}
		if (!result.isResultSuccess()|| result.getData() == null) {
			if (result.isDataIsEmpty()) {
				mListView.onLoadMoreComplete(true);
				alertDialog();
			} else {
				mListView.onRefreshComplete();
				mListView.onLoadMoreComplete(false);

				if(result.getMsg() != null){
					toast(result.getMsg());
				}
			}
			mAdapter.notifyDataSetChanged();
			return;
		}

		mListView.onLoadMoreComplete(false);
		if (result.getData().getDataList() != null && !result.getData().getDataList().isEmpty()) {
			mDatas.addAll(result.getData().getDataList());
		}

		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Builds the rules dialog from the dialog_my_rule layout; it is not cancelable, so only the
	 * btn_i_see button closes it.
	 */
	public void alertDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		final View view = inflater.inflate(R.layout.dialog_my_rule,
				null);
		builder.setContentView(view);
		final CustomDialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
		view.findViewById(R.id.btn_i_see).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
	}

	private void initListener() {
		// Refresh clears the rows and notifies the adapter first so old rows vanish before page 1
		// arrives; load-more only advances the page.
		mListView.setOnRefreshListener(
				new PullDragListView.OnRefreshLoadingMoreListener() {

					@Override
					public void onRefresh() {
						mDatas.clear();
						mAdapter.notifyDataSetChanged();
						pageNum = 1;
						getRewardRecordAction();
					}

					@Override
					public void onLoadMore() {
						pageNum = pageNum + 1;
						getRewardRecordAction();
					}
				}, 10000);
		shareBtn.setOnClickListener(this);
	}

	@Override
	public void onItemClick(View v, NavigationBar.NavItem item, NavigationBar nav) {
		// Every nav item except back opens the rules dialog; rule is the only other item added.
		if(NavItems.back.getId() == item.getId()){
			finish();
		}
		else {
			alertDialog();
		}

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The share library needs the activity result to finish share flows that launched another
		// app.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		Log.d("result","onActivityResult");
	}


	/**
	 * Query parameter name joined to CommonParams.shareUrl with the investor index, giving
	 * shareUrl + "referrId=" + index.
	 */
	private final String shareField = "referrId";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_myReward:
			UserSessionManager usm = UserSessionManager
					.getInstance(this);
			// A logged-in user gets the share panel with five targets at once; otherwise login is
			// requested first and the panel opens on success, with the app name as title and a
			// remote image in place of the local drawable.
			if (usm.isLogin()) {
				new ShareAction(this).setDisplayList( SHARE_MEDIA.SINA,SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
				SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE )
				.withTitle(getString(R.string.share_title))
				.withText(getString(R.string.toast_share_text))
				.withMedia(new UMImage(this, R.drawable.share) )
				.withTargetUrl(CommonParams.shareUrl + shareField + "=" + usm.getUserInvestorIndex())
				.setCallback(umShareListener)
				.open();
			} else {
				usm.requestLogin(this, new UserSessionManager.LoginCallback() {

					@Override
					public void onLoginFinish(int resultCode, String phoneNumber) {
						switch (resultCode) {
							case UserSessionManager.LOGIN_RESULT_SUCCESS:
								new ShareAction(MyRewardActivity.this).setDisplayList( SHARE_MEDIA.SINA,SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
								SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE )
								.withTitle(getString(R.string.app_name))
								.withText(getString(R.string.toast_share_text))
								.withMedia(new UMImage(MyRewardActivity.this,"http://dev.umeng.com/images/tab2_1.png"))
								.withTargetUrl(CommonParams.shareUrl + shareField + "=" + usm.getUserInvestorIndex())
								.setCallback(umShareListener)
								.open();
								break;
							case UserSessionManager.LOGIN_RESULT_FAILED:
								toast(getString(R.string.login_failed));
								break;
						}
					}
				});
			}
			break;
			}
	}

	/**
	 * A WEIXIN_FAVORITE result gets the collection toast and any other platform the share toast;
	 * errors toast and log the throwable's message when one is given.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat","platform"+platform);
			if(platform.name().equals("WEIXIN_FAVORITE")){
				toast(getString(R.string.toast_collection_success));
			}else{
				toast(getString(R.string.toast_share_success));
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			toast(getString(R.string.toast_share_fail));
			if(t!=null){

				Log.d("throw","throw:"+t.getMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			toast(getString(R.string.toast_share_cancel));
		}
	};


}
