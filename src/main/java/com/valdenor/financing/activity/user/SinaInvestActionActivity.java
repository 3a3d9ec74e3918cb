/*
 * Shows one button that asks the server to activate the investor account for the phone number
 * passed in the "phonenumber" extra. A click shows a progress dialog and enqueues
 * API.activeInvestor. The callback dismisses the dialog, then toasts success, the server's
 * message, or a generic failure.
 */
package com.valdenor.financing.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.valdenor.financing.R;
import com.valdenor.financing.activity.base.BaseNavActivity;
import com.valdenor.financing.api.API;
import com.valdenor.financing.http.engine.api.HttpEngine;
import com.valdenor.financing.http.engine.api.RequestCallback;
import com.valdenor.financing.http.engine.api.RequestEntity;
import com.valdenor.financing.json.BaseResult;
import com.valdenor.financing.json.Json;
import com.valdenor.financing.model.SinaInfo;
import com.valdenor.financing.utils.Utils;
import com.valdenor.financing.widget.NavItems;
import com.valdenor.financing.widget.NavigationBar;

import java.io.IOException;

public class SinaInvestActionActivity extends BaseNavActivity implements View.OnClickListener {

    private Button mInvestBtn;
    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sina_login);
        mInvestBtn = (Button) findViewById(R.id.btn_next_step);
        mInvestBtn.setOnClickListener(this);
        initData();
    }

    private void initData() {
        // Reads the literal key "phonenumber", not SetupPasswordAcitivty's EXTRA_PHONE_NUMBER
        // ("phone_number"), so a launcher must use this exact key; without it, phoneNumber is null
        // when the request is built.
        phoneNumber = getIntent().getStringExtra("phonenumber");
    }

    /**
     * The progress dialog shown here is dismissed in both onResult and onFailure.
     */
    private void requestData(String number) {
        getDialogHelper().showProgressDialog();
        RequestEntity req = API.activeInvestor(number);
        HttpEngine.getInstance().enqueue(req, userActiveInvestor);
    }

    @Override
    public void onItemClick(View v, NavigationBar.NavItem item, NavigationBar nav) {
        if (item.getId() == NavItems.back.getId()) {
            // 点击返回
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next_step:
                requestData(phoneNumber);
                break;
        }
    }

    /**
     * Three outcomes: success shows a fixed toast, a null result shows the generic request-failure
     * toast, and any other result shows the server's message from getMsg.
     */
    private final RequestCallback<BaseResult> userActiveInvestor = new RequestCallback<BaseResult>() {
        @Override
        public BaseResult onResponseInBackground(String resp, Object reqId) throws Exception {
            return Json.parse(resp, SinaInfo.class);
        }

        @Override
        public void onResult(BaseResult result, Object reqId) {
            getDialogHelper().dismissProgressDialog();
            if (result != null && result.isResultSuccess()) {
                toast(getString(R.string.sina_login_invest_success_toast));
            } else if (result == null) {
                Utils.toastReqeustBad(SinaInvestActionActivity.this);
            } else {
                toast(result.getMsg());
            }
        }

        @Override
        public void onFailure(IOException e, Object reqId) {
            // Network failures also dismiss the dialog before the failure toast.
            getDialogHelper().dismissProgressDialog();
            Utils.toastReqeustBad(SinaInvestActionActivity.this);
        }
    };
}
