/*
 * Manages one progress dialog per activity: it delays showing until the owner marks the helper
 * showable, and keeps a shown dialog up for at least MIN_SHOW_TIME. Every showProgressDialog
 * overload ends in showProgressDialog(String, boolean), which builds the dialog lazily and passes
 * to innerShowProgressDialog. dismissProgressDialog does one of three things: it cancels a show
 * still waiting to be allowed, closes the dialog at once, or posts dismissDialogRunnable on the
 * dialog's decor view for the remaining time. isAttachedToWindow, needShowProgressDialogOnAttached
 * and startShowTime carry this state between calls.
 */
package com.valdenor.financing.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.valdenor.financing.R;

/**
 * 业务实体类: 对话框显示帮助类<br>
 * 
 * 本对象一般在activity中new一个对象;
 *
 */
public class DialogHelper {
	private CustormProgressDialog mProgressDialog;
	private Activity mActivity;
	private boolean isAttachedToWindow = false;
	private boolean needShowProgressDialogOnAttached = false;
	private long startShowTime;
	private boolean isInDismissTask = false;
	private static final long MIN_SHOW_TIME = CommonParams.MIN_LOADING_UI_SHOW_TIME;

	public DialogHelper(Activity act) {
		mActivity = act;
	}

	/**
	 * Setting true replays a show that was asked for while showing was not allowed. Setting false
	 * only blocks later shows and leaves a visible dialog up.
	 */
	public void setShowable(boolean showable) {
		isAttachedToWindow = showable;
		if (isAttachedToWindow && needShowProgressDialogOnAttached) {
			needShowProgressDialogOnAttached = false;
			innerShowProgressDialog();
		}
	}

	/**
	 * Closes the dialog at once, skipping the minimum display time, and blocks later shows until
	 * setShowable(true) is called again.
	 */
	public void onFinish() {
		isAttachedToWindow = false;
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * 显示进度条
	 * 
	 */
	public void showProgressDialog(boolean cancelable) {
		showProgressDialog(mActivity.getString(R.string.under_progress), cancelable);
	}

	public void showProgressDialog() {
		showProgressDialog(false);
	}

	public void showProgressDialog(int msg) {
		showProgressDialog(msg, false);
	}

	public void showProgressDialog(int msg, boolean cancelable) {
		showProgressDialog(mActivity.getString(msg), cancelable);
	}

	public void showProgressDialog(String msg) {
		showProgressDialog(msg, false);
	}

	public void showProgressDialog(String msg, boolean cancelable) {
		// The dialog is built on the first show and reused afterwards. cancelable is applied again
		// on every call, so each show sets its own value.
		if (mProgressDialog == null) {
			mProgressDialog = new CustormProgressDialog(mActivity);
			mProgressDialog.setCancelable(false);
		}
		mProgressDialog.setCancelable(cancelable);
		mProgressDialog.setMessage(msg);
		innerShowProgressDialog();
	}

	/**
	 * Shows only while attached, otherwise records the request for setShowable(true).
	 * startShowTime feeds the minimum display rule; a delayed close still queued from the last
	 * dismissal is dropped, so it cannot close this showing.
	 */
	private void innerShowProgressDialog() {
		if (mProgressDialog != null) {
			if (isAttachedToWindow) {
				startShowTime = System.currentTimeMillis();
				mProgressDialog.getWindow().getDecorView().removeCallbacks(dismissDialogRunnable);
				mProgressDialog.show();
			} else {
				needShowProgressDialogOnAttached = true;
			}
		}
	}

	/**
	 * 取消进度条
	 * 
	 */
	public void dismissProgressDialog(boolean immediately) {
		// A show that never reached the screen is just cancelled, so setShowable(true) will not
		// bring it up later.
		if (needShowProgressDialogOnAttached) {
			needShowProgressDialogOnAttached = false;
			return;
		}
		if (mProgressDialog != null) {
			if (mProgressDialog.isShowing()) {
				if (immediately) {
					mProgressDialog.dismiss();
				} else {
					if (!isInDismissTask) {
						// Example: shown at t=1000 and dismissed at t=1200 gives 200 ms, so the
						// close is posted 400 ms later and the dialog is up for 600 ms in total.
						long showDeltaTime = System.currentTimeMillis() - startShowTime;
						if (showDeltaTime < MIN_SHOW_TIME) {
							try {
								View decorView = mProgressDialog.getWindow().getDecorView();
								// Removing first keeps at most one delayed close queued.
								decorView.removeCallbacks(dismissDialogRunnable);
								decorView.postDelayed(dismissDialogRunnable, MIN_SHOW_TIME - showDeltaTime);
							} catch (Exception e) {
								// If the window lookup or the post throws, the dialog is closed at
								// once instead of waiting.
								e.printStackTrace();
								mProgressDialog.dismiss();
							}
						} else {
							mProgressDialog.dismiss();
						}
					}
				}
			}
		}
	}

	private Runnable dismissDialogRunnable = new Runnable() {

		@Override
		public void run() {
			// Checks again because the dialog may already have been closed some other way before
			// the delay ran out.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}
	};

	public void dismissProgressDialog() {
		dismissProgressDialog(false);
	}

	static class CustormProgressDialog extends Dialog {
		private TextView msgTv;

		public CustormProgressDialog(Context context) {
			super(context, R.style.progress_dialog);
			this.setContentView(R.layout.progress_dialog);
			// The dialog window's width is set to wrap its content.
			this.getWindow().getAttributes().width = WindowManager.LayoutParams.WRAP_CONTENT;
		}

		public void setMessage(String msg) {
		}

	}

}
