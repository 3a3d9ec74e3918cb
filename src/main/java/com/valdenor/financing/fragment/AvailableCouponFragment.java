/*
 * Lists coupons loaded from the server page by page and handles claiming one. It inflates its view
 * once and checks the session before each fetch in getDataAction. Parsed Coupon results go from
 * couponRank to refreshView, which adds rows and sets the refresh and load-more states. The
 * adapter calls useRedCoupon with a coupon id, and the sendCoupon callback reloads the list from
 * page 1 after a successful claim. pageNum is shared by refresh, load-more, the rollback after a
 * failure and that reload.
 */
package com.valdenor.financing.fragment;

import android.app.Activity;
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
import com.valdenor.financing.json.BaseResult;
import com.valdenor.financing.json.Coupon;
import com.valdenor.financing.json.Json;
import com.valdenor.financing.manager.UserSessionManager;
import com.valdenor.financing.model.CouponData;
import com.valdenor.financing.widget.PullDragListView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AvailableCouponFragment extends BaseFragment implements MycouponAdapter.CouponItemClickListener {
    private Context mContext;
    private PullDragListView mListView;
    /**
     * Page number starting at 1, sent with pageSize rows per page.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private View view;
    private List<CouponData> mDatas;
    private MycouponAdapter mAdapter;
    private UserSessionManager usm;
    /**
     * Set in onAttach by casting the context, so attaching to a context that is not an Activity
     * throws ClassCastException. It hosts the login flow.
     */
    private Activity mActivity;

    public AvailableCouponFragment() {
        mDatas = new ArrayList<CouponData>();
        // Passing this makes the fragment the adapter's CouponItemClickListener.
        mAdapter = new MycouponAdapter(mDatas, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view is removed from its old parent before reuse; setup and the first fetch
        // run only on the first inflation.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            // 防止重复创建
            view = inflater.inflate(R.layout.fragment_mycoupon, container, false);
            initView();
            initData();
            initListener();
        }

        return view;
    }

    private void getDataAction() {
        // Uses mContext and mActivity, both set in onAttach, and does not touch the adapter, which
        // initData sets once.
        usm = UserSessionManager.getInstance(mContext);
        if (usm.isLogin()) {
            getDialogHelper().showProgressDialog();
            HttpEngine.getInstance().enqueue(API.getRedpacketisUse(null, pageNum, pageSize), couponRank);
        } else {
            // Without a session the fetch waits for the login result; a failed login only shows a
            // toast.
            usm.requestLogin(mActivity, new UserSessionManager.LoginCallback() {
                @Override
                public void onLoginFinish(int result, String phoneNum) {
                    switch (result) {
                        case UserSessionManager.LOGIN_RESULT_FAILED:
                            toast(mContext.getString(R.string.login_failed));
                            break;
                        case UserSessionManager.LOGIN_RESULT_SUCCESS:
                            getDialogHelper().showProgressDialog();
                            HttpEngine.getInstance().enqueue(API.getRedpacketisUse(null, pageNum, pageSize), couponRank);
                            break;
                    }
                }
            });
        }
    }

    private void refreshView(Coupon result) {
        getDialogHelper().dismissProgressDialog();
        // Page 1 means a refresh or reload has returned, so the refresh indicator stops and
        // load-more is reset.
        if (pageNum == 1) {
            mListView.onRefreshComplete();
            mListView.onLoadMoreComplete(false);
        }
        if (result.getData() != null) {
            if (result.getData().getDataList() == null || result.getData().getDataList().isEmpty()
                    || !result.isResultSuccess()) {
                mListView.onLoadMoreComplete(true);
                toast(mContext.getString(R.string.no_more_data));
            } else {
                mListView.onLoadMoreComplete(false);
                mDatas.addAll(result.getData().getDataList());
            }
        } else {
            // With no data body, isDataIsEmpty chooses the no-more-data toast; otherwise the
            // server message is shown when there is one.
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
        // Runs for every outcome, so the list always matches mDatas.
        mAdapter.notifyDataSetChanged();
    }

    private RequestCallback<Coupon> couponRank = new RequestCallback<Coupon>() {
        @Override
        public Coupon onResponseInBackground(String string, Object id) throws Exception {
            // Parses the raw body into a Coupon after logging it under the HttpEngine tag.
            Type resultType = new TypeToken<Coupon>() {
            }.getType();
            Log.d("HttpEngine", string);
            return Json.parse(string, resultType);
        }

        @Override
        public void onResult(Coupon result, Object id) {
            refreshView(result);
        }

        @Override
        public void onFailure(IOException e, Object id) {
            getDialogHelper().dismissProgressDialog();
            // The pull or load-more ends, and the failed page is asked for again next time.
            mListView.onRefreshComplete();
            mListView.onLoadMoreComplete(false);
            // Example: load-more moves pageNum from 3 to 4; a failure puts it back to 3, so the
            // same page is asked for again.
            if (pageNum > 1) {
                pageNum--;
            }
            toast(mContext.getString(R.string.tips_bad_request));
        }
    };

    private void initListener() {
        mListView.setOnRefreshListener(new PullDragListView.OnRefreshLoadingMoreListener() {
            @Override
            public void onRefresh() {
                // 刷新
                mDatas.clear();
                // Notifying right after clearing means the empty list is shown while the request
                // runs, instead of rows that are already gone.
                mAdapter.notifyDataSetChanged();
                pageNum = 1;
                getDataAction();
            }

            @Override
            public void onLoadMore() {
                // 加载更多
                pageNum++;
                getDataAction();
            }
        }, 10000);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = (Activity) context;
    }

    private void initData() {
        // The adapter is set once here, before the first fetch; later loads only notify it.
        mListView.setAdapter(mAdapter);
        getDataAction();
    }

    private void initView() {
        mListView = (PullDragListView) view.findViewById(R.id.listview_mycoupon);
    }

    @Override
    public void useRedCoupon(long id) {
        getDialogHelper().showProgressDialog();
        HttpEngine.getInstance().enqueue(API.sendingredPacket(id), sendCoupon);
    }

    private RequestCallback<BaseResult> sendCoupon = new RequestCallback<BaseResult>() {
        @Override
        public BaseResult onResponseInBackground(String string, Object id) throws Exception {
            // Parses the claim reply into a BaseResult after logging it.
            Type resultType = new TypeToken<BaseResult>() {
            }.getType();
            Log.d("HttpEngine", string);
            return Json.parse(string, resultType);
        }

        @Override
        public void onResult(BaseResult result, Object id) {
            getDialogHelper().dismissProgressDialog();
            // A null result closes the dialog and shows nothing else.
            if (result != null) {

                if (result.isResultSuccess()) {
                    toast(mContext.getString(R.string.get_coupon_toast));
                    // Only a claim that went through reloads the coupons from the first page; a
                    // failed one leaves the list as it was.
                    mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    pageNum = 1;
                    getDataAction();

                } else {
                    if (result.getMsg() != null) {
                        toast(result.getMsg());
                    }
                }

            }

        }

        @Override
        public void onFailure(IOException e, Object id) {
            // A network failure leaves the list and pageNum unchanged, and only shows the
            // bad-request toast.
            getDialogHelper().dismissProgressDialog();
            toast(mContext.getString(R.string.tips_bad_request));
        }
    };

}
