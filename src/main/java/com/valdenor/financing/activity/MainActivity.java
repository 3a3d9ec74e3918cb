/*
 * Main screen with three tabs: recommend, financing and "my". The tabs are built from parallel
 * arrays that are read by the same index. The "my" tab is wrapped so that a click only switches to
 * it when a user is logged in; otherwise the click starts a login, and the tab is selected once
 * login succeeds. Four seconds after creation the activity asks the server for client update data.
 * If the version differs, it opens the upgrade screen for a result, and a RESULT_OK from that
 * screen closes this activity.
 */
package com.valdenor.financing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.valdenor.financing.R;
import com.valdenor.financing.activity.base.BaseActivity;
import com.valdenor.financing.activity.myinfo.ClientUpgradeActivity;
import com.valdenor.financing.api.API;
import com.valdenor.financing.common.FinanciConstant;
import com.valdenor.financing.common.FinanciProfile;
import com.valdenor.financing.fragment.FinancingFragment;
import com.valdenor.financing.fragment.MyInfoFragment;
import com.valdenor.financing.fragment.RecommendFragment;
import com.valdenor.financing.http.engine.api.HttpEngine;
import com.valdenor.financing.http.engine.api.RequestCallback;
import com.valdenor.financing.json.Json;
import com.valdenor.financing.manager.UserSessionManager;
import com.valdenor.financing.model.ClientUpdate;
import com.valdenor.financing.utils.AppUtil;
import com.valdenor.financing.utils.Utils;
import com.valdenor.financing.widget.FragmentTabHost;

import java.io.IOException;
import java.lang.reflect.Type;

public class MainActivity extends BaseActivity implements TabHost.OnTabChangeListener {

    private final String TAG = MainActivity.class.getSimpleName();
    /**
     * These tags identify the tabs in setSelectTab and in the check in getTabItemView.
     */
    public final static String TAB_RECOMMENT = "recomment";
    public final static String TAB_FINANACING = "financing";
    public final static String TAB_MY = "my";
    /**
     * Time in milliseconds of the last back press that was consumed. It starts at 0, so the first
     * press is always consumed.
     */
    private long lasttime;
    private LayoutInflater layoutInflater;
    private FragmentTabHost mTabHost;

    /**
     * These four arrays run in parallel: index i in each one describes the same tab. They must
     * keep the same length and order, because initView loops over fragmentArray.length and reads
     * the others by that index.
     */
    private Class<?>[] fragmentArray = new Class[]{RecommendFragment.class, FinancingFragment.class,
            MyInfoFragment.class};
    private int[] mImageViewArray = new int[]{R.drawable.tab_home_btn,
            R.drawable.tab_financing_btn,
            R.drawable.tab_my_btn};
    private String[] mTabTags = new String[]{TAB_RECOMMENT, TAB_FINANACING, TAB_MY};
    private int[] mTextviewArray = new int[]{R.string.home_tab_recomment, R.string.home_tab_financing, R.string.home_tab_my};
    private ClientUpdate mClientUpgrade;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //标记为非首次安装
        FinanciProfile.getInstance(this).setFirstInstall(false);

        this.setContentView(R.layout.activity_main);

        initView();

        checkVersion();
    }

    /**
     * 初始化组件
     */
    public void initView() {
        layoutInflater = LayoutInflater.from(this);
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before any addTab call. The fragments are placed in the realtabcontent
        // container.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        mTabHost.getTabWidget().setDividerDrawable(android.R.color.transparent);
        mTabHost.setOnTabChangedListener(this);
        int count = fragmentArray.length;

        for (int i = 0; i < count; i++) {// 为每一个Tab按钮设置图标、文字和内容
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTabTags[i]).setIndicator(
                    getTabItemView(i));// 给每个Tab按钮设置标签、图标、和文字
            mTabHost.addTab(tabSpec, fragmentArray[i], null);// 将Tab按钮添加进Tab选项卡中
        }
    }

    /**
     * Network availability is checked once, when this method is called, not when the delayed
     * request fires. The Handler is created in onCreate on the main thread, so the runnable runs
     * there after 4 * 1000 = 4000 ms.
     */
    private void checkVersion() {
        if (Utils.isNetworkAvailable(this)) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    HttpEngine.getInstance().enqueue(API.getUpdateClient(), rcClientUpgrade);
                }
            }, 4 * 1000);
        }
    }

    private void showClientUpgrade(ClientUpdate result) {
        mClientUpgrade = result;
        // Nothing happens unless forceUpdate is present. Any difference between lastVersionCode
        // and the installed version code opens the upgrade screen, not only a newer one.
        if (result != null && result.getForceUpdate() != null) {
            if (!result.getLastVersionCode().equals(AppUtil.getVersionCode(this, getPackageName()))) {
                Intent intent = new Intent(this, ClientUpgradeActivity.class);
                intent.putExtra(FinanciConstant.UpgradeStyle.KEY_CLIENT_UPGRADE, mClientUpgrade);
                // The request code is matched in onActivityResult, which closes this activity on
                // RESULT_OK.
                this.startActivityForResult(intent, RESULT_CODE_START_CLIENTDIALOG);
            }
        }
    }

    /**
     * The JSON is parsed into a ClientUpdate by onResponseInBackground, and the parsed object is
     * delivered to onResult. A null result is ignored, and onFailure drops network errors
     * silently.
     */
    private RequestCallback<ClientUpdate> rcClientUpgrade = new RequestCallback<ClientUpdate>() {
        @Override
        public ClientUpdate onResponseInBackground(String json, Object reqId) throws Exception {
            Type type = new TypeToken<ClientUpdate>() {
            }.getType();
            Log.d(TAG, json);
            return Json.parse(json, type);
        }

        @Override
        public void onResult(ClientUpdate result, Object reqId) {
            if (result != null) {
                MainActivity.this.showClientUpgrade(result);
            }
        }

        @Override
        public void onFailure(IOException e, Object reqId) {

        }

    };

    /**
     * Returns true only when a user is already logged in, which lets the tab switch go ahead.
     * Otherwise it shows a toast, starts a login and returns false, so that click does not switch
     * the tab. A successful login later selects TAB_MY directly.
     */
    private boolean trySwitchToManager() {
        if (UserSessionManager.getInstance(this).isLogin()) {
            return true;
        } else {
            Utils.toast(this, R.string.tips_havent_login);
            UserSessionManager.getInstance(this).requestLogin(this, new UserSessionManager.LoginCallback() {
                @Override
                public void onLoginFinish(int state, String phoneNumber) {
                    switch (state) {
                        case UserSessionManager.LOGIN_RESULT_SUCCESS:
                            Utils.toast(MainActivity.this, R.string.login_success);
                            setSelectTab(TAB_MY);
                            break;
                        case UserSessionManager.LOGIN_RESULT_FAILED:
                            Utils.toast(MainActivity.this, R.string.login_failed);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        return false;
    }

    /**
     * Logs out first so that the login flow always runs, even if a session exists. Only success
     * and failure states get a toast, and any other state is ignored.
     */
    public void requestLoginAction() {
        UserSessionManager.getInstance(this).logout();
        UserSessionManager.getInstance(this).requestLogin(this, new UserSessionManager.LoginCallback() {
            @Override
            public void onLoginFinish(int state, String phoneNumber) {
                switch (state) {
                    case UserSessionManager.LOGIN_RESULT_SUCCESS:
                        Utils.toast(MainActivity.this, R.string.login_success);
                        setSelectTab(TAB_MY);
                        break;
                    case UserSessionManager.LOGIN_RESULT_FAILED:
                        Utils.toast(MainActivity.this, R.string.login_failed);
                        break;
                }
            }
        });
    }

    /**
     * 给Tab按钮设置图标和文字
     */
    private View getTabItemView(int index) {
        // Inflated without a parent, so the tab widget supplies the layout params when the
        // indicator is added.
        View view = layoutInflater.inflate(R.layout.tab_item_view, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        imageView.setImageResource(mImageViewArray[index]);

        TextView textView = (TextView) view.findViewById(R.id.textview);
        textView.setText(mTextviewArray[index]);

        // Only the "my" tab is wrapped, so only it requires login before switching.
        if (mTabTags[index].equals(TAB_MY)) {
            view = new TabClickWrapView(view);
        }
        return view;
    }

    /**
     * Puts a login check in front of a tab indicator's click. The wrapper registers its own
     * listener through super in the constructor. The override below then stores any later
     * listener, such as the one the tab widget sets, instead of installing it, so every click
     * passes through innerTabOnClickListener first.
     */
    private class TabClickWrapView extends FrameLayout {

        public TabClickWrapView(View view) {
            super(view.getContext());
            super.setOnClickListener(innerTabOnClickListener);
            addView(view);
        }

        @Override
        public void setOnClickListener(OnClickListener listener) {
            targetOnClickListener = listener;
        }

        private OnClickListener targetOnClickListener;

        private final OnClickListener innerTabOnClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored listener runs only when one has been set and trySwitchToManager
                // reports a logged-in user. It is passed the wrapper, not the inner view.
                if (targetOnClickListener != null && trySwitchToManager()) {
                    targetOnClickListener.onClick(TabClickWrapView.this);
                }
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Two back presses within 2000 ms are needed to exit. For example, a press at 10000
            // followed by one at 11500 gives a gap of 1500, which is under 2000, so finish runs. A
            // second press at 12500 instead gives 2500, so lasttime becomes 12500 and the toast
            // shows again.
            case KeyEvent.KEYCODE_BACK: {
                long nowtime = System.currentTimeMillis();
                if (nowtime - lasttime < 2000) {
                    finish();
                } else {
                    lasttime = nowtime;
                    Utils.toast(getApplicationContext(), getString(R.string.toast_back));
                    // Consuming the event stops super from handling this back press.
                    return true;
                }
            }
            break;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go on to the fragments that asked for them. Only a RESULT_OK from the upgrade
        // screen closes this activity.
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == RESULT_CODE_START_CLIENTDIALOG) this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onTabChanged(String tabId) {

    }

    /**
     * Request code used only for the upgrade screen launched in showClientUpgrade.
     */
    private final int RESULT_CODE_START_CLIENTDIALOG = 0;

    /**
     * tabName should be one of the tags in mTabTags. The call selects the tab directly, without
     * passing through the login check in TabClickWrapView.
     */
    public void setSelectTab(String tabName) {
        mTabHost.setCurrentTabByTag(tabName);
    }
}
