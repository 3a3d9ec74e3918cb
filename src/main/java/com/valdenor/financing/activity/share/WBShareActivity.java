package com.valdenor.financing.activity.share;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 新浪微博客户端回调的中转界面
 *
 */
public class WBShareActivity extends WBShareCallBackActivity {

}
