/*
 * Shows a paged list of bid details with pull-to-refresh and load-more, four entries per page.
 * onCreateView builds the view once, connects the list to this fragment and the adapter, and asks
 * for page 1. onRefresh and onLoadMore set mPageNum and call requestData. The rcAcountList result
 * then reaches refreshView, which appends to mData, ends the list's loading states and notifies
 * the adapter.
 */
package com.valdenor.financing.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.valdenor.financing.R;
import com.valdenor.financing.adapter.TargetDetailAdapter;
import com.valdenor.financing.api.API;
import com.valdenor.financing.http.engine.api.HttpEngine;
import com.valdenor.financing.http.engine.api.RequestCallback;
import com.valdenor.financing.json.BaseResultList;
import com.valdenor.financing.json.Json;
import com.valdenor.financing.model.BidDetail;
import com.valdenor.financing.widget.PullDragListView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TargetDetailFragment
	extends BaseFragment
	implements PullDragListView.OnRefreshLoadingMoreListener {
	
	private PullDragListView mListView;
	
    private View view;
	private Context mContext;
	
	private final  List<BidDetail> mData= new ArrayList<BidDetail>();
	private TargetDetailAdapter mAdapter = new TargetDetailAdapter(mData);
	/**
	 * Page number of the latest request, starting at 1; refreshView and onFailure read it to tell
	 * the first page from later ones.
	 */
	private int mPageNum = 1;
	private int mPageSize = 4;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if(parent != null) {
				parent.removeView(view);
			}
		} else {
	        view = inflater.inflate(R.layout.fragment_targetdetail, container, false);
	        
	        initView();
	        initData();
        }
  
        return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}
	
	private void initData() {
		requestData();
	}
	
	private void requestData() {
		getDialogHelper().showProgressDialog();
		HttpEngine.getInstance().enqueue(API.getBidDetailList(mPageNum, mPageSize, 0), rcAcountList);
		
	}
	
	/**
	 * Non-null data is appended, and onLoadMoreComplete is told false. Null data tells it true
	 * and, on the first page, shows a no-data toast. For page 1 the refresh is then ended and
	 * onLoadMoreComplete is called with false again, whatever arrived.
	 */
	private void refreshView(List<BidDetail> data) {
		if(data != null) {
			mListView.onLoadMoreComplete(false);
			mData.addAll(data);
		} else {
			mListView.onLoadMoreComplete(true);
			if(mPageNum == 1) {
				Toast.makeText(mContext, mContext.getString(R.string.no_data), Toast.LENGTH_SHORT).show();
			}
		}
		
		if(mPageNum == 1) {
			mListView.onRefreshComplete();
			mListView.onLoadMoreComplete(false);
		}
		mAdapter.notifyDataSetChanged();
	}

	private void initView() {
		
		mListView = (PullDragListView) view.findViewById(R.id.listview_targetdetail);
		mListView.setOnRefreshListener(this, mPageNum);
		mListView.setAdapter(mAdapter);
	}

	private RequestCallback<BaseResultList<BidDetail>> rcAcountList = new RequestCallback<BaseResultList<BidDetail>>() {

		@Override
		public BaseResultList<BidDetail> onResponseInBackground(String resp, Object reqId) throws Exception {
			Type resultType = new TypeToken<BaseResultList<BidDetail>>() {}.getType();
			Log.d("HttpEngine", resp);
			return Json.parse(resp, resultType );
		}

		@Override
		public void onResult(BaseResultList<BidDetail> data, Object reqId) {

			// The reply is handled only while a dialog helper exists, and a null parsed result
			// leaves the list untouched. A successful reply with at least one item is appended;
			// any other reply counts as no data.
			if(getDialogHelper() != null) {
			
				getDialogHelper().dismissProgressDialog();
				if(data != null) {
					if(data.getData() != null && data.getData().getDataList().size() > 0 && data.isResultSuccess()) {
						refreshView(data.getData().getDataList());
					} else {
						refreshView(null);
					}
				}
			}

		}

		@Override
		public void onFailure(IOException e, Object reqId) {

			getDialogHelper().dismissProgressDialog();
			// The pull or load-more ends, and the failed page is asked for again next time. The
			// string comes from the kept context, as the fragment may be gone by now.
			mListView.onRefreshComplete();
			mListView.onLoadMoreComplete(false);
			if (mPageNum > 1) {
				mPageNum--;
			}
			toast(mContext.getString(R.string.tips_bad_request));
		}
	};
	
	@Override
	public void onRefresh() {
		// A refresh empties the list first and restarts at page 1. For example, after two
		// load-mores mPageNum goes from 3 back to 1.
		if(mData != null) {
			mData.clear();
			mAdapter.notifyDataSetChanged();
		}
		mPageNum = 1;
		requestData();
	}

	@Override
	public void onLoadMore() {
		// The page number is advanced before the request is sent, so refreshView sees the page
		// being loaded; a failure steps it back.
		mPageNum = mPageNum + 1;
		requestData();
	}

}
