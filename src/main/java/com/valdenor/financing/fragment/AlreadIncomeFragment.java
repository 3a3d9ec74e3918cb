/*
 * Shows tender details in a pull-to-refresh list, loaded from the server in pages of ten.
 * onCreateView inflates the view once and reuses it later. getDataAction checks the session,
 * asking the user to log in first if needed, then sends a request. Its rcRank callback parses the
 * JSON and passes the result to refreshView, which adds rows and updates the refresh and load-more
 * states. Several paths change pageNum: a refresh clears the rows and resets it to 1, load-more
 * increases it, and a failed request moves it back.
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
import com.valdenor.financing.adapter.AlreadyIncomeAdapter;
import com.valdenor.financing.api.API;
import com.valdenor.financing.http.engine.api.HttpEngine;
import com.valdenor.financing.http.engine.api.RequestCallback;
import com.valdenor.financing.json.Json;
import com.valdenor.financing.manager.UserSessionManager;
import com.valdenor.financing.model.TenderDetail;
import com.valdenor.financing.model.TenderDetailData;
import com.valdenor.financing.utils.Utils;
import com.valdenor.financing.widget.PullDragListView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AlreadIncomeFragment extends BaseFragment {
    private Context mContext;
    private PullDragListView mListView;
    /**
     * Page number sent with each request, starting at 1. refreshView treats page 1 as the end of a
     * refresh.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private View view;
    private List<TenderDetailData> mDatas;
    private AlreadyIncomeAdapter mAdapter;
    private UserSessionManager usm;

    public AlreadIncomeFragment() {
        // The list and adapter are made in the constructor, so they are kept together with the
        // cached view.
        mDatas = new ArrayList<TenderDetailData>();
        mAdapter = new AlreadyIncomeAdapter(mDatas);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view is removed from its old parent before it is returned, since a view can
        // have only one parent. Setup runs only on the first inflation, so data is not fetched
        // again.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            // 防止重复创建
            view = inflater.inflate(R.layout.fragment_income, container, false);
            initView();
            initData();
            initListener();
        }

        return view;
    }

    public void getDataAction() {
        usm = UserSessionManager.getInstance(getActivity());
        if (usm.isLogin()) {
            // Page 1 hands the adapter over again, which also tells the list of the rows a refresh
            // cleared; later pages keep the scroll position.
            if (pageNum == 1) {
                mListView.setAdapter(mAdapter);
            }
            getDialogHelper().showProgressDialog();
            HttpEngine.getInstance().enqueue(API.getTendenedDetail(pageNum, pageSize), rcRank);
        } else {
            // Without a session, the fetch waits for the login result. A failed login only shows a
            // toast, and pageNum stays where the caller set it.
            usm.requestLogin(getActivity(), new UserSessionManager.LoginCallback() {
                @Override
                public void onLoginFinish(int result, String phoneNum) {
                    switch (result) {
                        case UserSessionManager.LOGIN_RESULT_FAILED:
                            Utils.toast(getActivity(), R.string.login_failed);
                            break;
                        case UserSessionManager.LOGIN_RESULT_SUCCESS:
                            getDialogHelper().showProgressDialog();
                            HttpEngine.getInstance().enqueue(API.getTendenedDetail(pageNum, pageSize), rcRank);
                            break;
                    }
                }
            });
        }
    }

    private void refreshView(TenderDetail result) {
        getDialogHelper().dismissProgressDialog();
        // On page 1 the refresh indicator stops and load-more is reset before the checks below set
        // it again.
        if (pageNum == 1) {
            mListView.onRefreshComplete();
            mListView.onLoadMoreComplete(false);
        }
        if (result.getData() != null) {
            // An empty page or a failed result flag ends load-more with true and adds nothing.
            // Example: if page 3 comes back empty, pageNum stays 3, so the next load-more asks for
            // page 4.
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

    private RequestCallback<TenderDetail> rcRank = new RequestCallback<TenderDetail>() {

        @Override
        public TenderDetail onResponseInBackground(String string, Object id) throws Exception {

            // Parses the raw body into a TenderDetail through Json.parse, after logging it under
            // the HttpEngine tag.
            Type resultType = new TypeToken<TenderDetail>() {
            }.getType();
            Log.d("HttpEngine", string);
            return Json.parse(string, resultType);
        }

        @Override
        public void onResult(TenderDetail result, Object id) {
            refreshView(result);
        }

        @Override
        public void onFailure(IOException e, Object id) {
            getDialogHelper().dismissProgressDialog();
            // The pull or load-more ends, and the failed page is asked for again next time.
            mListView.onRefreshComplete();
            mListView.onLoadMoreComplete(false);
            // Example: load-more moves pageNum from 2 to 3; a failure puts it back to 2, so the
            // next load-more asks for page 3 again.
            if (pageNum > 1) {
                pageNum--;
            }
            toast(mContext.getString(R.string.tips_bad_request));
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so mContext is set before any toast needs its
        // strings.
        mContext = context;
    }

    private void initData() {
        getDataAction();
    }

    private void initView() {
        mListView = (PullDragListView) view.findViewById(R.id.listview_incomedetail);
        mListView.setAdapter(mAdapter);
    }

    private void initListener() {
        mListView.setOnRefreshListener(new PullDragListView.OnRefreshLoadingMoreListener() {
            @Override
            public void onRefresh() {
                // 刷新
                mDatas.clear();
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
}
