/*
 * Lets a user enter and confirm a new password for one of three flows: first registration,
 * forgotten-password reset, or password change. The flow is picked by the int type passed in the
 * launching Intent. onCreate reads the phone number, type, verification code and optional sign
 * from the extras, and closes the screen at once if the type is missing. submitPassword checks
 * both fields in a fixed order, then enqueues a register or reset_password request. The shared
 * callback dismisses the progress dialog and, on success, shows a dialog that leads to the login
 * screen. Registration is sent only while the agreement checkbox, mirrored in mGreeToRegister, is
 * ticked.
 */
package com.valdenor.financing.activity.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdenor.financing.R;
import com.valdenor.financing.activity.base.BaseNavActivity;
import com.valdenor.financing.activity.myinfo.RegisterGreementActivity;
import com.valdenor.financing.activity.myinfo.SinaInvestorActivity;
import com.valdenor.financing.api.API;
import com.valdenor.financing.common.FinanciConstant;
import com.valdenor.financing.http.engine.api.HttpEngine;
import com.valdenor.financing.http.engine.api.RequestCallback;
import com.valdenor.financing.http.engine.api.RequestEntity;
import com.valdenor.financing.json.BaseResult;
import com.valdenor.financing.json.Json;
import com.valdenor.financing.log.Logger;
import com.valdenor.financing.model.SinaInfo;
import com.valdenor.financing.utils.TextUtil;
import com.valdenor.financing.utils.Utils;
import com.valdenor.financing.widget.CustomDialog;
import com.valdenor.financing.widget.NavItems;
import com.valdenor.financing.widget.NavigationBar;

import java.io.IOException;

/**
 * 设置新密码
 */
public class SetupPasswordAcitivty extends BaseNavActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "SetupPasswordAcitivty";
    /** 正常注册 */
    public static final int SETUP_TYPE_REGISTER_INIT = 0;
    /** 忘记密码 */
    public static final int SETUP_TYPE_FORGORT = 1;
    /** 修改密码 */
    public static final int SETUP_TYPE_MODIFY = 2;
    /** 未知类型 */
    public static final int SETUP_TYPE_UNKONW = -1;

    /**
     * Intent extra keys read in onCreate and written by the start helpers; EXTRA_SIGN is written
     * only by the five-argument start.
     */
    public static final String EXTRA_PHONE_NUMBER = "phone_number";
    public static final String EXTRA_SETUP_TYPE = "setup_pwd_type";
    public static final String EXTRA_VERIFY_CODE = "verify_code";
    public static final String EXTRA_SIGN = "sign";

    /**
     * Holds one of the SETUP_TYPE_* values; SETUP_TYPE_UNKONW makes onCreate finish before any
     * view is built.
     */
    private int setupType; // 设置密码的类型 为 修改密码，重置密码，初始设置密码
    private String phoneNumber; // 以用手机号来标识用户
    private String verifyCode;
    private String sign;
    /**
     * Set only after every input check has passed, and sent as the new password.
     */
    private String lastValidePassword;// 最后通过校验的密码
    /**
     * Loaded from integer resources in onCreate and used as inclusive bounds on the first
     * password's length: if they were 6 and 16, lengths 6 and 16 pass while 5 and 17 are rejected.
     */
    private int minLen; // 密码最小长度
    private int maxLen; // 密码最大长度
    private EditText etPwd; // 第一次输入密码
    private EditText etPwdConfirm; // 再次输入密码
    private TextView mInfoText;
    private CheckBox mCanGreeInfo;
    private RelativeLayout mCanGreeLayout;
    /**
     * Mirrors the agreement checkbox and starts false, so a registration request is blocked until
     * the user ticks the box.
     */
    private boolean mGreeToRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.phoneNumber = getIntent().getStringExtra(EXTRA_PHONE_NUMBER);
        // A missing type extra falls back to SETUP_TYPE_UNKONW, which the check below turns into
        // an immediate finish.
        this.setupType = getIntent().getIntExtra(EXTRA_SETUP_TYPE, SETUP_TYPE_UNKONW);
        this.verifyCode = getIntent().getStringExtra(EXTRA_VERIFY_CODE);

        // sign stays null unless the five-argument start supplied it; only the reset/modify
        // request sends it.
        if (getIntent().hasExtra(EXTRA_SIGN)) {
            this.sign = getIntent().getStringExtra(EXTRA_SIGN);
        }

        if (this.setupType == SETUP_TYPE_UNKONW) {
            Logger.w(TAG, "setup type invalide");
            // The screen closes without a content view, so initWidgets never runs and the view
            // fields stay null.
            finish();
        } else {
            setContentView(R.layout.activity_set_password);

            // 初始化密码最大长度和最小长度
            this.minLen = getResources().getInteger(R.integer.pwd_min_length);
            this.maxLen = getResources().getInteger(R.integer.pwd_max_length);

            // Must follow setContentView, because initWidgets looks up every control with
            // findViewById.
            initWidgets();
        }
    }

    /**
     * 初始化控件
     */
    private void initWidgets() {
        NavigationBar nav = getNavigationBar();
        nav.setTitle(R.string.title_set_password);
        nav.addFromLeft(NavItems.back);
        this.etPwd = (EditText) findViewById(R.id.ed_password);
        this.mCanGreeLayout = (RelativeLayout) findViewById(R.id.can_gree_info_layout);
        this.mInfoText = (TextView) findViewById(R.id.besedai_register_info);
        this.mInfoText.setOnClickListener(this);
        this.mCanGreeInfo = (CheckBox) findViewById(R.id.can_gree_info);
        this.mCanGreeInfo.setOnCheckedChangeListener(this);
        this.etPwdConfirm = (EditText) findViewById(R.id.ed_password_confirm);
        findViewById(R.id.btn_next_step).setOnClickListener(this);
        // Only registration shows the agreement row; every other type, including an unexpected
        // value, hides it.
        switch (this.setupType) {
            case SETUP_TYPE_REGISTER_INIT:
                this.mCanGreeLayout.setVisibility(View.VISIBLE);
                break;
            case SETUP_TYPE_FORGORT:
                this.mCanGreeLayout.setVisibility(View.GONE);
                break;
            case SETUP_TYPE_MODIFY:
                this.mCanGreeLayout.setVisibility(View.GONE);
                break;
            default:
                this.mCanGreeLayout.setVisibility(View.GONE);
                break;
        }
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
                // 点击确定，提交新设置的密码
                submitPassword();
                break;
            // Tapping the agreement text opens the agreement screen without changing the checkbox.
            case R.id.besedai_register_info:
                Intent intent = new Intent(this, RegisterGreementActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 提交设置密码
     */
    private void submitPassword() {
        // 获取界面设置的密码以及确认密码
        String pwd1 = etPwd.getText().toString();
        String pwd2 = etPwdConfirm.getText().toString();

        // Checks run in this order and stop at the first failure: empty first password, its
        // length, the format of both, empty confirmation, then equality. For example, "abc" with a
        // minimum of 6 gets the range toast before the format is ever checked.
        if (TextUtils.isEmpty(pwd1)) {
            Utils.toast(this, R.string.pwd_cant_be_null);
        } else if (pwd1.length() < this.minLen || pwd1.length() > this.maxLen) {
            String limitFormat = getString(R.string.format_pwd_range_limit);
            Utils.toast(this,
                    String.format(limitFormat, this.minLen, this.maxLen));
        } else if (!TextUtil.isFormatPassword(pwd1) || !TextUtil.isFormatPassword(pwd2)) {
            Utils.toast(this, R.string.format_pwd_is_not_true);
        } else if (TextUtils.isEmpty(pwd2)) {
            // 确认密码不能为空
            Utils.toast(this, R.string.confirm_pwd_was_null);
        } else if (!pwd1.equals(pwd2)) {
            // 两次输入的密码不一致
            Utils.toast(this, R.string.confrim_pwd_wrong);
        } else {
            // 请求网络操作
            this.lastValidePassword = pwd1;
            API.AccountOperat accountOperat;
            RequestEntity req;
            switch (setupType) {
                case SETUP_TYPE_REGISTER_INIT:
                    accountOperat = API.AccountOperat.register;
                    // Without agreement, only a toast is shown: no progress dialog and no request.
                    if (!mGreeToRegister) {
                        Utils.toast(this, R.string.nologin_can_gree_toast);
                    } else {
                        // The progress dialog is shown before the enqueue; requestCallBack
                        // dismisses it on both result and failure.
                        getDialogHelper().showProgressDialog();
                        req = API.managerAccount(phoneNumber, lastValidePassword,
                                verifyCode, accountOperat);
                        HttpEngine.getInstance().enqueue(req, requestCallBack);
                    }
                    break;
                case SETUP_TYPE_FORGORT:
                // Forgot and modify share the reset_password operation. They send pwd2, which
                // equals pwd1 at this point, together with the verification code and the sign.
                case SETUP_TYPE_MODIFY:
                    accountOperat = API.AccountOperat.reset_password;
                    getDialogHelper().showProgressDialog();
                    req = API.managerAccount(phoneNumber, lastValidePassword, pwd2, verifyCode,
                            sign, accountOperat);
                    HttpEngine.getInstance().enqueue(req, requestCallBack);
                    break;

            }
        }
    }

    /**
     * Shared by the register and reset requests. The raw response is parsed into BaseResult; a
     * null result is handled as a failed request.
     */
    private final RequestCallback<BaseResult> requestCallBack = new RequestCallback<BaseResult>() {

        @Override
        public BaseResult onResponseInBackground(String resp, Object reqId) throws Exception {
            return Json.parse(resp, BaseResult.class);
        }

        @Override
        public void onResult(BaseResult result, Object reqId) {
            getDialogHelper().dismissProgressDialog();
            // A null result gives the generic request-failure toast; a parsed but unsuccessful
            // result is passed to toastResponseBad so the response can be reported.
            if (result == null) {
                Utils.toastReqeustBad(SetupPasswordAcitivty.this);
            } else {
                if (result.isResultSuccess()) {
                    //  设置密码/重置密码成功则，跳转到登录界面
                    onSetupSuccess();
                } else {
                    Utils.toastResponseBad(SetupPasswordAcitivty.this, result);
                }
            }
        }

        @Override
        public void onFailure(IOException e, Object reqId) {
            // The dialog is also dismissed on an IOException, so the spinner never outlives the
            // request.
            getDialogHelper().dismissProgressDialog();
            Utils.toastReqeustBad(SetupPasswordAcitivty.this);
        }
    };

    /**
     * 设置/重置 密码成功
     */
    private void onSetupSuccess() {
        // Builds a CustomDialog from an inflated layout. Its message depends on whether this was a
        // registration, and its OK button leads to login.
        CustomDialog.Builder buidler = new CustomDialog.Builder(this);
        View view = LayoutInflater.from(this).
                inflate(R.layout.dialog_setpassword_success, null);
        buidler.setContentView(view);
        TextView messageView = (TextView) view.findViewById(R.id.txt_setpassword_msg);
        if (setupType == SETUP_TYPE_REGISTER_INIT) {
            messageView.setText(getResources().getString(R.string.tips_register_success_index));
        } else messageView.setText(getResources().getString(R.string.tips_pwd_setup_success));

        buidler.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Passes the phone number to LoginActivity and then closes this screen, so Back
                // does not return to the password form.
                LoginActivity.start(SetupPasswordAcitivty.this, phoneNumber);
                finish();
            }
        });
        CustomDialog dialog = buidler.create();
        dialog.show();
    }

    @Override
    public void finish() {
        super.finish();
        this.mGreeToRegister = false;
    }

    /**
     * Shows progress and asks whether the investor for phoneNumber is active; userActiveInvestor
     * handles the reply.
     */
    private void requestSinaActive() {
        getDialogHelper().showProgressDialog();
        RequestEntity req = API.isActiveInvestor(phoneNumber);
        HttpEngine.getInstance().enqueue(req, userActiveInvestor);
    }


    /**
     * On success, opens SinaInvestorActivity with the result's form string under
     * SINA_INVESTOR_INFO. Any other outcome, including a null result, shows the request_fail
     * toast.
     */
    private final RequestCallback<SinaInfo> userActiveInvestor = new RequestCallback<SinaInfo>() {
        @Override
        public SinaInfo onResponseInBackground(String resp, Object reqId) throws Exception {
            return Json.parse(resp, SinaInfo.class);
        }

        @Override
        public void onResult(SinaInfo result, Object reqId) {
            getDialogHelper().dismissProgressDialog();
            if (result != null && result.isResultSuccess()) {
                Intent intent = new Intent(SetupPasswordAcitivty.this, SinaInvestorActivity.class);
                intent.putExtra(FinanciConstant.Sina.SINA_INVESTOR_INFO, result.getFormStr());
                startActivity(intent);
            } else {
                toast(getString(R.string.request_fail));
            }
        }

        @Override
        public void onFailure(IOException e, Object reqId) {
            getDialogHelper().dismissProgressDialog();
            Utils.toastReqeustBad(SetupPasswordAcitivty.this);
        }
    };

    /**
     * 启动本界面
     *
     * @param phoneNumb     默认的手机号
     * @param verifyCode    手机验证码
     * @param setupPwdType  修改密码的类型
     */
    public static void start(Context context, String phoneNumb,
                             int setupPwdType, String verifyCode) {
        // This form leaves out EXTRA_SIGN, so sign stays null in onCreate.
        Intent intent = new Intent(context, SetupPasswordAcitivty.class);
        intent.putExtra(SetupPasswordAcitivty.EXTRA_PHONE_NUMBER, phoneNumb);
        intent.putExtra(SetupPasswordAcitivty.EXTRA_SETUP_TYPE, setupPwdType);
        intent.putExtra(SetupPasswordAcitivty.EXTRA_VERIFY_CODE, verifyCode);
        context.startActivity(intent);
    }

    /**
     * Same as the four-argument start but also puts EXTRA_SIGN, which the reset/modify request
     * sends.
     */
    public static void start(Context context, String phoneNumb,
                             int setupPwdType, String verifyCode, String sign) {
        Intent intent = new Intent(context, SetupPasswordAcitivty.class);
        intent.putExtra(SetupPasswordAcitivty.EXTRA_PHONE_NUMBER, phoneNumb);
        intent.putExtra(SetupPasswordAcitivty.EXTRA_SETUP_TYPE, setupPwdType);
        intent.putExtra(SetupPasswordAcitivty.EXTRA_VERIFY_CODE, verifyCode);
        intent.putExtra(SetupPasswordAcitivty.EXTRA_SIGN, sign);
        context.startActivity(intent);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The flag simply follows the checkbox state on every change.
        if (isChecked) {
            mGreeToRegister = true;
        } else {
            mGreeToRegister = false;
        }
    }
}
