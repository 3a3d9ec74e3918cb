/*
 * Shows the signed-in user's used coupons in a pull-to-refresh list that loads from the server
 * page by page. A pull or load-more changes pageNum and calls getDataAction. That method asks for
 * a login if needed, then queues a request. couponRank parses the reply in the background and
 * hands it to refreshView, which appends rows to mDatas, the list the adapter was built over. A
 * failed request rolls pageNum back.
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

public class UsedCouponFragment extends BaseFragment {
    // 优惠券界面
    private View view;
    private PullDragListView mListView;
    /**
     * Set in onAttach and used for every toast string, including those shown from the network
     * callback.
     */
    private Context mContext;
    // 详细数据列表
    private List<CouponData> mDatas = new ArrayList<CouponData>();
    // listview响应的数据适配器
    private MycouponAdapter mAdapter = new MycouponAdapter(mDatas, null);
    // 请求的数据页数和数量
    private int pageNum = 1;
    private int pageSize = 10;
    private UserSessionManager usm;
    /**
     * 后台数据请求的回调
     */
    private RequestCallback<Coupon> couponRank = new RequestCallback<Coupon>() {

        @Override
        public Coupon onResponseInBackground(String responseBody,
                Object requestId) throws Exception {
            // The anonymous TypeToken subclass captures the Coupon type for Json.parse; per
            // RequestCallback this runs on a background thread.
            Type resultType = new TypeToken<Coupon>() {
            }.getType();
            Log.d("HttpEngine", responseBody);
            return Json.parse(responseBody, resultType);
        }

        @Override
        public void onResult(Coupon result, Object requestId) {
            refreshView(result);
        }

        @Override
        public void onFailure(IOException e, Object request) {
            getDialogHelper().dismissProgressDialog();
            // The pull or load-more ends, and the failed page is asked for again next time.
            mListView.onRefreshComplete();
            mListView.onLoadMoreComplete(false);
            // Page 1 stays 1; a failed load of page 3 returns pageNum to 2, so the next load-more
            // asks for 3 again.
            if (pageNum > 1) {
                pageNum--;
            }
            toast(mContext.getString(R.string.tips_bad_request));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A reused view must leave its old parent first, since Android refuses to add a view that
        // already has one; the init steps are skipped so no second first-page request is sent.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.fragment_mycoupon, container,
                    false);
            // Order matters: initView finds the list, initData gives it the adapter and sends the
            // first request, and initListener wires pull and load-more.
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

    private void initData() {
        mListView.setAdapter(mAdapter);
        getDataAction();
    }

    /**
     * 向后台请求数据
     */
    private void getDataAction() {
        usm = UserSessionManager.getInstance(getActivity());
        // Without a login the request waits for the login flow: success sends it, failure shows a
        // toast, and any other result code does nothing.
        if (usm.isLogin()) {
            getDialogHelper().showProgressDialog();                
            HttpEngine.getInstance().enqueue(API.getAvailableCoupon(
                    CouponData.USETYPE_USED, pageNum, pageSize), couponRank);
        } else {
            usm.requestLogin(getActivity(), new UserSessionManager.LoginCallback() {

                @Override
                public void onLoginFinish(int resultCode, String phoneNumber) {
                    switch (resultCode) {
                        case UserSessionManager.LOGIN_RESULT_SUCCESS: {
                            getDialogHelper().showProgressDialog();                                
                            HttpEngine.getInstance().enqueue(API.getAvailableCoupon(
                                    CouponData.USETYPE_USED, pageNum, pageSize), couponRank);
                            break;
                        }
                        case UserSessionManager.LOGIN_RESULT_FAILED: {
                            toast(mContext.getString(R.string.login_failed));
                            break;
                        }
                    }
                }

            });
        }
    }

    private void refreshView(Coupon result) {
        getDialogHelper().dismissProgressDialog();
        // Page 1 means a first load or a pull, so the pull indicator is closed here; later pages
        // only change the load-more state below.
        if (pageNum == 1) {
            mListView.onRefreshComplete();
            mListView.onLoadMoreComplete(false);
        }
        // Rows are appended only when there is a non-empty list and a success flag. Example: after
        // two full pages of 10, an empty page 3 leaves mDatas at 20 rows and closes load-more with
        // true.
        if (result.getData() != null) {
            if (result.getData().getDataList() == null
                    || result.getData().getDataList().isEmpty()
                    || !result.isResultSuccess()) {
                mListView.onLoadMoreComplete(true);
                toast(mContext.getString(R.string.no_more_data));
            } else {
                mListView.onLoadMoreComplete(false);
                mDatas.addAll(result.getData().getDataList());
            }
        } else {
            // With no data object, isDataIsEmpty selects the no-more-data path; otherwise the
            // refresh is ended too and the server message is shown if present.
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
        mAdapter.notifyDataSetChanged();
    }

    private void initView() {
        mListView = (PullDragListView) view
                .findViewById(R.id.listview_mycoupon);
    }

    private void initListener() {
        mListView.setOnRefreshListener(new PullDragListView.OnRefreshLoadingMoreListener() {

            @Override
            public void onRefresh() {
                // Clearing before the request keeps the fresh page 1 from being appended below
                // stale rows.
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                pageNum = 1;
                getDataAction();
            }

            @Override
            public void onLoadMore() {
                pageNum += 1;
                getDataAction();
            }
        }, 10 * 1000);
    }
}
