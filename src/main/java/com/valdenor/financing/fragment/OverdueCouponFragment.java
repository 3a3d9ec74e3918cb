/*
 * Shows a paged list of overdue coupons for the logged-in user. The view is inflated once and then
 * reused. The first inflation binds the list, sets the adapter, requests page one and then
 * attaches the refresh and load-more listeners. Every request goes through getDataAction, which
 * asks for login first when needed. couponRank parses each reply and passes it to refreshView,
 * which appends rows to mDatas and settles the list's refresh and footer states. pageNum is the
 * shared page cursor: refresh resets it to 1, load-more raises it, and a failed request lowers it
 * again.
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
import com.valdenor.financing.adapter.MycouponAdapter;
import com.valdenor.financing.api.API;
import com.valdenor.financing.http.engine.api.HttpEngine;
import com.valdenor.financing.http.engine.api.RequestCallback;
import com.valdenor.financing.json.Coupon;
import com.valdenor.financing.json.Json;
import com.valdenor.financing.manager.UserSessionManager;
import com.valdenor.financing.model.CouponData;
import com.valdenor.financing.widget.PullDragListView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class OverdueCouponFragment extends BaseFragment {
	private View view;
	private PullDragListView mListView;

	private Context mContext;

	/**
	 * Rows shown through mAdapter. A refresh empties it and each successful page is appended, so
	 * after two full pages of 10 it holds 20.
	 */
	private List<CouponData> mDatas = new ArrayList<CouponData>();
	private MycouponAdapter mAdapter = new MycouponAdapter(mDatas, null);

	/**
	 * 1-based page number sent with every request, with pageSize rows asked for per page.
	 */
	private int pageNum = 1;
	private int pageSize = 10;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// A view kept from an earlier call is detached from its old parent first, because a view
		// that already has a parent cannot be added to another. Only the first call inflates and
		// runs setup. initView must come first because the other two steps use mListView.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater
					.inflate(R.layout.fragment_mycoupon, container, false);
			initView();
			initData();
			initListener();
		}
		return view;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Used for string lookups in the callbacks. Requests are only sent from onCreateView,
		// which runs after onAttach.
		mContext = context;
	}

	private void initData() {
		mListView.setAdapter(mAdapter);
		getDataAction();
	}

	/**
	 * 请求数据
	 */
	private RequestCallback<Coupon> couponRank = new RequestCallback<Coupon>() {

		@Override
		public Coupon onResponseInBackground(String contentBody, Object reqID)
				throws Exception {
			// The anonymous TypeToken subclass captures the Coupon type for Json.parse. The raw
			// body is logged under the HttpEngine tag before it is parsed.
			Type responseType = new TypeToken<Coupon>() {
			}.getType();
			Log.d("HttpEngine", contentBody);
			return Json.parse(contentBody, responseType);
		}

		@Override
		public void onResult(Coupon result, Object reqID) {
			refreshView(result);
		}

		@Override
		public void onFailure(IOException e, Object reqID) {
			getDialogHelper().dismissProgressDialog();
			// The pull or load-more ends, and the failed page is asked for again next time.
			mListView.onRefreshComplete();
			mListView.onLoadMoreComplete(false);
			if (pageNum > 1) {
				pageNum--;
			}
			toast(mContext.getString(R.string.tips_bad_request));
		}
	};

	private UserSessionManager usm;

	/**
	 * Shows the progress dialog and requests page pageNum of overdue coupons. If nobody is logged
	 * in, it asks for login and sends the same request only on LOGIN_RESULT_SUCCESS. A failed
	 * login shows a toast, and any other result code does nothing.
	 */
	private void getDataAction() {

		usm = UserSessionManager.getInstance(getActivity());
		if (usm.isLogin()) {
			getDialogHelper().showProgressDialog();
			HttpEngine.getInstance().enqueue(
					API.getAvailableCoupon(CouponData.USETYPE_OVERDUE, pageNum, pageSize),
					couponRank);
		} else {
			usm.requestLogin(getActivity(), new UserSessionManager.LoginCallback() {
				@Override
				public void onLoginFinish(int resultCode, String phoneNumber) {
					switch (resultCode) {
					case UserSessionManager.LOGIN_RESULT_FAILED:
						toast(mContext.getString(R.string.login_failed));
						break;
					case UserSessionManager.LOGIN_RESULT_SUCCESS:
						getDialogHelper().showProgressDialog();
						HttpEngine.getInstance().enqueue(API.getAvailableCoupon(CouponData.USETYPE_OVERDUE, pageNum, pageSize), couponRank);
						break;
					}
				}
			});
		}
	}

	private void refreshView(Coupon result) {
		getDialogHelper().dismissProgressDialog();

		// Page 1 means a first load or a pull-to-refresh, so the refresh header is closed and the
		// footer reset before the reply is examined.
		if (pageNum == 1) {
			mListView.onRefreshComplete();
			mListView.onLoadMoreComplete(false);
		}

		// Rows are appended only when data exists, its list is non-empty and the result reports
		// success. Every other case passes true to the footer. For example, a load-more of page 3
		// that returns an empty list leaves mDatas unchanged and pageNum at 3.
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
			// With no data object, isDataIsEmpty decides between the no-more-data toast and the
			// server's own message. The server message is shown only when it is not null.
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
		// Runs on every path, so the list redraws after any append.
		mAdapter.notifyDataSetChanged();
	}

	private void initView() {
		mListView = (PullDragListView) view.findViewById(R.id.listview_mycoupon);
	}

	private void initListener() {
		mListView.setOnRefreshListener(new PullDragListView.OnRefreshLoadingMoreListener() {

			@Override
			public void onRefresh() {
				// Clearing and redrawing before the request empties the list at once. Resetting
				// pageNum to 1 makes refreshView treat the reply as a first page.
				mDatas.clear();
				mAdapter.notifyDataSetChanged();
				pageNum = 1;
				getDataAction();
			}

			@Override
			public void onLoadMore() {
				// Asks for the next page. onFailure lowers pageNum again if that page fails to
				// arrive.
				pageNum += 1;
				getDataAction();
			}
		}, 10000);
	}
}
