/*
 * Shows the verification items for one borrower in a plain list, loaded by a single request.
 * initView must run after setContentView because it takes the navigation bar from the content
 * view. initData then reads the borrower id from the intent and, when it is present, shows a
 * progress dialog and enqueues the request. The callback parses the reply in the background, and
 * onResult appends the list to the adapter's data; a failure dismisses the dialog and shows a
 * toast.
 */
package com.valdenor.financing.activity.financing;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.valdenor.financing.R;
import com.valdenor.financing.activity.base.BaseNavActivity;
import com.valdenor.financing.adapter.ProductVerifyAdapter;
import com.valdenor.financing.api.API;
import com.valdenor.financing.common.FinanciConstant;
import com.valdenor.financing.http.engine.api.HttpEngine;
import com.valdenor.financing.http.engine.api.RequestCallback;
import com.valdenor.financing.json.BaseListDataResult;
import com.valdenor.financing.json.Json;
import com.valdenor.financing.model.VerifyCredit;
import com.valdenor.financing.utils.Utils;
import com.valdenor.financing.widget.NavItems;
import com.valdenor.financing.widget.NavigationBar;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ProductVerifyActivity extends BaseNavActivity
{
	/**
	 * Shared with the adapter; rows are only ever appended, since requestData is called once, from
	 * initData.
	 */
	private final List<VerifyCredit> mData = new ArrayList<VerifyCredit>();
	private ListView mListView;
	private ProductVerifyAdapter mAdapter = new ProductVerifyAdapter(mData);
	private NavigationBar nb;
	private String mBorrowerId;
	private final String TAG = "ProductVerifyActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_productverify);
		initView();
		initData();
	}

	private void initData()
	{
		mBorrowerId = getIntent().getStringExtra(FinanciConstant.BidInfo.EXTRA_FINANCI_BORROWERID);
		if (mBorrowerId != null)
		{
			requestData(mBorrowerId);
		}
	}

	private RequestCallback<BaseListDataResult<VerifyCredit>> rcBidersCreditList = new RequestCallback<BaseListDataResult<VerifyCredit>>()
	{
		@Override
		public BaseListDataResult<VerifyCredit> onResponseInBackground(String resp, Object reqId) throws Exception {
			// The TypeToken subclass keeps the generic element type so the parse can produce
			// VerifyCredit entries.
			Type resultType = new TypeToken<BaseListDataResult<VerifyCredit>>() {}.getType();
			Log.d(TAG, resp);
			return Json.parse(resp, resultType);
		}
		
		@Override
		public void onResult(BaseListDataResult<VerifyCredit> result, Object reqId) {
			getDialogHelper().dismissProgressDialog();
			// A null result or null list only dismisses the dialog, so refreshView never receives
			// null from here.
			if (result != null && result.getDataList() != null){
				refreshView(result.getDataList());
			}
		}
		@Override
		public void onFailure(IOException exception, Object reqId){
			getDialogHelper().dismissProgressDialog();
			Utils.toast(ProductVerifyActivity.this, R.string.tips_bad_request);
		}
	};

	
	private void requestData(String id)
	{
		getDialogHelper().showProgressDialog();
		HttpEngine.getInstance().enqueue(API.postBidersCreditList(id), rcBidersCreditList);
	}

	private void refreshView(List<VerifyCredit> data)
	{
		getDialogHelper().dismissProgressDialog();
		if (data != null)
			mData.addAll(data);
		else
			Utils.toast(this, R.string.no_data);

		mAdapter.notifyDataSetChanged();
	}

	private void initView()
	{
		// Done here rather than in initData because it only needs the content view, which onCreate
		// has already set.
		nb = getNavigationBar();
		nb.setTitle(getString(R.string.product_verify));
		nb.addFromLeft(NavItems.back);
		
		mListView = (ListView) findViewById(R.id.lv_productverify);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onItemClick(View v, NavigationBar.NavItem item, NavigationBar nav)
	{
		if (NavItems.back.getId() == item.getId())
		{
			finish();
		}
	}
}
