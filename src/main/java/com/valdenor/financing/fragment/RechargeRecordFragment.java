/*
 * Shows the user's recharge records one page at a time. As in the other list fragments, the view
 * is inflated once, page one is requested on setup, and the pull and load-more listeners reset or
 * advance pageNum before calling getDataAction. rcRank turns each reply into a RechargeRecord, or
 * null on network failure, and refreshView branches on the result code. A permission code logs the
 * session out and asks for login again. Each appended page is passed to the adapter as the full
 * accumulated list through setData.
 */
package com.valdenor.financing.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.valdenor.financing.R;
import com.valdenor.financing.adapter.RechargeRecordAdapter;
import com.valdenor.financing.api.API;
import com.valdenor.financing.http.engine.api.HttpEngine;
import com.valdenor.financing.http.engine.api.RequestCallback;
import com.valdenor.financing.json.BaseResult;
import com.valdenor.financing.json.Json;
import com.valdenor.financing.manager.UserSessionManager;
import com.valdenor.financing.model.RechargeRecord;
import com.valdenor.financing.model.RechargeRecordData;
import com.valdenor.financing.utils.Utils;
import com.valdenor.financing.widget.PullDragListView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RechargeRecordFragment extends BaseFragment {
	private PullDragListView mListView;
	private View view;
	private UserSessionManager usm;
	private int pageNum = 1;
	private int pageSize = 10;
	/**
	 * Created in initData rather than at declaration, so refreshView and onRefresh depend on
	 * initData having run. It keeps every page loaded since the last refresh.
	 */
	private List<RechargeRecordData> models;
	private RechargeRecordAdapter mAdapter = new RechargeRecordAdapter();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cached view is detached from its old parent so it can be attached again. Only the
		// first call inflates it and runs setup in the order initView, initData, initListener.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.fragment_targetdetail, container,
					false);
			initView();
			initData();
			initListener();
		}
		return view;
	}

	private void refreshView(RechargeRecord result) {
		getDialogHelper().dismissProgressDialog();

		// On a first page the refresh header is closed and the footer reset before the reply is
		// checked.
		if (pageNum == 1) {
			mListView.onRefreshComplete();
			mListView.onLoadMoreComplete(false);
		}

		// Each condition tests for null first, so a null result from onFailure skips to the final
		// else. Only RESULT_CODE_OK with at least one row appends, and the whole list is handed to
		// the adapter again.
		if (null != result && result.getCode().equals(BaseResult.RESULT_CODE_OK)
				&& result.getData().getDataList().size() > 0) {
			mListView.onLoadMoreComplete(false);
			models.addAll(result.getData().getDataList());
			mAdapter.setData(models, true);
		} else if (null != result && (result.getCode().equals(BaseResult.RESULT_NODATA)
				|| result.getData() != null && result.getData().getDataList().size() == 0)) {
			// Reached on RESULT_NODATA, or when data is present with an empty list, since && binds
			// tighter than ||. For example, RESULT_CODE_OK with zero rows fails the first test and
			// lands here, leaving pageNum unchanged.
			mListView.onLoadMoreComplete(true);
			toast(getString(R.string.no_more_data));
		} else if (null != result && result.getCode().equals(BaseResult.RESULT_NO_PERMISSION)) {
			// The session is logged out before login is requested. After a successful login the
			// same pageNum is fetched, and the progress dialog is shown again only in that case.
			usm.logout();
			usm.requestLogin(getActivity(), new UserSessionManager.LoginCallback() {
				@Override
				public void onLoginFinish(int resultCode, String phoneNumber) {
					switch (resultCode) {
					case UserSessionManager.LOGIN_RESULT_FAILED:
						Utils.toast(RechargeRecordFragment.this.getActivity(),
								R.string.login_failed);
						break;
					case UserSessionManager.LOGIN_RESULT_SUCCESS:
						getDialogHelper().showProgressDialog();
						HttpEngine.getInstance().enqueue(
								API.getRechargeRecord(getActivity(), pageNum,
										pageSize), rcRank);
						break;
					}
				}
			});
		} else {
			// The failed page is asked for again on the next load-more.
			mListView.onRefreshComplete();
			mListView.onLoadMoreComplete(false);
			if (pageNum > 1) {
				pageNum--;
			}
			// Also reached by any unhandled code that comes with a non-empty list.
			toast(getString(R.string.request_fail));
		}
	}

	/**
	 * Shows the dialog and fetches the current page. While logged out, the request is sent only
	 * after LOGIN_RESULT_SUCCESS, and a failed login only shows a toast.
	 */
	private void getDataAction() {
		usm = UserSessionManager.getInstance(getActivity());
		if (usm.isLogin()) {
			getDialogHelper().showProgressDialog();
			HttpEngine.getInstance().enqueue(
					API.getRechargeRecord(getActivity(), pageNum, pageSize),
					rcRank);
		} else {
			usm.requestLogin(getActivity(), new UserSessionManager.LoginCallback() {
				@Override
				public void onLoginFinish(int resultCode, String phoneNumber) {
					switch (resultCode) {
					case UserSessionManager.LOGIN_RESULT_FAILED:
						Utils.toast(RechargeRecordFragment.this.getActivity(),
								R.string.login_failed);
						break;
					case UserSessionManager.LOGIN_RESULT_SUCCESS:
						getDialogHelper().showProgressDialog();
						HttpEngine.getInstance().enqueue(
								API.getRechargeRecord(getActivity(), pageNum,
										pageSize), rcRank);
						break;
					}
				}
			});
		}
	}

	/**
	 * 请求数据
	 */
	private RequestCallback<RechargeRecord> rcRank = new RequestCallback<RechargeRecord>() {

		@Override
		public RechargeRecord onResponseInBackground(String contentBody,
				Object reqID) throws Exception {
			// Parses into RechargeRecord through a TypeToken subclass after logging the body.
			Type responseType = new TypeToken<RechargeRecord>() {
			}.getType();
			Log.d("HttpEngine", contentBody);
			return Json.parse(contentBody, responseType);
		}

		@Override
		public void onResult(RechargeRecord result, Object reqID) {
			refreshView(result);
		}

		@Override
		public void onFailure(IOException e, Object reqID) {
			// Failures become null, and only refreshView's last branch handles them. That branch
			// also dismisses the dialog at its top.
			refreshView(null);
		}
	};

	private void initData() {
		// Must exist before the first reply arrives, which is why it is created before the request
		// below.
		models = new ArrayList<RechargeRecordData>();
		mListView.setAdapter(mAdapter);
		getDataAction();
	}

	private void initView() {
		mListView = (PullDragListView) view
				.findViewById(R.id.listview_targetdetail);
	}

	private void initListener() {
		mListView.setOnRefreshListener(new PullDragListView.OnRefreshLoadingMoreListener() {

			@Override
			public void onRefresh() {
				// The list is emptied before the request, and pageNum goes back to 1 so the reply
				// counts as a first page.
				models.clear();
				mAdapter.notifyDataSetChanged();
				pageNum = 1;
				getDataAction();
			}

			@Override
			public void onLoadMore() {
				// Moves to the next page. The failure branch steps it back if the request fails.
				pageNum += 1;
				getDataAction();
			}
		}, 10000);
	}
}
