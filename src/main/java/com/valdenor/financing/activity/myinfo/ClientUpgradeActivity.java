/*
 * Dialog-style screen that offers a client upgrade described by a ClientUpdate passed in the
 * intent. On confirmation it downloads the package over HTTP into the download directory, reports
 * progress, and then offers to install it. The download runs on a worker thread that splits the
 * file into byte ranges, starts a DownloadThread per range, and polls them once a second, summing
 * their counts into mDownloadedSize. The handler reads that field together with mFileSize on the
 * main thread to update the bar and switch to the install layout at 100%. When the update is
 * forced, dismiss, cancel, install and back all leave through finishAndExit, which sets RESULT_OK
 * before finishing.
 */
package com.valdenor.financing.activity.myinfo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.socialize.utils.Log;
import com.valdenor.financing.R;
import com.valdenor.financing.common.CommonParams;
import com.valdenor.financing.common.FinanciConstant;
import com.valdenor.financing.download.DownloadThread;
import com.valdenor.financing.model.ClientUpdate;
import com.valdenor.financing.utils.AppDownloadUtil;
import com.valdenor.financing.utils.AppUtil;
import com.valdenor.financing.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class ClientUpgradeActivity extends Activity implements OnClickListener{
	private final String TAG = ClientUpgradeActivity.class.getSimpleName();

	private TextView mTitle;
	private TextView mContent;

	// 初始布局
	private View mUpgradeLayout;

	// 安装布局
	private View mInstallLayout;

	private Button mDismissBtn;
	private Button mUpgradeBtn;

	private Button mInstallBtn;
	private Button mCancelBtn;

	private ClientUpdate mClientUpgrade;

	// 进度显示布局
	private View mProgressLayout;
	private View mAskUpgradeLayout;

	private AppDownloadUtil mDownloadUtil;
	private int mFileSize;
	/**
	 * Written by the worker thread on each poll and read by the handler to compute the percentage.
	 */
	private int mDownloadedSize;
	private String mSavePath;
	private ProgressBar mProgressBar;
	private TextView mProgressText;
	private String mDownloadUrl;
	private String mFileName;
	/**
	 * Boxed Boolean, set only in initData by comparing the forced-update string with "true" and
	 * ignoring case.
	 */
	private Boolean mForceUpdate;// 强制升级

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature is requested before setContentView, which Android requires for
		// window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_upgrade);
		// Keeps the dialog open when the user touches outside it; this call needs API 11, hence
		// the TargetApi annotation.
		setFinishOnTouchOutside(false);

		initView();
		initData();
	}

	private void initView() {
		mTitle = (TextView) findViewById(R.id.upgrade_dialog_title);
		mContent = (TextView) findViewById(R.id.need_upgrade_content);
		mInstallLayout = findViewById(R.id.install_layout);
		mUpgradeLayout = findViewById(R.id.upgrade_layout);
		mProgressLayout = mUpgradeLayout.findViewById(R.id.progress_upgrade_layout);
		mAskUpgradeLayout = mUpgradeLayout.findViewById(R.id.ask_upgrade_layout);

		mInstallBtn = (Button) mInstallLayout.findViewById(R.id.installbtn);
		mCancelBtn = (Button) mInstallLayout.findViewById(R.id.cancelbtn);
		mDismissBtn = (Button) mUpgradeLayout.findViewById(R.id.dismissbtn);
		mUpgradeBtn = (Button) mUpgradeLayout.findViewById(R.id.upgradebtn);
		mDismissBtn.setOnClickListener(this);
		mUpgradeBtn.setOnClickListener(this);
		mInstallBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);

		mProgressText = (TextView) mUpgradeLayout.findViewById(R.id.upgrade_progress_text);
		mProgressBar = (ProgressBar) mUpgradeLayout.findViewById(R.id.clientupgrade_progressbar);
	}

	private void initData() {
		//intent
		mClientUpgrade = (ClientUpdate) getIntent().getSerializableExtra(FinanciConstant.UpgradeStyle.KEY_CLIENT_UPGRADE);
		// A missing extra or an empty update URL closes the screen before anything else is set up.
		if (mClientUpgrade == null) {
			finish();
			return;
		}
		if (TextUtils.isEmpty(mClientUpgrade.getUpdateURL()) || mClientUpgrade.getUpdateURL() == null) {
			finish();
			return;
		}
		mDownloadUrl = mClientUpgrade.getUpdateURL();
		// The file name is the text after the last slash, e.g. "a/b/app.apk" gives "app.apk"; a
		// URL with no slash gives the whole string because lastIndexOf returns -1 and adding 1
		// gives 0.
		mFileName = mDownloadUrl.substring(mDownloadUrl.lastIndexOf("/") + 1);
		mForceUpdate =  mClientUpgrade.getForceUpdate().equalsIgnoreCase("true");

		String upgradeText = getString(R.string.upgrade_text);

		// App name, latest version name and the upgrade text are joined with no separator between
		// them.
		mTitle.setText(AppUtil.getApplicationName(this) + mClientUpgrade.getLastVersionName() + upgradeText);
		mContent.setText(mClientUpgrade.getUpdateDesc());

		//view
		mUpgradeLayout.setVisibility(View.VISIBLE);
		mAskUpgradeLayout.setVisibility(View.VISIBLE);
		mProgressLayout.setVisibility(View.GONE);
	}

	//开始下载
	private void startDownload() {
		// Creates the download directory if needed, switches to the progress view, and removes any
		// earlier file of the same name before a single-range download starts.
		mSavePath = CommonParams.DIR_DOWNLOAD;
		File file = new File(mSavePath);
		if (!file.exists()) {
			file.mkdirs();
		}
		mAskUpgradeLayout.setVisibility(View.GONE);
		mProgressLayout.setVisibility(View.VISIBLE);
		deleteFile();
	    new downloadTask(mDownloadUrl, 1, CommonParams.DIR_DOWNLOAD +"/"+ mFileName).start();
	}

	//删除文件
	private void deleteFile() {
		File file = new File(CommonParams.DIR_DOWNLOAD + File.separator + mFileName);
		if (file.exists()) {
			file.delete();
		}
	}

	//升级界面下载进度更新
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Integer percentage, e.g. 512 of 2048 bytes gives 25. Truncation means 2047 of 2048
			// gives 99, so the install layout appears only once the count reaches the full size.
			// mFileSize is checked to be positive before the first message is sent.
			int progress = (int) (mDownloadedSize * 1.0 / mFileSize * 100);
			com.umeng.socialize.utils.Log.e("progress", "progress " + progress);
			if (progress == 100) {
				mUpgradeLayout.setVisibility(View.GONE);
				mInstallLayout.setVisibility(View.VISIBLE);
			} else {
				mProgressBar.setProgress(progress);
				mProgressText.setText(progress + "%");
			}

			mProgressBar.setProgress(progress);
		};

	};

	//下载可能需要的时间较长，通过新建子线程进行下载
	class downloadTask extends Thread {
		/**
		 * The default of 5 is always replaced by the constructor argument; startDownload passes 1.
		 */
		int threadNum = 5; // 线程数据默认5
		String urlStr; // 文件下载链接
		String threadNo; // 线程序号
		String fileName;
		int blockSize;
		int downloadSizeMore;

		public downloadTask(String urlStr, int threadNum, String fileName) {
			this.urlStr = urlStr;
			this.threadNum = threadNum;
			this.fileName = fileName;
		}

		@Override
		public void run() {
			DownloadThread[] fds = new DownloadThread[threadNum];
			try {
				URL url = new URL(urlStr);
				URLConnection conn = url.openConnection();
				// 读取下载文件总大小
				ClientUpgradeActivity.this.mFileSize = conn.getContentLength();
				if (mFileSize <= 0) {
					throw new IOException("no update file at " + urlStr);
				}
				// 计算每条线程下载的数据长度
				blockSize = ClientUpgradeActivity.this.mFileSize / threadNum;

				downloadSizeMore = ClientUpgradeActivity.this.mFileSize % threadNum;
				Log.e("downloadsize", "mFileSize:" + mFileSize+",blockSize:" + blockSize);

				File file = new File(fileName);

				for (int i = 0; i < threadNum; i++) {
					//启动线程，分别下载自己需要下载的部分
					DownloadThread fdt = new DownloadThread(url, file, blockSize * i, (i + 1) * blockSize - 1);
					fdt.setName("Thread" + i);
					fdt.start();
					fds[i] = fdt;
				}
				boolean finished = false;
				while (!finished) {// 循环判断所有进度
					// The total is rebuilt from scratch on each pass as the remainder plus every
					// thread's count, and the loop ends only when every thread reports finished.
					mDownloadedSize = downloadSizeMore;
					finished = true;
					// 把所有线程下载的进度加起来
					for (int i = 0; i < fds.length; i++) {

						mDownloadedSize += fds[i].getDownloadSize();
						if (!fds[i].isFinished()) {// 要是还没下载完
							finished = false;// 设置标志为下载没有完成
						}
					}
					// A message is sent after every pass, including the last, so the handler
					// always sees the final total.
					handler.sendEmptyMessage(0);// 通知handler去更新视图组件
					sleep(1000);// 休息1秒后再读取下载进度
					Log.e("downloadsize", "mDownloadedSize " + mDownloadedSize + ",finished:" + finished);

				}
				// A finished set of threads whose total falls short of the reported content length
				// is treated as a failure.
				if (mDownloadedSize < mFileSize) {
					throw new IOException("download cut short");
				}
			} catch (Exception e) {
				// 下载失败：提示并回到升级询问界面，可重试或关闭
				handler.post(new Runnable() {
					@Override
					public void run() {
						Utils.toast(ClientUpgradeActivity.this, R.string.upgrade_server_error);
						mProgressLayout.setVisibility(View.GONE);
						mAskUpgradeLayout.setVisibility(View.VISIBLE);
					}
				});
			}
		}
	}

	/**
	 * The result intent carries no extras; RESULT_OK alone marks the exit.
	 */
	private void finishAndExit() {
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();
	}

	//安装
	private void installApp() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Log.e("ttt", "filePath : " + CommonParams.DIR_DOWNLOAD + "/" + mFileName);
		// ACTION_VIEW with a file Uri and the APK MIME type hands the downloaded package to the
		// system installer.
		intent.setDataAndType(Uri.fromFile(new File(CommonParams.DIR_DOWNLOAD + "/" + mFileName)), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// On a forced update the key is consumed and the screen exits through finishAndExit;
			// otherwise it finishes and then falls through to the default handling.
			if (mForceUpdate) {
				finishAndExit();
				return true;
			}
			finish();
			return super.onKeyDown(keyCode, event);
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dismissbtn:
		case R.id.cancelbtn:
			// Dismiss on the ask layout and cancel on the install layout share the same exit
			// logic.
			if (mForceUpdate) {
				finishAndExit();
			} else {
				finish();
			}
			break;
		case R.id.upgradebtn:
			startDownload();
			break;
		case R.id.installbtn:
			installApp();
			// The screen closes right after the installer is launched, whether or not the update
			// is forced.
			if (mForceUpdate) {
				finishAndExit();
			} else {
				finish();
			}
			break;
		}
	}
}
