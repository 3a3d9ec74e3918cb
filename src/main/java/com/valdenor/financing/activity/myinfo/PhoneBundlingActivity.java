/*
 * Binds a phone number to the account, or changes the bound one, from a typed number and an SMS
 * verification code. The personalInfo extra decides the title and which API call submitAction
 * uses. Fetching the code and submitting both go through HttpEngine with callbacks that dismiss
 * the progress dialog; an invalid-account reply logs the user out, asks for login, then repeats
 * the action picked by an action-type constant. After a code is sent, a 60-second countdown
 * runnable posted on the code field keeps the fetch button disabled.
 */
package com.valdenor.financing.activity.myinfo;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.valdenor.financing.R;
import com.valdenor.financing.activity.base.BaseNavActivity;
import com.valdenor.financing.api.API;
import com.valdenor.financing.http.engine.api.HttpEngine;
import com.valdenor.financing.http.engine.api.RequestCallback;
import com.valdenor.financing.json.BaseResult;
import com.valdenor.financing.json.FetchVerifyCodeResult;
import com.valdenor.financing.json.Json;
import com.valdenor.financing.manager.UserSessionManager;
import com.valdenor.financing.model.PersonalInfo;
import com.valdenor.financing.utils.Utils;
import com.valdenor.financing.widget.NavItems;
import com.valdenor.financing.widget.NavigationBar;

import java.io.IOException;
import java.lang.reflect.Type;

public class PhoneBundlingActivity extends BaseNavActivity implements
        View.OnClickListener {
    private Button submitBtn;

    private NavigationBar nb;
    /**
     * Read from the "personalInfo" intent extra; its isBind_auth flag picks between the
     * change-number and first-bind title and request.
     */
    private PersonalInfo personalInfo;
    private EditText phoneEditText;
    private EditText edVeiryCode;
    private Button btnFetchVerifyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinfo_phone_bundling);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        submitBtn = (Button) findViewById(R.id.btn_phone_bundling);
        phoneEditText = (EditText) findViewById(R.id.edit_phone);
        btnFetchVerifyCode = (Button) findViewById(R.id.btn_fetch_verify_code);
        edVeiryCode = (EditText) findViewById(R.id.edit_validateCode);

    }

    private void initData() {
        personalInfo = (PersonalInfo) getIntent().getSerializableExtra(
                "personalInfo");

        // Without the extra, no title or back item is added to the navigation bar.
        if (personalInfo == null) {
            return;
        }
        nb = getNavigationBar();
        if (personalInfo.isBind_auth()) {
            nb.setTitle(getString(R.string.title_myinfo_phontbundling_edit));
        } else {
            nb.setTitle(getString(R.string.title_myinfo_phontbundling));
        }
        nb.addFromLeft(NavItems.back);
    }

    /**
     * Sends the current field text as is; onClick validates before calling, while the login retry
     * path calls it directly.
     */
    public void submitAction() {
        getDialogHelper().showProgressDialog();
        if (personalInfo.isBind_auth()) {
            HttpEngine.getInstance().enqueue(
                    API.bundlingEditPhone(phoneEditText.getText().toString(),edVeiryCode.getText().toString()),
                    rcBunding);
        } else {
            HttpEngine.getInstance().enqueue(
                    API.bundlingPhone(phoneEditText.getText().toString(),edVeiryCode.getText().toString() ),
                    rcBunding);
        }
    }

    /**
     * Parses with the raw BaseResult type; onFailure passes null, which refreshView reports with
     * the generic failure toast.
     */
    private RequestCallback<BaseResult<?>> rcBunding = new RequestCallback<BaseResult<?>>() {

        @Override
        public BaseResult<?> onResponseInBackground(String jsonText,
                                                    Object requestTag) throws Exception {
            Type resultType = new TypeToken<BaseResult>() {
            }.getType();
            Log.d("HttpEngine", jsonText);
            return Json.<BaseResult> parse(jsonText, resultType);
        }

        @Override
        public void onResult(BaseResult<?> result, Object requestTag) {
            refreshView(result);
        }

        @Override
        public void onFailure(IOException e, Object requestTag) {
            refreshView(null);
        }
    };

    /**
     * Checks run in order: OK code toasts and closes the screen; an invalid account triggers login
     * and then retries the submit; RESULT_USER_AUTHENTICATED toasts that the number is already
     * bound; anything else, null included, gets the failure toast.
     */
    private void refreshView(BaseResult<?> result) {
        getDialogHelper().dismissProgressDialog();
        if (result != null && result.getCode().equals(BaseResult.RESULT_CODE_OK)) {
            toast(getString(R.string.toast_phone_bundling_success));
            finish();
        } else if (result != null && result.isUserAcountInvalid()) {
            requestLogin(PHONE_BOUNDING_ACTION_TYPE);
        }else if(result!=null && result.getCode().equals(BaseResult.RESULT_USER_AUTHENTICATED)){
            toast(getString(R.string.toast_phone_bunded));
        }else {
            toast(getString(R.string.toast_phone_bunding_fails));
        }
    }


    // Action to retry once the user has logged in again
    private final int PHONE_BOUNDING_ACTION_TYPE = 0x01;

    private final int PHONE_VALIDCODE_ACTION_TYPE = 0x02;

    /**
     * Logging out first drops the stored session before the login prompt; after a successful login
     * the type picks submitAction or getValidationCode to run again.
     */
    private <T> void requestLogin(final int type) {
        UserSessionManager usm = UserSessionManager.getInstance(PhoneBundlingActivity.this);
        usm.logout();
        usm.requestLogin(this, new UserSessionManager.LoginCallback() {

            @Override
            public void onLoginFinish(int resultCode, String phoneNumber) {
                switch (resultCode) {
                    case UserSessionManager.LOGIN_RESULT_SUCCESS:
                        if (type == PHONE_BOUNDING_ACTION_TYPE)
                            submitAction();
                        else if (type == PHONE_VALIDCODE_ACTION_TYPE)
                            getValidationCode();

                        break;
                    case UserSessionManager.LOGIN_RESULT_FAILED:
                        toast(getString(R.string.login_failed));
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_fetch_verify_code:
                getValidationCode();
                break;
            case R.id.btn_phone_bundling:
                // Checks stop at the first failure and send nothing: empty number, bad format by
                // Utils.isPhoneNumberValid, then empty code. Only the empty checks trim the text.
                if(phoneEditText.getText().toString().trim().isEmpty()){
                    toast(getString(R.string.phone_number_cant_be_null));
                    break;
                }else if(!Utils.isPhoneNumberValid(phoneEditText.getText().toString())){
                    toast(getString(R.string.phone_number_format_invalide));
                    break;
                }else if(edVeiryCode.getText().toString().trim().isEmpty()){
                    toast(getString(R.string.incorrect_verify_code));
                }else {
                    submitAction();
                    break;
                }
        }
    }

    /**
     * Sends the typed number without local checks; the reply is handled by validationRank.
     */
    private void getValidationCode() {
        getDialogHelper().showProgressDialog();
        HttpEngine.getInstance().enqueue(API.fetchVerifyCode(phoneEditText.getText().toString(), "2"),
                validationRank);
    }

    /**
     * Seconds left in the countdown; with the "%ss" format, 60 shows as "60s".
     */
    private int mCountDownRemain = 60;
    private String countDownFormatStr = "%ss";

    /**
     * Each tick shows the remaining seconds, decrements, and reposts itself 1000 ms later on the
     * code field's queue. Starting at 60, the label runs 60s down to 1s over 60 ticks, and the
     * 61st tick, about a minute in, restores the label and enables the button.
     */
    private Runnable updateCountDownRunnable = new Runnable() {

        @Override
        public void run() {
            if (mCountDownRemain > 0) {
                btnFetchVerifyCode.setText(String.format(countDownFormatStr,
                        mCountDownRemain));
                mCountDownRemain--;
                edVeiryCode.postDelayed(this, 1000);
                btnFetchVerifyCode.setEnabled(false);
            } else {
                edVeiryCode.removeCallbacks(this);
                btnFetchVerifyCode.setText(R.string.fetch_verify_code);
                btnFetchVerifyCode.setEnabled(true);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Drops any pending tick so the runnable cannot touch views after the activity is
        // destroyed.
        edVeiryCode.removeCallbacks(updateCountDownRunnable);
        super.onDestroy();
    }

    /**
     * Resets to 60 and runs the first tick at once so the label changes immediately instead of a
     * second later.
     */
    private void startCountDown() {
        mCountDownRemain = 60;
        btnFetchVerifyCode.setEnabled(false);
        updateCountDownRunnable.run();
    }

    /**
     * Success toasts and starts the countdown; an invalid account leads to login and a retry of
     * the code request; any other reply, including null, goes to Utils.toastResponseBad.
     */
    private final RequestCallback<FetchVerifyCodeResult> validationRank = new RequestCallback<FetchVerifyCodeResult>() {
        @Override
        public FetchVerifyCodeResult onResponseInBackground(String jsonText, Object requestTag)
                throws Exception {
            return Json.<FetchVerifyCodeResult> parse(jsonText, FetchVerifyCodeResult.class);
        }

        @Override
        public void onResult(FetchVerifyCodeResult result, Object requestTag) {
            getDialogHelper().dismissProgressDialog();
            if (result != null && result.isResultSuccess()) {
                Utils.toast(PhoneBundlingActivity.this, R.string.verify_code_sended);
                startCountDown();
            } else if (result != null && result.isUserAcountInvalid()) {
                requestLogin(PHONE_VALIDCODE_ACTION_TYPE);
            } else {
                Utils.toastResponseBad(PhoneBundlingActivity.this, result);
            }
        }

        @Override
        public void onFailure(IOException e, Object requestTag) {
            getDialogHelper().dismissProgressDialog();
            Utils.toastReqeustBad(PhoneBundlingActivity.this);
        }
    };

    @Override
    public void onItemClick(View v, NavigationBar.NavItem item, NavigationBar nav) {
        if (NavItems.back.getId() == item.getId()) {
            finish();
        }
    }

    private void initListener() {
        submitBtn.setOnClickListener(this);
        btnFetchVerifyCode.setOnClickListener(this);

    }
}
