/*
 * Lists the investors in one product, nine rows per page, in a pull-to-refresh list. Each request
 * uses the product id from the intent: requestData shows a progress dialog and enqueues a call for
 * mCurrentPage. The callback parses the reply in onResponseInBackground, then refreshView appends
 * rows and ends the refresh or load-more state. Pull-to-refresh clears the rows and resets to page
 * 1, load-more advances the page, and tapping the no-data or failure layout re-sends the current
 * page.
 */
package com.valdenor.financing.activity.financing;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.valdenor.financing.R;
import com.valdenor.financing.activity.base.BaseNavActivity;
import com.valdenor.financing.adapter.InvestRecordAdapter;
import com.valdenor.financing.api.API;
import com.valdenor.financing.common.FinanciConstant;
import com.valdenor.financing.http.engine.api.HttpEngine;
import com.valdenor.financing.http.engine.api.RequestCallback;
import com.valdenor.financing.json.BaseResultList;
import com.valdenor.financing.json.Json;
import com.valdenor.financing.model.BiderItem;
import com.valdenor.financing.widget.NavItems;
import com.valdenor.financing.widget.NavigationBar;
import com.valdenor.financing.widget.PullDragListView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class InvestRecordActivity extends BaseNavActivity implements PullDragListView.OnRefreshLoadingMoreListener, View.OnClickListener
{
	/**
	 * Shared with the adapter, which renders it; rows are appended page by page and cleared only
	 * on refresh.
	 */
	private final List<BiderItem> mData = new ArrayList<BiderItem>();
	private PullDragListView mListView;
	private InvestRecordAdapter mAdapter = new InvestRecordAdapter(mData);
	private final int mPagerCount = 9;
	private NavigationBar nb;
	private LinearLayout mNoDataLayout;
	private LinearLayout mRequestFailedLayout;
	private String mSubjectId;
	private final String TAG = "InvestRecordActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_investrecord);
		initView();
		initData();
	}

	private void initView()
	{
		mListView = (PullDragListView) findViewById(R.id.lv_investrecord);
		mNoDataLayout = (LinearLayout)findViewById(R.id.invest_record_no_data);
		mRequestFailedLayout = (LinearLayout)findViewById(R.id.invest_record_failed);
		mRequestFailedLayout.setOnClickListener(this);
		mNoDataLayout.setOnClickListener(this);
		// mCurrentPage is set by a field initializer, so it is already 1 here even though it is
		// declared further down.
		mListView.setOnRefreshListener(this, mCurrentPage);
		mListView.setAdapter(mAdapter);
	}

	private void initData()
	{
		nb = getNavigationBar();
		nb.setTitle(getString(R.string.invest_record));
		nb.addFromLeft(NavItems.back);
		
		mSubjectId = getIntent().getStringExtra(FinanciConstant.Financi.PRODUCT_INDEX);
		if (mSubjectId != null)
		{
			requestData(mSubjectId);
		}
	}

	private int mCurrentPage = 1;

	private void requestData(String id)
	{
		getDialogHelper().showProgressDialog();
		// Page number and page size are sent as strings; the first load-more after a refresh sends
		// page "2" and size "9".
		HttpEngine.getInstance().enqueue(
				API.postBidersList(id, mCurrentPage + "", mPagerCount + ""),
				rcBidersList);
	}

	private RequestCallback<BaseResultList<BiderItem>> rcBidersList = new RequestCallback<BaseResultList<BiderItem>>(){
		@Override
		public BaseResultList<BiderItem> onResponseInBackground(String resp, Object reqId) throws Exception
		{
			// The anonymous TypeToken subclass keeps the generic row type that erasure would drop,
			// so the parse can produce BiderItem entries.
			Type resultType = new TypeToken<BaseResultList<BiderItem>>() {}.getType();
			Log.d("InvestRecordActivity", resp);
			return Json.parse(resp, resultType);
		}

		@Override
		public void onResult(BaseResultList<BiderItem> result, Object reqId)
		{
			getDialogHelper().dismissProgressDialog();
			if(result != null){
				if(result.isResultSuccess()){
					refreshView(result.getData().getDataList());
				}else if(result.isDataIsEmpty()){
					refreshView(null);
				}
			}
		}
		@Override
		public void onFailure(IOException exception, Object reqId)
		{
			getDialogHelper().dismissProgressDialog();
			// Failure ends the pull or load-more, shows the retry layout and keeps the rows
			// already loaded; the retry asks for the failed page again.
			mListView.onRefreshComplete();
			mListView.onLoadMoreComplete(false);
			mRequestFailedLayout.setVisibility(View.VISIBLE);
		}
	};
	
	private void refreshView(List<BiderItem> data)
	{
		if (data == null || data.isEmpty())
		{
			mListView.onLoadMoreComplete(true);
			// An empty first page means there are no records at all, so the placeholder replaces
			// any failure layout; an empty later page just means the end has been reached.
			if(mCurrentPage == 1)
			{
				mRequestFailedLayout.setVisibility(View.GONE);
				mNoDataLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				toast(getString(R.string.no_data));
			}
		}
		else
		{
			mNoDataLayout.setVisibility(View.GONE);
			mRequestFailedLayout.setVisibility(View.GONE);
			mListView.onLoadMoreComplete(false);
			mData.addAll(data);
		}
		// Page 1 replies also end the pull-to-refresh and call onLoadMoreComplete(false),
		// overriding the true passed above for an empty first page.
		if (mCurrentPage == 1)
		{
			mListView.onRefreshComplete();
			mListView.onLoadMoreComplete(false);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(View v, NavigationBar.NavItem item, NavigationBar nav)
	{
		if (NavItems.back.getId() == item.getId())
		{
			finish();
		}
	}

	@Override
	public void onRefresh()
	{
		if (mData != null)
		{
			// Rows are cleared and the adapter notified before the request, so the list is empty
			// while page 1 loads.
			mData.clear();
			mAdapter.notifyDataSetChanged();
		}
		mCurrentPage = 1;
		if (mSubjectId != null)
			requestData(mSubjectId);
	}

	@Override
	public void onLoadMore()
	{
		// Advanced before the request, so after onFailure it still points at the page that failed.
		mCurrentPage++;
		if (mSubjectId != null)
			requestData(mSubjectId);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.invest_record_no_data:
		case R.id.invest_record_failed:
			if(!TextUtils.isEmpty(mSubjectId) && mSubjectId != null){
				requestData(mSubjectId);
			}
			break;

		default:
			break;
		}
	}
}
