/*
 * Shows the user's money records as a paged list that grows on pull-to-load-more and starts over
 * on pull-to-refresh. onCreateView inflates the layout once and then runs initView, initData and
 * initListener in that order, because each step needs the list view or the models list set by the
 * step before. Each page request goes through HttpEngine with rcRank as its callback, and the
 * parsed MoneyRecord reaches refreshView. refreshView then appends rows, marks the list as fully
 * loaded, starts a login and retry, or steps pageNum back. pageNum is the state shared between the
 * listener, which moves it forward, and refreshView, which moves it back.
 */
package com.valdenor.financing.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.valdenor.financing.R;
import com.valdenor.financing.adapter.MoneyRecordAdapter;
import com.valdenor.financing.api.API;
import com.valdenor.financing.http.engine.api.HttpEngine;
import com.valdenor.financing.http.engine.api.RequestCallback;
import com.valdenor.financing.json.BaseResult;
import com.valdenor.financing.json.Json;
import com.valdenor.financing.manager.UserSessionManager;
import com.valdenor.financing.model.MoneyRecord;
import com.valdenor.financing.model.MoneyRecordData;
import com.valdenor.financing.utils.Utils;
import com.valdenor.financing.widget.PullDragListView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MoneyRecordFragment extends BaseFragment {

	private PullDragListView mListView;
	private View view;
	private MoneyRecordAdapter mAdapter = new MoneyRecordAdapter();
	/**
	 * Holds every page loaded so far. It is created in initData, and the whole list goes to the
	 * adapter each time a page arrives, so clearing it on refresh empties the list.
	 */
	private List<MoneyRecordData> models;
	/**
	 * One-based page index sent with each request. refreshView treats 1 as the first page when it
	 * decides to end the refresh indicator.
	 */
	private int pageNum = 1;
	private int pageSize = 10;
	private Context mContext;

	private UserSessionManager usm;
	
    private RequestCallback<MoneyRecord> rcRank = new RequestCallback<MoneyRecord>() {

        @Override
        public MoneyRecord onResponseInBackground(String response, Object tag)
                throws Exception {
            // Json.parse takes a reflective Type, built here from an anonymous TypeToken subclass.
            Type type = new TypeToken<MoneyRecord>() {}.getType();
            Log.d("HttpEngine", response);
            return Json.parse(response, type);
        }

        @Override
        public void onResult(MoneyRecord result, Object tag) {
            refreshView(result);
        }

        @Override
        public void onFailure(IOException e, Object tag) {
        	refreshView(null);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The view is inflated only once. On later calls the cached view is detached from its old
        // parent, because a View can have only one parent, and no new request is sent.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
        	view = inflater.inflate(R.layout.fragment_targetdetail, container,false);
        	initView();
        	initData();
        	initListener();
        } 
        return view;
    }
    
    @Override
    public void onAttach(Context context) {
    	super.onAttach(context);
    	mContext = context;
    }
    
	private void refreshView(MoneyRecord result) {
    	getDialogHelper().dismissProgressDialog();
		if(pageNum == 1){
			mListView.onRefreshComplete();
			mListView.onLoadMoreComplete(false);
		}

		// Success needs RESULT_CODE_OK and a non-empty list. setData gets the whole accumulated
		// list, so after two pages of 10 rows the adapter shows 20.
		if (result != null && result.getCode().equals(BaseResult.RESULT_CODE_OK) && result.getData().getDataList().size() > 0) {
			mListView.onLoadMoreComplete(false);
			models.addAll(result.getData().getDataList());
			mAdapter.setData(models, true);
		} else if(result != null && (result.getCode().equals(BaseResult.RESULT_NODATA) || result.getData() != null && result.getData().getDataList().size() == 0)) { //加载全部
			mListView.onLoadMoreComplete(true);
			toast(getString(R.string.no_more_data));
		} else if(result != null && result.getCode().equals(BaseResult.RESULT_NO_PERMISSION)) {
			//未登录
			UserSessionManager usm = UserSessionManager.getInstance(mContext);
			usm.logout();
			// After a successful login the same pageNum is requested again, so the refused page is
			// retried. Any other login result only shows the failure toast or does nothing.
			usm.requestLogin(getActivity(), new UserSessionManager.LoginCallback() {
				@Override
				public void onLoginFinish(int resultCode, String phoneNumber) {
					switch (resultCode) {
					case UserSessionManager.LOGIN_RESULT_SUCCESS: // login succeeded
			        	getDialogHelper().showProgressDialog();
						HttpEngine.getInstance().enqueue(API.getMoneyDetail(pageNum+"", pageSize+""), rcRank);
						break;
					case UserSessionManager.LOGIN_RESULT_FAILED: // login failed
						Utils.toast(getActivity(), R.string.login_failed);
						break;
					}
				}
			});
		} else {
			// The failed page is asked for again on the next load-more.
			mListView.onRefreshComplete();
			mListView.onLoadMoreComplete(false);
			// The floor keeps pageNum at 1 or more, so a failed first page is asked for again as
			// page 1.
			if (pageNum > 1) {
				pageNum--;
			}
    		toast(getString(R.string.request_fail));
		}
	}
    
	//获取完整数据
	private void getDataAction(){
    	getDialogHelper().showProgressDialog();
    	HttpEngine.getInstance().enqueue(API.getMoneyDetail(pageNum+"", pageSize+""), rcRank);
	}

	private void initData() {
		models = new ArrayList<MoneyRecordData>();
		mListView.setAdapter(mAdapter);
		getDataAction();
	}

	private void initView() {
		mListView = (PullDragListView) view.findViewById(R.id.listview_targetdetail);
	}

	private void initListener() {
		mListView.setOnRefreshListener(new PullDragListView.OnRefreshLoadingMoreListener() {

			@Override
			public void onRefresh() {
				// Rows are cleared and the adapter is notified before page 1 is fetched, so old
				// rows are not shown while the request is running.
				models.clear();
				mAdapter.notifyDataSetChanged();
				pageNum = 1;
				getDataAction();
			}

			@Override
			public void onLoadMore() {
				// pageNum moves forward before the request and is moved back if the request
				// fails.
				pageNum = pageNum + 1;
				getDataAction();
			}
		}, 10000);
	}

}
