/*
 * Shows a splash layout for SHOW_TIME_MILLIS, then opens MainActivity and finishes itself, so
 * pressing back does not return here.
 */
package com.valdenor.financing.activity.guide;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.valdenor.financing.R;
import com.valdenor.financing.activity.MainActivity;
import com.valdenor.financing.activity.base.BaseActivity;

/**
 * 老用户的启动页：显示片刻后进入首页
 */
public class BeginActivity extends BaseActivity {

	private static final long SHOW_TIME_MILLIS = 1500;

	/**
	 * Created on the main thread with the activity, so mEnterMain runs there.
	 */
	private final Handler mHandler = new Handler();

	private final Runnable mEnterMain = new Runnable() {
		@Override
		public void run() {
			startActivity(new Intent(BeginActivity.this, MainActivity.class));
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_begin);
		mHandler.postDelayed(mEnterMain, SHOW_TIME_MILLIS);
	}

	@Override
	protected void onDestroy() {
		// Removes the pending post, so leaving early neither starts MainActivity nor calls finish
		// on a destroyed activity.
		mHandler.removeCallbacks(mEnterMain);
		super.onDestroy();
	}
}
