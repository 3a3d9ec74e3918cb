/*
 * Lists the user's messages in pages, each request carrying the logged-in user's phone number.
 * getDataAction checks the session first. When the user is logged in it sends the page request;
 * otherwise it opens login and sends the request only after login succeeds. Results come back
 * through rcRank to refreshView, which appends rows or marks the end of the list, and transport
 * failures go through onFailure, which also steps pageNum back. The view is inflated once and
 * reused, and pull-to-refresh starts over from page 1.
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
import com.valdenor.financing.adapter.MyMessageAdapter;
import com.valdenor.financing.api.API;
import com.valdenor.financing.http.engine.api.HttpEngine;
import com.valdenor.financing.http.engine.api.RequestCallback;
import com.valdenor.financing.json.Json;
import com.valdenor.financing.manager.UserSessionManager;
import com.valdenor.financing.model.MyMessage;
import com.valdenor.financing.model.MyMessageData;
import com.valdenor.financing.utils.Utils;
import com.valdenor.financing.widget.PullDragListView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyMessageFragment extends BaseFragment {

	private PullDragListView mListView;
	private View view;
	private MyMessageAdapter mAdapter = new MyMessageAdapter();
	/**
	 * Holds every loaded page. It is created in initData and handed whole to the adapter after
	 * each successful page.
	 */
	private List<MyMessageData> models;
	/**
	 * Sent with each request. onLoadMore raises it, onRefresh resets it to 1, and onFailure lowers
	 * it but never below 1.
	 */
	private int pageNum = 1;
	private int pageSize = 10;
	private Context mContext;
	/**
	 * Set again on every getDataAction call, and read inside its login callback so the phone
	 * number is fetched only after login has finished.
	 */
	private UserSessionManager usm;
	
    private RequestCallback<MyMessage> rcRank = new RequestCallback<MyMessage>() {

        @Override
        public MyMessage onResponseInBackground(String response, Object tag)
                throws Exception {
            Type type = new TypeToken<MyMessage>() {}.getType();
            Log.d("HttpEngine", response);
            return Json.parse(response, type);
        }

        @Override
        public void onResult(MyMessage result, Object tag) {
            refreshView(result);
        }

        @Override
        public void onFailure(IOException e, Object tag) {
        	// refreshView(null) only closes the dialog and, on page 1, ends the refresh. The lines
        	// below handle the load-more case.
        	refreshView(null);
        	// The load-more ends, and the failed page is asked for again next time.
        	mListView.onLoadMoreComplete(false);
        	// The floor keeps a failed first page at 1.
        	if (pageNum > 1) {
        		pageNum--;
        	}
        }
    };
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
        	view = inflater.inflate(R.layout.fragment_mymessage, container,
					false);
        	initView();
        	initData();
        	initListener();
        } 
        return view;
    }
    
    private void initData() {
    	models = new ArrayList<MyMessageData>();
    	mListView.setAdapter(mAdapter);
    	getDataAction();
    }

    private void refreshView(MyMessage result) {
    	getDialogHelper().dismissProgressDialog();
		if (pageNum == 1) {
			mListView.onRefreshComplete();
			mListView.onLoadMoreComplete(false);
		}
		// A result without data changes nothing beyond the dialog and the first-page indicators
		// above.
		if (result != null && result.getData() != null) {
			// Rows are appended only when the list is non-empty and isResultSuccess holds. setData
			// gets the whole accumulated list, so two pages of 10 show 20 rows.
			if (result.getData().getDataList() != null && !result.getData().getDataList().isEmpty() && result.isResultSuccess()) {
	    		mListView.onLoadMoreComplete(false);
				models.addAll(result.getData().getDataList());
				mAdapter.setData(models, true);
			} else if (result.isDataIsEmpty()) { // 加载全部
				mListView.onLoadMoreComplete(true);
				toast(getString(R.string.no_more_data));
			} else {
				mListView.onRefreshComplete();
				mListView.onLoadMoreComplete(false);
				toast(getString(R.string.request_fail));
			}
		}
    }
    
    /**
     * Logs out first, then asks for login. On success it sends the current page again using the
     * phone number of the newly logged-in user.
     */
    private void requestLoginAction(){
    	UserSessionManager usm = UserSessionManager.getInstance(getActivity());
		usm.logout();
		usm.requestLogin(getActivity(), new UserSessionManager.LoginCallback() {

			@Override
			public void onLoginFinish(int resultCode, String phoneNumber) {
				switch (resultCode) {
				case UserSessionManager.LOGIN_RESULT_SUCCESS: // login succeeded
	            	getDialogHelper().showProgressDialog();
					HttpEngine.getInstance().enqueue(API.postAccountMsgList(pageNum, pageSize,usm.getPhoneNumber()), rcRank);
					break;
				case UserSessionManager.LOGIN_RESULT_FAILED: // login failed
					Utils.toast(getActivity(), R.string.login_failed);
					break;
				}
			}
		});
    }
    
    private void getDataAction(){
    	// The session is read again on every call, so a login made elsewhere is seen before the
    	// next page is requested.
    	usm = UserSessionManager.getInstance(getActivity());
    	if(usm.isLogin()){
        	getDialogHelper().showProgressDialog();
    		HttpEngine.getInstance().enqueue(API.postAccountMsgList(pageNum, pageSize,usm.getPhoneNumber()), rcRank);
    	}else{
    		// When the user is not logged in, nothing is sent until login succeeds. Any result
    		// other than success or failure sends nothing and shows nothing.
    		usm.requestLogin(getActivity(), new UserSessionManager.LoginCallback() {
				
				@Override
				public void onLoginFinish(int resultCode, String phoneNumber) {
					switch (resultCode) {
					case UserSessionManager.LOGIN_RESULT_SUCCESS: // login succeeded
			        	getDialogHelper().showProgressDialog();
						HttpEngine.getInstance().enqueue(API.postAccountMsgList(pageNum, pageSize,usm.getPhoneNumber()), rcRank);
						break;
					case UserSessionManager.LOGIN_RESULT_FAILED: // login failed
						Utils.toast(getActivity(), R.string.login_failed);
						break;
					}
				}
			});
    	}
    }
    
    @Override
    public void onAttach(Context context) {
    	super.onAttach(context);
    	mContext = context;
    }

	private void initView() {
		mListView = (PullDragListView) view.findViewById(R.id.listview_myMessage);
	}

	private void initListener() {
		mListView.setOnRefreshListener(new PullDragListView.OnRefreshLoadingMoreListener() {

			@Override
			public void onRefresh() {
				// Old rows are removed and the adapter is notified before page 1 is requested
				// again.
				models.clear();
				mAdapter.notifyDataSetChanged();
				pageNum = 1;
				getDataAction();
			}

			@Override
			public void onLoadMore() {
				// The page number moves forward even if the request never goes out; a failure steps
				// it back.
				pageNum = pageNum + 1;
				getDataAction();
			}
		}, 10000);
	}

}
