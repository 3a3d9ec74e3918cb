/*
 * Shows the user's withdrawal records in a pull-to-refresh list, ten per page. The view is
 * inflated once and then reused; its first creation binds the adapter and requests page 1.
 * Pull-to-refresh clears the rows and restarts at page 1, and load-more advances pageNum. Every
 * response, including an IO failure passed as null, goes through refreshView, which appends rows,
 * reports the end of data, asks a user whose session was rejected to log in and retries, or rolls
 * the page back.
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
import com.valdenor.financing.adapter.DrawMoneyRecordAdapter;
import com.valdenor.financing.api.API;
import com.valdenor.financing.http.engine.api.HttpEngine;
import com.valdenor.financing.http.engine.api.RequestCallback;
import com.valdenor.financing.json.BaseResult;
import com.valdenor.financing.json.Json;
import com.valdenor.financing.manager.UserSessionManager;
import com.valdenor.financing.model.DrawMoneyRecord;
import com.valdenor.financing.model.DrawMoneyRecordSingle;
import com.valdenor.financing.utils.Utils;
import com.valdenor.financing.widget.PullDragListView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DrawMoneyRecordFragment extends BaseFragment{

	private Context mContext;
	private View view;
	private PullDragListView mListView;
	private DrawMoneyRecordAdapter mAdapter = new DrawMoneyRecordAdapter();
	/**
	 * All rows loaded so far across pages; refresh empties it, each successful page is appended,
	 * and the whole list is then handed to the adapter.
	 */
	private List<DrawMoneyRecordSingle> models;
    /**
     * One-based page index, incremented by load-more before the request and decremented again when
     * that request fails.
     */
    private int pageNum = 1;  
    private int pageSize = 10;  
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// A view can have only one parent, so a retained view is detached from its old container
		// before being returned; setup runs only on first inflation.
		if(view != null){
			
			ViewGroup parent = (ViewGroup) view.getParent();
			
			if(parent != null){
				
		        parent.removeView(view);
		        
			}
		}else{
			
			view = inflater.inflate(R.layout.fragment_targetdetail, container, false);
			initView();
	        initData();
	        initListener();
			
		}
		
		return view;
	}
	
    private void refreshView(DrawMoneyRecord result) {
        getDialogHelper().dismissProgressDialog();
        // A first-page response ends the pull-to-refresh and re-enables load-more whatever its
        // outcome.
        if (pageNum == 1) {
            mListView.onRefreshComplete();
            mListView.onLoadMoreComplete(false);
        }
        if (result != null && result.getCode().equals(BaseResult.RESULT_CODE_OK)) {
            if (result.getData().getRows().size() > 0) {
                mListView.onLoadMoreComplete(false);
                models.addAll(result.getData().getRows());
                mAdapter.setData(models, true);
            } else {
                mListView.onLoadMoreComplete(true);
                toast(getString(R.string.no_more_data));
            }
        } else if (result != null && (result.getCode().equals(BaseResult.RESULT_NODATA) || result.getData() != null && result.getData().getRows().size() == 0)) {
            // Reached for the no-data code, or for a non-OK code whose data carries an empty row
            // list.
            mListView.onLoadMoreComplete(true);
            toast(getString(R.string.no_more_data));
        } else if (result != null && result.getCode().equals(BaseResult.RESULT_NO_PERMISSION)){ //被挤下线
        	
        	// The session was rejected: log out locally, ask the user to sign in again, and after
        	// a successful login re-request the same page with the same callback.
        	UserSessionManager usm = UserSessionManager.getInstance(mContext);
        	
        	usm.logout();
        	usm.requestLogin(getActivity(), new UserSessionManager.LoginCallback() {
        		
        		@Override
        		public void onLoginFinish(int resultCode, String phoneNumber) {
        			switch (resultCode) {
        			case UserSessionManager.LOGIN_RESULT_SUCCESS:
        				
        				getDialogHelper().showProgressDialog();
        				HttpEngine.getInstance().enqueue(API.getWithDrawRecord(pageNum, pageSize), rcRank);
        				
        				break;
        				
        			case UserSessionManager.LOGIN_RESULT_FAILED:
        				
        				Utils.toast(getActivity(), R.string.login_failed);
        				
        				break;
        			}
        		}
        	});
        	
        } else {
            // A null result, which is also what an IO failure yields, or any unlisted code lands
            // here. Load-more stays enabled so the user can retry the failed page.
            mListView.onRefreshComplete();
            mListView.onLoadMoreComplete(false);
            // Example: load-more moves pageNum from 2 to 3, page 3 fails, pageNum returns to 2,
            // and the next load-more asks for page 3 again; page 1 is never lowered.
            if (pageNum > 1) {
                pageNum--;
            }
            toast(getString(R.string.request_fail));
        }
    }
	
	private void getDataAction() {
        getDialogHelper().showProgressDialog();
        HttpEngine.getInstance().enqueue(API.getWithDrawRecord(pageNum, pageSize), rcRank);
    }
	
    /**
     * Shared by the first load, refresh, load-more and the post-login retry; the body is parsed
     * with Gson type information for DrawMoneyRecord.
     */
    private RequestCallback<DrawMoneyRecord> rcRank = new RequestCallback<DrawMoneyRecord>() {

        @Override
        public DrawMoneyRecord onResponseInBackground(String body, Object requestId) throws Exception {
            
        	Type resultType = new TypeToken<DrawMoneyRecord>() {}.getType();
            
        	Log.d("HttpEngine", body);
        	
            return Json.parse(body, resultType);
        }

        @Override
        public void onResult(DrawMoneyRecord result, Object requestId) {
            refreshView(result);
        }

        @Override
        public void onFailure(IOException e, Object requestId) {
            // An IO failure is reported as a null result so it lands in refreshView's final
            // branch.
            refreshView(null);
        }
    };
    
	private void initData() {
		
        models = new ArrayList<DrawMoneyRecordSingle>();
        mListView.setAdapter(mAdapter);
        getDataAction();
	}
	
	private void initView() {
		
		mListView = (PullDragListView)view.findViewById(R.id.listview_targetdetail);
		
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
	}
	
	private void initListener() {
		
        mListView.setOnRefreshListener(new PullDragListView.OnRefreshLoadingMoreListener() {

            @Override
            public void onRefresh() {
            	// Old rows are removed and the list redrawn at once, before page 1 arrives.
            	models.clear();
            	mAdapter.notifyDataSetChanged();
                pageNum = 1;
                getDataAction();

            }

            @Override
            public void onLoadMore() {
                pageNum++;
                getDataAction();
            }
        }, 10000);
	}

}
