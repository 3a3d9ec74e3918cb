package com.valdenor.financing.activity.share;

import com.umeng.socialize.media.ShareCallbackActivity;

/**
 * 分享回调的中转界面
 */
public class ShareEntryActivity extends ShareCallbackActivity {
}
