/*
 * Base for the app's activities. Before the window exists, it pins font scaling, sends the volume
 * keys to the music stream and, on API 19 and up, makes the status bar translucent and tints the
 * system bars. It also owns a DialogHelper that is built on first use. The helper's showable flag
 * follows the window attach and detach callbacks, and the helper is told when the activity
 * finishes.
 */
package com.valdenor.financing.activity.base;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.valdenor.financing.R;
import com.valdenor.financing.common.DialogHelper;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 
 * Activity基类, 封装一些基本功能, 定义统一行为
 * 
 * 
 */
public abstract class BaseActivity extends FragmentActivity
{
	private DialogHelper mDialogHelper;
	public boolean isAttachedToWindow = false;
	
	/**
	 * Marker interface: an activity that implements it still gets the translucent status bar, but
	 * its status and navigation bars are not tinted.
	 */
	public interface IgnoreNavigationBar{}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Runs before super.onCreate so that views inflated later already use the fixed scale.
		configFontScale();
		super.onCreate(savedInstanceState);
		
		this.getWindow().setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// 兼容4.4以上状态栏颜色
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			if (!(this instanceof IgnoreNavigationBar))
			{
				tintManager.setStatusBarTintEnabled(true);
				tintManager.setNavigationBarTintEnabled(true);
				tintManager.setStatusBarTintResource(R.color.status_bar);
			}
		}
	}

	/** 使状态栏透明 */
	@TargetApi(19)
	private void setTranslucentStatus(boolean on)
	{
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on)
		{
			winParams.flags |= bits;
		}
		else
		{
			winParams.flags &= ~bits;
		}
		// Changes to the params object take effect only once they are written back to the window.
		win.setAttributes(winParams);
	}
	
	/**
	 * 固定字体大小
	 */
	private void configFontScale()
	{
		Configuration config = getResources().getConfiguration();
	    // Forcing fontScale to 1 and then setting scaledDensity equal to density makes sp sizes
	    // match dp sizes whatever the system font setting is; for density 3.0, scaledDensity also
	    // becomes 3.0.
	    config.fontScale = 1;// 设置默认
	    DisplayMetrics dm = getResources().getDisplayMetrics();
	    dm.scaledDensity = dm.density * config.fontScale;
	}

	/** 获取加载对话框辅助类 */
	public DialogHelper getDialogHelper()
	{
		if (mDialogHelper == null)
		{
			mDialogHelper = new DialogHelper(this);
			// A helper created after the window has attached must start out showable, so it copies
			// the current flag.
			mDialogHelper.setShowable(isAttachedToWindow);
		}
		return mDialogHelper;
	}

	/** 打印Toast消息 */
	public void toast(String tips)
	{
		Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		isAttachedToWindow = true;
		if (null != mDialogHelper)
			mDialogHelper.setShowable(true);
	}
	
	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		isAttachedToWindow = false;
		if (null != mDialogHelper)
			mDialogHelper.setShowable(false);
	}

	public void finish()
	{
		super.finish();
		if (null != mDialogHelper)
			mDialogHelper.onFinish();
	}
}
