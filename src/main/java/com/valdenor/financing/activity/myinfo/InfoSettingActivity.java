/*
 * Shows the user's account settings and opens the screen that edits each one. onCreate and
 * onRestart both fetch the personal info; rcRank hands the reply to refreshView, which stores it
 * in personalInfo and sets each row's labels and visibility. Every tap except the
 * find-pay-password line does nothing until personalInfo is set. Pay-password actions do not open
 * their screen at once: they post a request through setPayPwdRank and first record the target
 * screen in activityClass and the request in payPwdRequest. The target screen is opened only on
 * success and receives the form HTML from the reply.
 */
package com.valdenor.financing.activity.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.valdenor.financing.R;
import com.valdenor.financing.activity.base.BaseNavActivity;
import com.valdenor.financing.api.API;
import com.valdenor.financing.http.engine.api.HttpEngine;
import com.valdenor.financing.http.engine.api.RequestCallback;
import com.valdenor.financing.http.engine.api.RequestEntity;
import com.valdenor.financing.json.BaseResult;
import com.valdenor.financing.json.Json;
import com.valdenor.financing.manager.UserSessionManager;
import com.valdenor.financing.model.PersonalInfo;
import com.valdenor.financing.model.SinaInfo;
import com.valdenor.financing.utils.TextUtil;
import com.valdenor.financing.widget.CustomDialog;
import com.valdenor.financing.widget.NavItems;
import com.valdenor.financing.widget.NavigationBar;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * 个人信息设置的Activity
 */
public class InfoSettingActivity extends BaseNavActivity implements View.OnClickListener {

    private NavigationBar nb;
    private TextView realNameTxt;
    private TextView realInfoTxt;
    private TextView phoneBundlingTxt;
    private TextView emailBundlingTxt;
    private TextView urgentLinkManTxt;
    /**
     * Label shown in place of the verification button once real-name verification is done;
     * refreshView hides it for unverified users.
     */
    private TextView mWasRealName;//已认证的
    private Button updateLoginPwd;
    private Button updatePayPwdBtn;
    private Button realNameProveBtn;
    private Button phoneBundlingBtn;
    private Button emailBundlingBtn;
    private Button urgentLinkManBtn;
    private LinearLayout findPayPwdLine;
    private RelativeLayout updatePwdView;
    private RelativeLayout updatePayPwdView;
    private RelativeLayout realNameProveView;
    private RelativeLayout phoneBundlingView;
    private RelativeLayout emailBundlingView;
    private RelativeLayout urgentLinkManView;
    /**
     * Last successful personal-info reply. It stays null until one arrives, and it is passed to
     * each child screen as the "personalInfo" extra.
     */
    private PersonalInfo personalInfo;
    /**
     * Screen to open when a pay-password request succeeds. It is set just before each such request
     * and read in setPayPwdRank.onResult, so a newer request overwrites the target of an older
     * one.
     */
    private Class<?> activityClass;//activity的类型
    /**
     * Kept so that the same request object can be enqueued again after a forced re-login.
     */
    private RequestEntity payPwdRequest;//最近发送的支付密码请求

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData and initListener, because the listener setup and the
        // later refreshView call both use the views it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infosetting);
        initView();
        initData();
        initListener();
    }

    private void initData() {
        // Runs from onCreate and onRestart, so the settings are requested again each time the user
        // comes back from a child screen.
        getDataAction();
    }

    /**
     * 刷新界面
     *
     * @param result
     */
    private void refreshView(PersonalInfo result) {
        // Every outcome of rcRank reaches this method, so the progress dialog shown by
        // getDataAction or by the re-login path is always closed here.
        getDialogHelper().dismissProgressDialog();
        if (result != null && result.getCode().equals(BaseResult.RESULT_CODE_OK)) {
            personalInfo = result;
            // The pay-password flag sets the button label and whether the find-pay-password line
            // is shown; without a pay password there is nothing to recover.
            if (result.isSet_pwd()) {
                updatePayPwdBtn.setText(getString(R.string.modify));
                findPayPwdLine.setVisibility(View.VISIBLE);
            } else {
                updatePayPwdBtn.setText(getString(R.string.setting));
                findPayPwdLine.setVisibility(View.GONE);
            }
            // Verified users see the name and card text instead of the button. Unverified users
            // get the button, with click listeners on both the button and its row, and
            // initListener registers neither of those listeners.
            if (result.isReal_auth()) {
                realNameProveBtn.setVisibility(View.GONE);
                mWasRealName.setVisibility(View.VISIBLE);
                realNameTxt.setVisibility(View.VISIBLE);
                realNameTxt.setText(TextUtil.userNameReplaceWithStar(result.getReal_name()));
                realInfoTxt.setVisibility(View.VISIBLE);
                realInfoTxt.setText(result.getReplaceCard_no());
            } else {
                mWasRealName.setVisibility(View.GONE);
                realNameProveBtn.setText(getString(R.string.authentication));
                realNameProveBtn.setOnClickListener(this);
                realNameProveView.setOnClickListener(this);
            }
            if (result.isBind_auth()) {
                phoneBundlingBtn.setText(getString(R.string.modify));
                phoneBundlingTxt.setVisibility(View.VISIBLE);
                phoneBundlingTxt.setText(TextUtil.phoneNumberReplaceWithStar(result.getPhone()));
            } else {
                phoneBundlingBtn.setText(getString(R.string.binding));
            }
            //邮箱绑定
            if (result.getMail() == null || result.getMail().isEmpty()) {
                emailBundlingBtn.setText(getString(R.string.binding));
            } else {
                emailBundlingBtn.setText(getString(R.string.modify));
                emailBundlingTxt.setVisibility(View.VISIBLE);
                emailBundlingTxt.setText(result.getMail());
            }
            //紧急联系人
            if (result.getConcattelephone() == null || result.getConcattelephone().isEmpty()) {
                urgentLinkManBtn.setText(getString(R.string.binding));
            } else {
                urgentLinkManBtn.setText(getString(R.string.modify));
                urgentLinkManTxt.setVisibility(View.VISIBLE);
                urgentLinkManTxt.setText(TextUtil.phoneNumberReplaceWithStar(result.getConcattelephone()));
            }
        } else if (result != null && result.isUserAcountInvalid()) {
            UserSessionManager usm = UserSessionManager.getInstance(this);
            usm.logout();
            usm.requestLogin(this, new UserSessionManager.LoginCallback() {
                @Override
                public void onLoginFinish(int resultCode, String phoneNumber) {
                    switch (resultCode) {
                        case UserSessionManager.LOGIN_RESULT_FAILED:// 登录失败
                            toast(getString(R.string.login_failed));
                            break;
                        case UserSessionManager.LOGIN_RESULT_SUCCESS:// 登录成功
                            getDialogHelper().showProgressDialog();
                            HttpEngine.getInstance().enqueue(API.getPersonalInfo(), rcRank);
                            break;
                        default:
                            break;
                    }
                }
            });

        } else {
            // Reached on a network failure, which onFailure passes in as null, and on any server
            // code other than OK or invalid account.
            toast(getString(R.string.request_fail));
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        initData();
    }

    /**
     * 信息请求
     */
    private void getDataAction() {
        getDialogHelper().showProgressDialog();
        HttpEngine.getInstance().enqueue(API.getPersonalInfo(), rcRank);
    }

    /**
     * The body is parsed into a PersonalInfo in onResponseInBackground; both parsed results and IO
     * failures then go to refreshView.
     */
    private RequestCallback<PersonalInfo> rcRank = new RequestCallback<PersonalInfo>() {
        @Override
        public PersonalInfo onResponseInBackground(String string, Object requestObj) throws Exception {
            Type resultType = new TypeToken<PersonalInfo>() {
            }.getType();
            PersonalInfo personalInfo = Json.parse(string, resultType);
            return personalInfo;
        }

        @Override
        public void onResult(PersonalInfo result, Object requestObj) {
            refreshView(result);
        }

        @Override
        public void onFailure(IOException e, Object requestObj) {
            refreshView(null);
        }
    };

    /**
     * 事件监听
     */
    private void initListener() {
        // The real-name row and its button are not registered here; refreshView adds their
        // listeners only when the user is not yet verified.
        updatePwdView.setOnClickListener(this);
        updatePayPwdView.setOnClickListener(this);
        urgentLinkManView.setOnClickListener(this);
        emailBundlingView.setOnClickListener(this);
        phoneBundlingView.setOnClickListener(this);
        updateLoginPwd.setOnClickListener(this);
        updatePayPwdBtn.setOnClickListener(this);
        urgentLinkManBtn.setOnClickListener(this);
        emailBundlingBtn.setOnClickListener(this);
        phoneBundlingBtn.setOnClickListener(this);
        findPayPwdLine.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case lists a row id and a button id, so tapping the row or its button does the same
        // thing.
        switch (v.getId()) {
            case R.id.rl_update_pwd://点击修改登录密码
            case R.id.btn_infosetting_login:
                if (personalInfo != null) {
                    startActivityForClick(UpdatePwdActivity.class);
                }
                break;
            case R.id.rl_update_paypwd://点击修改交易密码
            case R.id.btn_infosetting_payPwd:
                if (personalInfo != null) {
                    // If a pay password is already set, the request sent is postModifyPayPwd but
                    // the screen opened is SinaFindPayPwdActivity, the same screen the find line
                    // opens.
                    if (personalInfo.isSet_pwd()) {
                        activityClass = SinaFindPayPwdActivity.class;
                        getDialogHelper().showProgressDialog();
                        HttpEngine.getInstance().enqueue(payPwdRequest = API.postModifyPayPwd(), setPayPwdRank);
                    } else {
                        // If no pay password is set, a cancelable dialog appears first. Only its
                        // submit button sends postSetPayPwd, so closing the dialog sends nothing.
                        final CustomDialog.Builder builder = new CustomDialog.Builder(this);
                        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_myinfo_realnameprove_nopwd, null);
                        Button setPwdBtn = (Button) view.findViewById(R.id.btn_submit);
                        builder.setContentView(view);
                        final CustomDialog dialog = builder.create();
                        dialog.setCancelable(true);
                        dialog.show();
                        setPwdBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // activityClass is set when the submit button is tapped, not when
                                // the dialog opens, so dismissing the dialog leaves the previous
                                // value in place.
                                activityClass = SinaPayPwdActivity.class;
                                dialog.dismiss();
                                getDialogHelper().showProgressDialog();
                                HttpEngine.getInstance().enqueue(payPwdRequest = API.postSetPayPwd(), setPayPwdRank);
                            }
                        });

                    }
                }
                break;
            case R.id.line_findPayPwd:
                // Unlike the other cases, this one does not check personalInfo before sending its
                // request.
                activityClass = SinaFindPayPwdActivity.class;
                getDialogHelper().showProgressDialog();
                HttpEngine.getInstance().enqueue(payPwdRequest = API.postFindPayPwd(), setPayPwdRank);
                break;
            case R.id.rl_realname_prove://点击实名认证
            case R.id.btn_infosetting_realName:
                if (personalInfo != null) {
                    startActivityForClick(RealNameProveActivity.class);
                }
                break;
            case R.id.rl_phone_bundling://点击绑定或者修改手机号
            case R.id.btn_infosetting_phoneBundling:
                if (personalInfo != null) {
                    startActivityForClick(PhoneBundlingActivity.class);
                }
                break;
            case R.id.rl_email_bundling://点击邮箱绑定或修改
            case R.id.btn_infosetting_emailBundling:
                if (personalInfo != null) {
                    startActivityForClick(EmailBundlingActivity.class);
                }
                break;
            case R.id.rl_urgent_linkman: //点击添加或者修改紧急联系人
            case R.id.btn_infosetting_urgentLinkMan:
                if (personalInfo != null) {
                    startActivityForClick(UrgentLinkManActivity.class);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shared by the set, modify and find pay-password requests. The reply carries no hint of which
     * request it answers, so the fields activityClass and payPwdRequest decide which screen opens
     * and what gets resent.
     */
    private RequestCallback<SinaInfo> setPayPwdRank = new RequestCallback<SinaInfo>() {
        @Override
        public SinaInfo onResponseInBackground(String string, Object requestObj) throws Exception {
            Type resultType = new TypeToken<SinaInfo>() {
            }.getType();
            Log.d("HttpEngine", string);
            SinaInfo sinaInfo = Json.parse(string, resultType);
            return sinaInfo;
        }

        @Override
        public void onResult(SinaInfo result, Object requestObj) {
            getDialogHelper().dismissProgressDialog();
            if (result != null && result.getCode().equals(BaseResult.RESULT_CODE_OK)) {
                // The form HTML from the server is passed as the "html" extra to whichever screen
                // the latest request chose.
                Intent intent = new Intent(InfoSettingActivity.this, activityClass);
                intent.putExtra("html", result.getFormStr());
                startActivity(intent);
            } else if (result != null && result.isUserAcountInvalid()) {
                UserSessionManager usm = UserSessionManager.getInstance(InfoSettingActivity.this);
                usm.logout();
                // After a successful re-login the request that was rejected is sent again, and
                // activityClass keeps its value.
                usm.requestLogin(InfoSettingActivity.this, new UserSessionManager.LoginCallback() {
                    @Override
                    public void onLoginFinish(int resultCode, String phoneNumber) {
                        switch (resultCode) {
                            case UserSessionManager.LOGIN_RESULT_FAILED:// 登录失败
                                toast(getString(R.string.login_failed));
                                break;
                            case UserSessionManager.LOGIN_RESULT_SUCCESS:// 登录成功
                                getDialogHelper().showProgressDialog();
                                HttpEngine.getInstance().enqueue(payPwdRequest, setPayPwdRank);
                                break;
                            default:
                                break;
                        }
                    }
                });

            } else if (result != null && result.getCode().equals(BaseResult.RESULT_USER_CERTIFICATION)) {
                toast(getString(R.string.toast_user_realname_notprove));
            } else {
                toast(getString(R.string.request_fail));
            }
        }

        @Override
        public void onFailure(IOException e, Object requestObj) {
            // A network failure closes the dialog and shows a toast; the request is not retried.
            getDialogHelper().dismissProgressDialog();
            toast(getString(R.string.tips_bad_request));
        }
    };


    /**
     * 页面跳转
     *
     * @param activity
     */
    private void startActivityForClick(Class activity) {
        // Every child screen gets the current personalInfo as the "personalInfo" extra, so the
        // caller must first make sure it is non-null, as each onClick case except the find line
        // does.
        Intent intent = new Intent(this, activity);
        intent.putExtra("personalInfo", personalInfo);
        startActivity(intent);
    }

    @Override
    public void onItemClick(View v, NavigationBar.NavItem item, NavigationBar nav) {
        // Only the back item is handled; any other navigation item is ignored.
        if (NavItems.back.getId() == item.getId()) {
            finish();
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Only sets up the navigation bar and looks up views; click listeners are attached later
        // in initListener and refreshView.
        nb = getNavigationBar();
        nb.setTitle(getString(R.string.title_myinfo_setting));
        nb.addFromLeft(NavItems.back);
        updatePwdView = (RelativeLayout) findViewById(R.id.rl_update_pwd);
        updatePayPwdView = (RelativeLayout) findViewById(R.id.rl_update_paypwd);
        realNameProveView = (RelativeLayout) findViewById(R.id.rl_realname_prove);
        urgentLinkManView = (RelativeLayout) findViewById(R.id.rl_urgent_linkman);
        emailBundlingView = (RelativeLayout) findViewById(R.id.rl_email_bundling);
        phoneBundlingView = (RelativeLayout) findViewById(R.id.rl_phone_bundling);

        updateLoginPwd = (Button) findViewById(R.id.btn_infosetting_login);
        updatePayPwdBtn = (Button) findViewById(R.id.btn_infosetting_payPwd);
        realNameProveBtn = (Button) findViewById(R.id.btn_infosetting_realName);
        urgentLinkManBtn = (Button) findViewById(R.id.btn_infosetting_urgentLinkMan);
        emailBundlingBtn = (Button) findViewById(R.id.btn_infosetting_emailBundling);
        phoneBundlingBtn = (Button) findViewById(R.id.btn_infosetting_phoneBundling);

        realNameTxt = (TextView) findViewById(R.id.txt_infosetting_realName);
        mWasRealName = (TextView) findViewById(R.id.infoSettng_was_real);
        phoneBundlingTxt = (TextView) findViewById(R.id.txt_infosetting_phoneBundling);
        emailBundlingTxt = (TextView) findViewById(R.id.txt_infosetting_emailBundling);
        urgentLinkManTxt = (TextView) findViewById(R.id.txt_infosetting_urgentLinkMan);
        realInfoTxt = (TextView) findViewById(R.id.txt_infosetting_realInfo);
        findPayPwdLine = (LinearLayout) findViewById(R.id.line_findPayPwd);
    }
}
