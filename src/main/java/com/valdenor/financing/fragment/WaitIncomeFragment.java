/*
 * Lists the signed-in user's pending income entries page by page in a pull-to-refresh view.
 * getDataAction checks the login, attaches the adapter and queues a request for pageNum. rcRank
 * parses the reply off the main thread and passes it to refreshView, which appends rows to mData,
 * the list the adapter was built over. Pull resets to page 1 after clearing; load-more advances
 * the page, and a failure steps it back.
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
import com.valdenor.financing.adapter.WaitIncomeAdapter;
import com.valdenor.financing.api.API;
import com.valdenor.financing.http.engine.api.HttpEngine;
import com.valdenor.financing.http.engine.api.RequestCallback;
import com.valdenor.financing.json.Json;
import com.valdenor.financing.manager.UserSessionManager;
import com.valdenor.financing.model.WaitIncomeDetail;
import com.valdenor.financing.model.WaitIncomeDetailData;
import com.valdenor.financing.utils.Utils;
import com.valdenor.financing.widget.PullDragListView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WaitIncomeFragment extends BaseFragment {
    
    /**
     * Captured in onAttach; the toasts in the response callbacks read their strings through it.
     */
    private Context mContext;
    private View view;
    /* listview控件 */
    private PullDragListView mListView;
    // 待收明细数据
    private List<WaitIncomeDetailData> mData = new ArrayList<WaitIncomeDetailData>();
    // listview响应的数据适配器
    private WaitIncomeAdapter mAdapter = new WaitIncomeAdapter(mData);
    // 请求的数据页数和数量
    private int pageNum = 1;
    private int pageSize = 10;

    // 服务器数据
    private RequestCallback<WaitIncomeDetail> rcRank = new RequestCallback<WaitIncomeDetail>() {

        @Override
        public WaitIncomeDetail onResponseInBackground(String responseBody,
                Object requestId) throws Exception {
            // The TypeToken subclass keeps the generic WaitIncomeDetail type so Json.parse can
            // build it on the background thread.
            Type resultType = new TypeToken<WaitIncomeDetail>() {
            }.getType();
            Log.d("HttpEngine", responseBody);
            return Json.parse(responseBody, resultType);
        }

        @Override
        public void onResult(WaitIncomeDetail result, Object requestId) {
            refreshView(result);
        }

        @Override
        public void onFailure(IOException e, Object request) {
            getDialogHelper().dismissProgressDialog();
            // The pull or load-more ends, and the failed page is asked for again next time.
            mListView.onRefreshComplete();
            mListView.onLoadMoreComplete(false);
            // Rollback applies only past page 1. Example: load-more moves 2 to 3, the request
            // fails, and pageNum returns to 2.
            if (pageNum > 1) {
                pageNum--;
            }
            toast(mContext.getString(R.string.tips_bad_request));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // On re-creation the cached view is returned after being detached from its old parent, as
        // Android will not attach a view that still has one; init runs only on first inflation.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.fragment_income, container, false);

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

    /**
     * The adapter is not set here; getDataAction attaches it before each request, including after
     * a later login.
     */
    private void initData() {
        getDataAction();
    }

    /**
     * 向后台请求数据
     */
    public void getDataAction() {
        UserSessionManager usm = UserSessionManager.getInstance(getActivity());
        // Logged-out users go through the login flow first; only a success result queues the same
        // request, a failure toasts, and other codes are ignored.
        if (usm.isLogin()) {
            mListView.setAdapter(mAdapter);
            getDialogHelper().showProgressDialog();
            HttpEngine.getInstance().enqueue(API.getCollectDetail(pageNum, pageSize), rcRank);
        } else {
            usm.requestLogin(getActivity(), new UserSessionManager.LoginCallback() {

                @Override
                public void onLoginFinish(int resultCode, String phoneNumber) {
                    switch (resultCode) {
                        case UserSessionManager.LOGIN_RESULT_SUCCESS: {
                            mListView.setAdapter(mAdapter);
                            getDialogHelper().showProgressDialog();
                            HttpEngine.getInstance().enqueue(API.getCollectDetail(pageNum, pageSize), rcRank);
                            break;
                        }
                        case UserSessionManager.LOGIN_RESULT_FAILED: {
                            Utils.toast(getActivity(), R.string.login_failed);
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
            });
        }
    }

    private void refreshView(WaitIncomeDetail result) {
        getDialogHelper().dismissProgressDialog();
        // Page 1 comes from a first load or pull, so the pull indicator closes; for later pages
        // only the load-more state changes below.
        if (pageNum == 1) {
            mListView.onRefreshComplete();
            mListView.onLoadMoreComplete(false);
        }
        // Appends only a non-empty list with a success flag. Example: page 2 holding 4 rows brings
        // mData from 10 to 14; an empty page instead passes true to onLoadMoreComplete and shows
        // no_more_data.
        if (result.getData() != null) {
            if (result.getData().getDataList() == null
                    || result.getData().getDataList().isEmpty()
                    || !result.isResultSuccess()) {
                mListView.onLoadMoreComplete(true);
                toast(mContext.getString(R.string.no_more_data));
            } else {
                mListView.onLoadMoreComplete(false);
                mData.addAll(result.getData().getDataList());
            }
        } else {
            // When the reply has no data object, isDataIsEmpty separates a plain end of data from
            // other cases, which also end the refresh and show the server message when one is
            // given.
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
        // Runs on every path, so a cleared list or unchanged rows are redrawn too.
        mAdapter.notifyDataSetChanged();
    }

    private void initView() {
        mListView = (PullDragListView) view
                .findViewById(R.id.listview_incomedetail);
    }

    private void initListener() {
        mListView.setOnRefreshListener(new PullDragListView.OnRefreshLoadingMoreListener() {

            @Override
            public void onRefresh() {
                // Rows are dropped and redrawn before page 1 is fetched so the new page does not
                // land after old rows.
                mData.clear();
                mAdapter.notifyDataSetChanged();
                pageNum = 1;
                getDataAction();
            }

            @Override
            public void onLoadMore() {
                // Advanced before the request; onFailure steps it back if the request fails.
                pageNum += 1;
                getDataAction();
            }
        }, 10 * 1000);
    }
}
