/*
 * Lists bid products page by page, four rows per request, filtered by loan amount, cycle and
 * investor rate bounds that are sent with every request. A filter button on the navigation bar
 * opens FilterProductActivity; its result is split into min and max strings, a cycle type is
 * derived, and page 1 is reloaded. Each response goes through refreshView, which clears the list
 * on page 1 and appends later pages, while IO failures show a retry layout. Whenever the fragment
 * becomes visible again, all filters reset to their defaults and page 1 is fetched.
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
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.valdenor.financing.R;
import com.valdenor.financing.activity.FilterProductActivity;
import com.valdenor.financing.activity.FinanciDetailActivity;
import com.valdenor.financing.adapter.FinanciAdapter;
import com.valdenor.financing.api.API;
import com.valdenor.financing.common.FinanciConstant;
import com.valdenor.financing.http.engine.api.HttpEngine;
import com.valdenor.financing.http.engine.api.RequestCallback;
import com.valdenor.financing.json.BaseResultList;
import com.valdenor.financing.json.Json;
import com.valdenor.financing.model.BidProductData;
import com.valdenor.financing.widget.NavItems;
import com.valdenor.financing.widget.NavigationBar;
import com.valdenor.financing.widget.PullDragListView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FinancingFragment extends BaseNavFragment implements PullDragListView.OnRefreshLoadingMoreListener, FinanciAdapter.ItemClickListener, View.OnClickListener {

    private final String TAG = "FinancingFragment";
    /**
     * Rows shown by the list; the adapter is built on this list, and refreshView edits it in place
     * before notifying the adapter.
     */
    private List<BidProductData> mData = new ArrayList<BidProductData>();
    private final FinanciAdapter mAdapter = new FinanciAdapter(mData, this);
    private PullDragListView mListView;
    private boolean mClickCategoryItem = true;
    /**
     * Filter bounds as strings; empty means no bound and is sent unchanged. splitFiledStr
     * overwrites all six and onHiddenChanged resets them.
     */
    private String mLoanMin = "";
    private String mLoanMax = "";
    private String mCycleNumMin = "";
    private String mCycleNumMax = "";
    private String mInvestorrateMin = "";
    private String mIvestorrateMax = "";
    /**
     * Derived by splitFiledStr: "2" when every bound is "0", "0" when the cycle max is "30",
     * otherwise "1".
     */
    private String mCycleType = "2";
    private int mCurrentPage = 1;
    /**
     * Request code for the filter screen; onActivityResult tests only the result code.
     */
    private final int RESULT_CODE_START_FILTER = 0;
    private final String SPLIT_DIVIDE_VALUE = "-";
    /**
     * Rows per page, passed to the API as a string.
     */
    private final String START_PAGE_SIZE = "4";
    private LinearLayout mNoDataLayout;
    private LinearLayout mRequestFailedLayout;
    private Context mContext;
    private View view;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
    	
    	// The inflated view is kept; on later calls it is detached from its former parent, since a
    	// view may have only one parent, and setup is skipped.
    	if(view != null){
			
			ViewGroup parent = (ViewGroup) view.getParent();
			
			if(parent != null){
				
		        parent.removeView(view);
		        
			}
		}else{
			
			view = inflater.inflate(R.layout.fragment_financing, container, false);
			
			initView(view);
	        initData();
			
		}
    	
    	return view;
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
    	super.onHiddenChanged(hidden);
    	
    	// Each time the fragment is shown, filters and page return to defaults and page 1 is
    	// reloaded, which replaces the list in refreshView.
    	if(!hidden){
    		mLoanMin = "";
            mLoanMax = "";
            mCycleNumMin = "";
            mCycleNumMax = "";
            mInvestorrateMin = "";
            mIvestorrateMax = "";
            mCycleType = "2";
            mCurrentPage = 1;
            initData();
    	}
    }

    private void initData() {
        getFinanciList();
    }

    @Override
    public void onAttach(Activity activity) {
    	
        super.onAttach(activity);
        mContext = activity;
    }

    private void initView(View view) {
        // Both calls return the same cached bar; the first also registers this fragment as its
        // listener, which routes the filter button to onItemClick.
        getNavigationBar(view).setTitle(getString(R.string.home_tab_financing));
        getNavigationBar(view).addFromRight(NavItems.filter);
        mNoDataLayout = (LinearLayout) view.findViewById(R.id.layout_no_data);
        mRequestFailedLayout = (LinearLayout) view.findViewById(R.id.layout_failed);
        mRequestFailedLayout.setOnClickListener(this);
        mNoDataLayout.setOnClickListener(this);
        mListView = (PullDragListView) view.findViewById(R.id.financing_listview);
        mListView.setOnRefreshListener(this, mCurrentPage);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(View v, NavigationBar.NavItem item, NavigationBar nav) {
        if (NavItems.filter.getId() == item.getId()) {
            Intent intent = new Intent(mContext, FilterProductActivity.class);
            startActivityForResult(intent, RESULT_CODE_START_FILTER);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                String priceValue = data.getStringExtra(FinanciConstant.Financi.FINANCI_PRICE_KEY);
                String dataValue = data.getStringExtra(FinanciConstant.Financi.FINANCI_DATE_KEY);
                String profitValue = data.getStringExtra(FinanciConstant.Financi.FINANCI_PROFIT_KEY);

                // Filters change only when all three extras are present; otherwise the previous
                // filters stay, but the list is still reloaded from page 1.
                if (priceValue != null && dataValue != null && profitValue != null) {
                    splitFiledStr(priceValue, dataValue, profitValue);
                }
                mCurrentPage = 1;
                getFinanciList();
                break;
            default:
                break;
        }
    }

    /**
     * Each argument is a "min-max" string. Example: price "1000-5000", date "0-30" and profit
     * "5-8" give mLoanMin "1000", mLoanMax "5000", cycle bounds "0" and "30", rate bounds "5" and
     * "8", and mCycleType "0"; "0-0" for all three gives "2".
     */
    private void splitFiledStr(String price, String date, String profit) {
        String[] priceStr = price.split(SPLIT_DIVIDE_VALUE);
        String[] dateStr = date.split(SPLIT_DIVIDE_VALUE);
        String[] profitStr = profit.split(SPLIT_DIVIDE_VALUE);
        mLoanMin = priceStr[0];
        mLoanMax = priceStr[1];
        mCycleNumMin = dateStr[0];
        mCycleNumMax = dateStr[1];
        mInvestorrateMin = profitStr[0];
        mIvestorrateMax = profitStr[1];
        if (mLoanMin.equals("0") && mLoanMax.equals("0") && mCycleNumMin.equals("0") && mCycleNumMax.equals("0") && mInvestorrateMin.equals("0") && mIvestorrateMax.equals("0")) {
            mCycleType = "2";
        } else if (mCycleNumMax.equals("30")) {
            mCycleType = "0";
        } else {
            mCycleType = "1";
        }
        
    }

    private void getFinanciList() {
        getDialogHelper().showProgressDialog();
        
        Log.e("ttt", "getFinanciList:mCurrentPage:" + mCurrentPage + "START_PAGE_SIZE:" + START_PAGE_SIZE + "mLoanMin" + mLoanMin + "mLoanMax:" + mLoanMax + "mCycleNumMin:" + mCycleNumMin + "mCycleNumMax:" + mCycleNumMax + "mCycleType:" + mCycleType + "mInvestorrateMin:" + mInvestorrateMin + "mIvestorrateMax" + mIvestorrateMax);
        
        // The page number is sent as text alongside the fixed page size and all current filter
        // values.
        HttpEngine.getInstance().enqueue(API.getFinanciList("" + mCurrentPage, START_PAGE_SIZE, "", mLoanMin, mLoanMax, mCycleNumMin, mCycleNumMax, mCycleType, mInvestorrateMin, mIvestorrateMax), rcFinanciList);
    }

    private void refreshView(BaseResultList<BidProductData> result) {
        getDialogHelper().dismissProgressDialog();
        // Page 1 replaces the list: old rows go, the refresh header closes and load-more is
        // re-enabled before the new rows are considered.
        if (mCurrentPage == 1) {
            mData.clear();
            mAdapter.notifyDataSetChanged();
            mListView.onRefreshComplete();
            mListView.onLoadMoreComplete(false);
        }
        // A response without data changes nothing here besides the first-page reset above and the
        // final notify; the no-data and failure layouts keep their state.
        if (result.getData() != null) {
            List<BidProductData> dataList = result.getData().getDataList();
            // Rows are appended only when the list is non-empty and the result reports success;
            // otherwise load-more is marked finished.
            if (dataList != null && !dataList.isEmpty() && result.isResultSuccess()) {
                mNoDataLayout.setVisibility(View.GONE);
                mRequestFailedLayout.setVisibility(View.GONE);
                mListView.onLoadMoreComplete(false);
                mData.addAll(result.getData().getDataList());
                
            } else {
                mListView.onLoadMoreComplete(true);
                // An empty first page shows the no-data layout, while an empty later page only
                // toasts.
                if (mCurrentPage == 1) {
                    mNoDataLayout.setVisibility(View.VISIBLE);
                } else {
                    toast(getString(R.string.no_data));
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private RequestCallback<BaseResultList<BidProductData>> rcFinanciList = new RequestCallback<BaseResultList<BidProductData>>() {
        @Override
        public BaseResultList<BidProductData> onResponseInBackground(String body, Object requestId) throws Exception {
            Type resultType = new TypeToken<BaseResultList<BidProductData>>() {
            }.getType();
            Log.d(TAG, body);
            return Json.parse(body, resultType);
        }

        @Override
        public void onResult(BaseResultList<BidProductData> result, Object requestId) {
            // A null parse result only closes the progress, so refreshView does not run for it.
            if (result != null) {
                refreshView(result);
            } else {
                getDialogHelper().dismissProgressDialog();
            }
        }

        @Override
        public void onFailure(IOException e, Object requestId) {
            // A failure bypasses refreshView. The pull or load-more ends, the list stays as it was,
            // and the failure layout is shown; its retry asks for the failed page again.
            getDialogHelper().dismissProgressDialog();
            mListView.onRefreshComplete();
            mListView.onLoadMoreComplete(false);
            mRequestFailedLayout.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public void onRefresh() {
        mClickCategoryItem = false;
        // Clearing here empties the list at once; refreshView clears it again when page 1 arrives.
        if (mData != null) {
            mData.clear();
            mAdapter.notifyDataSetChanged();
        }
        mCurrentPage = 1;
        getFinanciList();
    }

    @Override
    public void onLoadMore() {
        mClickCategoryItem = false;
        // Advanced before the request, so the first load-more asks for page 2.
        mCurrentPage += 1;
        getFinanciList();
    }

    @Override
    public void turnToDetailPage(long id) {
        Intent intent = new Intent(mContext, FinanciDetailActivity.class);
        // The product id goes to the detail screen as a long under PRODUCT_INDEX.
        intent.putExtra(FinanciConstant.Financi.PRODUCT_INDEX, id);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Both retry layouts re-request the current page with the current filters, without
        // resetting the page index.
        switch (v.getId()) {
            case R.id.layout_failed:
            case R.id.layout_no_data:
                getFinanciList();
                break;
        }
    }

}
