package com.valdenor.financing.activity.share;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信客户端回调的中转界面
 */
public class WXEntryActivity extends WXCallbackActivity {

}
