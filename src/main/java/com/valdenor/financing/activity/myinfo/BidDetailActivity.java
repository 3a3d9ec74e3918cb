/*
 * Lists the user's bid detail records in a pull-to-refresh list, fetched ten per page from a paged
 * HTTP API. If no one is logged in, a login is requested first and loading starts only when it
 * succeeds. Refresh clears the rows and restarts at page 1, load-more advances the page, and both
 * go through getDataAction, which shows a progress dialog and enqueues the request. The callback
 * parses the response into a BidDetailResult, and refreshView either appends rows or shows the
 * empty state, using pageNum to tell a first page from a later one. mData is the adapter's backing
 * list, so each change to it is followed by notifyDataSetChanged.
 */
package com.valdenor.financing.activity.myinfo;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.valdenor.financing.R;
import com.valdenor.financing.activity.base.BaseNavActivity;
import com.valdenor.financing.adapter.BidDetailAdapter;
import com.valdenor.financing.api.API;
import com.valdenor.financing.http.engine.api.HttpEngine;
import com.valdenor.financing.http.engine.api.RequestCallback;
import com.valdenor.financing.json.BidDetailResult;
import com.valdenor.financing.json.Json;
import com.valdenor.financing.manager.UserSessionManager;
import com.valdenor.financing.manager.UserSessionManager.LoginCallback;
import com.valdenor.financing.model.BidDetail;
import com.valdenor.financing.widget.NavItems;
import com.valdenor.financing.widget.NavigationBar;
import com.valdenor.financing.widget.NavigationBar.NavItem;
import com.valdenor.financing.widget.PullDragListView;
import com.valdenor.financing.widget.PullDragListView.OnRefreshLoadingMoreListener;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BidDetailActivity extends BaseNavActivity implements OnRefreshLoadingMoreListener, OnClickListener  {

	// 没有数据
	private LinearLayout mNoDataLayout;

	// 请求数据失败
	private LinearLayout mRequestFailedLayout;

	private NavigationBar nb;	
	
	private PullDragListView mListView;
	
	/**
	 * One-based page index of the latest request: refresh resets it to 1, load-more adds one, and
	 * the two retry layouts request it again unchanged.
	 */
	private int pageNum = 1;
	
	private final int pageSize = 10;
	
	private UserSessionManager usm;
	
	/**
	 * The same list instance is handed to the adapter, so adding or clearing here changes what the
	 * list shows once the adapter is notified.
	 */
	private final List<BidDetail> mData = new ArrayList<BidDetail>();
	
	private BidDetailAdapter mAdapter = new BidDetailAdapter(mData);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_myinfo_bid_detail);
		
		initView();
		initData();
	}
	
	private void initView() {
		nb = getNavigationBar();
		nb.setTitle(getString(R.string.bid_detail));
		nb.addFromLeft(NavItems.back);
		
		mListView = (PullDragListView) findViewById(R.id.listview_biddetail);
		//没有数据
		mNoDataLayout = (LinearLayout) findViewById(R.id.bid_detail_layout_nodata);
		mRequestFailedLayout = (LinearLayout) findViewById(R.id.bid_detail_layout_failed);
		mRequestFailedLayout.setOnClickListener(this);
		mNoDataLayout.setOnClickListener(this);
		
		mListView.setOnRefreshListener(this, pageNum);
		mListView.setAdapter(mAdapter);
		
	}
	
	private void initData() {
		usm = UserSessionManager.getInstance(this);
		if (usm.isLogin()) {
			getDataAction();
		} else {
			usm.requestLogin(this, new LoginCallback() {

				@Override
				public void onLoginFinish(int resultCode, String phoneNumber) {
					switch (resultCode) {
					case UserSessionManager.LOGIN_RESULT_SUCCESS:
						getDataAction();
						break;
					case UserSessionManager.LOGIN_RESULT_FAILED:
						toast(getString(R.string.login_failed));
						break;
					}
				}
			});
		}
	}
	
	@Override
	public void onItemClick(View v, NavItem item, NavigationBar nav) {
		if(NavItems.back.getId() == item.getId()){
			finish();
		}
	}

	@Override
	public void onRefresh() {
		// Rows are cleared before the reset so the fresh first page replaces the old rows instead
		// of being appended after them.
		if (mData != null) {
			mData.clear();
			mAdapter.notifyDataSetChanged();
		}
		pageNum = 1;
		getDataAction();
	}

	@Override
	public void onLoadMore() {
		// For example, with pages 1 and 2 shown, pageNum becomes 3 and the request asks for page 3
		// with a page size of 10.
		pageNum ++;
		getDataAction();
	}
	
	/**
	 * A null argument means no rows came back; on page 1 it shows the empty layout, on later pages
	 * only a toast, and in both cases onLoadMoreComplete gets true instead of false.
	 */
	private void refreshView(final List<BidDetail> data) {
		if (data != null) {
			//refresh view
			mNoDataLayout.setVisibility(View.GONE);
			mRequestFailedLayout.setVisibility(View.GONE);
			mListView.onLoadMoreComplete(false);
			mData.addAll(data);
		} else {
			mListView.onLoadMoreComplete(true);
			if (pageNum == 1) {
				mNoDataLayout.setVisibility(View.VISIBLE);
			} else {
				toast(getString(R.string.no_data));
			}
		}
		// For a first page the refresh indicator is closed and onLoadMoreComplete is called again
		// with false, which overrides the true passed in the null branch above.
		if (pageNum == 1) {
			mListView.onRefreshComplete();
			mListView.onLoadMoreComplete(false);
		}
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * request http data callback.
	 */
	private RequestCallback<BidDetailResult> rcBidDetail = new RequestCallback<BidDetailResult>() {

		@Override
		public BidDetailResult onResponseInBackground(String resp, Object reqId)
				throws Exception {
			// The anonymous TypeToken subclass keeps the full result type for Json.parse, so
			// onResult receives a typed object rather than raw text.
			Type resultType = new TypeToken<BidDetailResult>() {
			}.getType();
			Log.d("HttpEngine", resp);
			return Json.parse(resp, resultType);
		}

		@Override
		public void onResult(BidDetailResult result, Object reqId) {
			getDialogHelper().dismissProgressDialog();
			if (result != null) {
				if (result.getData() != null) {
					// Rows are shown only when the success flag is set and the list is non-empty;
					// a failure flag or an empty page takes the null path. When getData is null
					// and isDataIsEmpty is false, or the result itself is null, only the progress
					// dialog is dismissed.
					if (result.isResultSuccess() && result.getData().getDataList().size() > 0 ) {	//data
						refreshView(result.getData().getDataList());
					} else {  //用于加载更多
						refreshView(null);
					}
				} else {	// no data	
					if (result.isDataIsEmpty()) { //no data
						refreshView(null);
					}
				}
			}
		}

		@Override
		public void onFailure(IOException e, Object reqId) {
			// http request failed; the retry asks for the failed page again
			getDialogHelper().dismissProgressDialog();
			// Both list indicators are closed so the list does not stay in its loading state;
			// pageNum is left as it was.
			mListView.onRefreshComplete();
			mListView.onLoadMoreComplete(false);
			mRequestFailedLayout.setVisibility(View.VISIBLE);
		}
		
	};
	
	/**
	 * Every call shows the progress dialog, and both onResult and onFailure dismiss it first. The
	 * current pageNum and pageSize go into the request, and the answer arrives in rcBidDetail.
	 */
	private void getDataAction(){
		getDialogHelper().showProgressDialog();
		HttpEngine.getInstance().enqueue(
				API.getBidDetailList(pageNum, pageSize, 1), rcBidDetail);
	}

	@Override
	public void onClick(View v) {
		// Both layouts retry the current pageNum without clearing mData; they stay visible until
		// refreshView hides them after rows arrive.
		switch (v.getId()) {
		//网络异常
		case R.id.bid_detail_layout_failed:
			getDataAction();
			break;
		//没有数据时
		case R.id.bid_detail_layout_nodata:
			getDataAction();
			break;
		}
	}
}
