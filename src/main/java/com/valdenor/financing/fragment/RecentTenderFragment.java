/*
 * Shows a paged list of recent tenders for the logged-in user, using the same flow as the other
 * list fragments. The view is inflated once and reused. Setup binds the list, sets the adapter,
 * requests page one and attaches the refresh and load-more listeners. getDataAction asks for login
 * when needed, then sends the request for pageNum. rcRecentDetail parses each reply and sends both
 * successes and network failures into refreshView, which treats a null result as a failure.
 * pageNum is shared by all of these: refresh resets it, load-more raises it, and a failure lowers
 * it.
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
import com.valdenor.financing.adapter.RecentTenderAdapter;
import com.valdenor.financing.api.API;
import com.valdenor.financing.http.engine.api.HttpEngine;
import com.valdenor.financing.http.engine.api.RequestCallback;
import com.valdenor.financing.json.Json;
import com.valdenor.financing.manager.UserSessionManager;
import com.valdenor.financing.model.RecentTender;
import com.valdenor.financing.model.RecentTenderData;
import com.valdenor.financing.utils.Utils;
import com.valdenor.financing.widget.PullDragListView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RecentTenderFragment extends BaseFragment {
	private View view;
	private PullDragListView mListView;
	private int pageNum = 1;
	private int pageSize = 10;

	/**
	 * Accumulated rows handed to the adapter. Pages are appended in order, and only a refresh
	 * clears the list.
	 */
	private List<RecentTenderData> mDatas = new ArrayList<RecentTenderData>();
	private RecentTenderAdapter mAdapter = new RecentTenderAdapter(mDatas);
	private Context mContext;

	/**
	 * A network failure reaches refreshView as null. A successful reply that parses to null only
	 * dismisses the dialog and never reaches refreshView.
	 */
	private RequestCallback<RecentTender> rcRecentDetail = new RequestCallback<RecentTender>() {

		@Override
		public RecentTender onResponseInBackground(String contentBody,
				Object reqID) throws Exception {
			// The TypeToken subclass captures RecentTender for Json.parse. The body is logged
			// before parsing.
			Type responseType = new TypeToken<RecentTender>() {
			}.getType();
			Log.d("HttpEngine", contentBody);
			return Json.parse(contentBody, responseType);
		}

		@Override
		public void onResult(RecentTender result, Object reqID) {
			getDialogHelper().dismissProgressDialog();
			if(result!=null){
				refreshView(result);
			}
		}

		@Override
		public void onFailure(IOException e, Object reqID) {
			getDialogHelper().dismissProgressDialog();
			refreshView(null);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A reused view must leave its previous parent before it can be returned again. Inflation
		// and setup happen once, and initView must come first because the other two steps use
		// mListView.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}else {
			view = inflater.inflate(R.layout.fragment_income, container, false);
			initView();
			initData();
			initListener();
		}
		return view;
	}

	/**
	 * Shows the progress dialog and requests the current page. When logged out, the request waits
	 * for LOGIN_RESULT_SUCCESS. A failed login shows a toast through the activity, and other
	 * result codes are ignored.
	 */
	public void getDataAction() {
		usm = UserSessionManager.getInstance(getActivity());
		if (usm.isLogin()) {
			getDialogHelper().showProgressDialog();
			HttpEngine.getInstance().enqueue(
					API.getRecentTenders(pageNum, pageSize), rcRecentDetail);
		} else {
			usm.requestLogin(getActivity(), new UserSessionManager.LoginCallback() {
				@Override
				public void onLoginFinish(int resultCode, String phoneNumber) {
					switch (resultCode) {
					case UserSessionManager.LOGIN_RESULT_FAILED:
						Utils.toast(RecentTenderFragment.this.getActivity(), R.string.login_failed);
						break;
					case UserSessionManager.LOGIN_RESULT_SUCCESS:
						getDialogHelper().showProgressDialog();

						HttpEngine.getInstance().enqueue(API.getRecentTenders(pageNum, pageSize), rcRecentDetail);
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

	private UserSessionManager usm;

	private void refreshView(RecentTender result) {
		getDialogHelper().dismissProgressDialog();

		// A first page, whether from the initial load or a refresh, closes the refresh header and
		// resets the footer before any branch runs.
		if (pageNum == 1) {
			mListView.onRefreshComplete();
			mListView.onLoadMoreComplete(false);
		}

		// a failed request arrives here without a result; its page is asked for again next time
		if (result == null) {
			mListView.onRefreshComplete();
			mListView.onLoadMoreComplete(false);
			if (pageNum > 1) {
				pageNum--;
			}
			toast(mContext.getString(R.string.tips_bad_request));
			return;
		}

		// New rows are appended only when the data object, a non-empty list and a success result
		// are all present. A non-empty list without success, or an empty or missing list, gives
		// the footer true and shows no-more-data. For example, if page 4 comes back empty, nothing
		// is added and pageNum stays 4.
		if (result.getData() != null) {
			if (result.getData().getDataList() != null
					&& !result.getData().getDataList().isEmpty()) {
				if (result.isResultSuccess()) {
					mListView.onLoadMoreComplete(false);
					mDatas.addAll(result.getData().getDataList());
				} else {
					mListView.onLoadMoreComplete(true);
					toast(mContext.getString(R.string.no_more_data));
				}
			} else {
				mListView.onLoadMoreComplete(true);
				toast(mContext.getString(R.string.no_more_data));
			}
		} else {
			// With no data object, isDataIsEmpty chooses the no-more-data toast. Otherwise the
			// refresh ends and the server message is shown if one is present.
			if (result.isDataIsEmpty()) {
				mListView.onLoadMoreComplete(true);
				toast(mContext.getString(R.string.no_more_data));
			} else {
				mListView.onRefreshComplete();
				mListView.onLoadMoreComplete(true);
				if (result.getMsg() != null) {
					toast(result.getMsg());
				}
			}
		}
		// Reached on every path except a null result, which returns early.
		mAdapter.notifyDataSetChanged();
	}

	private void initData() {
		mListView.setAdapter(mAdapter);
		getDataAction();
	}

	private void initView() {
		mListView = (PullDragListView) view.findViewById(R.id.listview_incomedetail);
	}

	private void initListener() {
		mListView.setOnRefreshListener(new PullDragListView.OnRefreshLoadingMoreListener() {

			@Override
			public void onRefresh() {
				// The list is emptied and redrawn before asking again, and pageNum returns to 1 so
				// refreshView handles the reply as a first page.
				mDatas.clear();
				mAdapter.notifyDataSetChanged();
				pageNum = 1;
				getDataAction();
			}

			@Override
			public void onLoadMore() {
				// Advances the cursor. The null-result branch lowers it again if the request
				// fails.
				pageNum += 1;
				getDataAction();
			}
		}, 10000);
	}
}
