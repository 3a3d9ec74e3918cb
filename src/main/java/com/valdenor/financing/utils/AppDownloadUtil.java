/*
 * Downloads the file at a URL on a background thread into a fixed download directory and reports
 * progress and the outcome to a listener through a Handler. startUpdate starts a thread whose run
 * posts a start message and then calls downloadFile. Each chunk read posts a progress message,
 * which the Handler turns into a percentage from the thread's byte counters. cancelUpdate sets a
 * flag that the read loop checks after each chunk. A short or cancelled file is deleted and
 * reported as a failure.
 */
package com.valdenor.financing.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.valdenor.financing.R;
import com.valdenor.financing.common.CommonParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class AppDownloadUtil {

	public interface onDownloadProgressStateChangeListener
	{
		public void onDownloadProgressChanged(int progress);//仅当length值大于0是有效
		
		public void onDownloadFinished(boolean success);//是否下载成功
		
	}

	private DownloadsThread mDownloadThread;
	/**
	 * Volatile so that a cancel set from another thread is seen by the download thread's loop.
	 */
	private volatile boolean mCancelUpdate;	

	private onDownloadProgressStateChangeListener mListener;
	private Context mContext;
	private String mApkUrl;
	private String mFileName;
	private String mSavePath;

	private final int MSG_DOWNLOAD_START = 0x00010002;
	private final int MSG_DOWNLOAD_LOADDING = 0x00010003;
	private final int MSG_DOWNLOAD_FINISH = 0x00010004;
	private final int MSG_DOWNLOAD_ERROR = 0x00010005;
	private final int MSG_DOWNLOAD_CANCEL = 0x00010006;

	public class DownloadsThread extends Thread {
		private static final int OUT_Time = 3000;
		private int nDownloadFilesize; // 已下载文件总大小
		private int nFileSize; // 文件总大小
		
		public DownloadsThread() {
			File file = new File(mSavePath);
			if (!file.exists()) {
				file.mkdirs();
			}
		}

		public void run() {
			if (mCancelUpdate == false) {			
					mHandler.sendEmptyMessage(MSG_DOWNLOAD_START);	
					
					try {
						sleep(10);
						downloadFile();
					} catch (IOException e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(MSG_DOWNLOAD_ERROR);
					} catch (Exception e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(MSG_DOWNLOAD_ERROR);
					}
				
			}
		}
		
		public int getDownloadProgress() {
			// Widening to long before multiplying avoids int overflow for files above roughly 21
			// MB. For example, 512 of 2048 bytes gives 25.
			return (int) ((long) nDownloadFilesize * 100 / nFileSize);
		}
		
		public void downloadFile() throws IOException {		
			// The saved name is everything after the last slash of the URL.
			mFileName = mApkUrl.substring(mApkUrl.lastIndexOf("/") + 1);
			URL myURL = new URL(mApkUrl);
			URLConnection conn = myURL.openConnection();
			conn.setConnectTimeout(OUT_Time);
			conn.setReadTimeout(OUT_Time);
			try
			{
				conn.connect();
			}
			catch (Exception e)
			{
				// A connect failure is reported here and then returns, so run does not send a
				// second error.
				mHandler.sendEmptyMessage(MSG_DOWNLOAD_ERROR);
				return;
			}
			InputStream is = conn.getInputStream();
			nFileSize = conn.getContentLength();
			// getContentLength gives -1 when the size is unknown. Refusing that case also keeps
			// getDownloadProgress from dividing by zero, and run reports the thrown exception as
			// an error.
			if (nFileSize <= 0) {
				is.close();
				throw new RuntimeException("file size error");
			}

			if (is == null) {
				throw new RuntimeException("is is null");
			}
			
			FileOutputStream fos = new FileOutputStream(mSavePath + mFileName);
			byte buf[] = new byte[1024];
			nDownloadFilesize = 0;
			// down load begin
			mHandler.sendEmptyMessage(MSG_DOWNLOAD_LOADDING);	
			
			try {
				// The flag is tested only after a chunk is written, so one more buffer may be
				// written after cancelUpdate.
				do {
					int nNumread = is.read(buf);
					if (nNumread == -1) {
						break;
					}
					fos.write(buf, 0, nNumread);
					nDownloadFilesize += nNumread;
					// down load
					mHandler.sendEmptyMessage(MSG_DOWNLOAD_LOADDING);
				} while (mCancelUpdate == false);
			} finally {
				try {
					fos.close();
					is.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			// down load finish; a cancelled or cut-short file is removed
			if (nDownloadFilesize == nFileSize) {
				mHandler.sendEmptyMessage(MSG_DOWNLOAD_FINISH);
			} else {
				new File(mSavePath + mFileName).delete();
				mHandler.sendEmptyMessage(mCancelUpdate ? MSG_DOWNLOAD_CANCEL : MSG_DOWNLOAD_ERROR);
			}
		}
	}

	private final String INSTALL_TYPE = "application/vnd.android.package-archive";

	public AppDownloadUtil(Context context, String sApkUrl, onDownloadProgressStateChangeListener li) {
		mContext = context;
		// The directory is joined to the file name without a separator, so this path must already
		// end with one.
		mSavePath = CommonParams.DIR_DOWNLOAD;
		mApkUrl = sApkUrl;
		mListener = li;
	}

	public void startUpdate() {
		mCancelUpdate = false;
		mDownloadThread = new DownloadsThread();
		mDownloadThread.start();		
	}

	// cancel update
	public void cancelUpdate() {
		mCancelUpdate = true;
	}


	/**
	 * Created with the no-argument constructor, so it posts to the looper of the thread that
	 * constructs this object, and the listener runs there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DOWNLOAD_START:
				break;
			case MSG_DOWNLOAD_LOADDING:
				mListener.onDownloadProgressChanged(mDownloadThread.getDownloadProgress());
				break;
			case MSG_DOWNLOAD_FINISH:	
				mListener.onDownloadFinished(true);	
				break;
			case MSG_DOWNLOAD_ERROR:
				// Errors show a toast before reporting failure, while a cancel reports failure
				// silently.
				Utils.toast(mContext, mContext.getString(R.string.upgrade_server_error));
				mListener.onDownloadFinished(false);
				break;
			case MSG_DOWNLOAD_CANCEL:
				mListener.onDownloadFinished(false);
				break;
			}
		}
	};
}
