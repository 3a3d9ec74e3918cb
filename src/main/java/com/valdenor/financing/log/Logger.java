/*
 * Mirrors every log call to both the Android log and a per-day text file under the app's root
 * directory, and records uncaught exceptions in that file. A static initializer runs once, when
 * the class is first used. It opens the file in append mode and chains a handler in front of
 * whatever default uncaught-exception handler was already set. Each level method writes the line
 * to the file through log2File, then returns the Log result. If the file could not be opened, only
 * the Android log receives output.
 */
package com.valdenor.financing.log;

import android.annotation.SuppressLint;
import android.util.Log;

import com.valdenor.financing.common.CommonParams;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志打印工具
 * 
 */
public class Logger {
	/**
	 * Stays null when opening the file fails, which makes log2File do nothing for the rest of the
	 * process.
	 */
	private static BufferedWriter logWriter = null;
	private static final boolean LOG_2_FILE = true;

	static {
		try {
			File parent = new File(CommonParams.DIR_ROOT);
			if (!parent.exists())
				parent.mkdirs();
			String dateFormat = "yyyyMMdd";
			// The date is read once at class load, so a process started on one day and still
			// running the next keeps appending to the first day's file.
			String sDate = new SimpleDateFormat(dateFormat,Locale.getDefault()).format(new Date(System.currentTimeMillis()));
			// The append flag makes restarts on the same day add to the existing file instead of
			// truncating it.
			logWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(CommonParams.DIR_ROOT+File.separator+"log"+sDate+".txt", true)));
			try {
				logWriter.newLine();
				logWriter.write("----------------start-log-----------------");
				logWriter.newLine();
				logWriter.newLine();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// The crash handler is only installed once Logger is first touched; the previous default
		// is kept so its behaviour still runs after ours.
		Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        MultiUncaugthExceptionHandler multiHandler = new MultiUncaugthExceptionHandler(defaultHandler);
        Thread.setDefaultUncaughtExceptionHandler(multiHandler);
	}

	// 使该类无法被外界初始化
	private Logger() {

	}

	public static int v(String tag, String msg) {
		if (LOG_2_FILE) {
			log2File(tag, msg);
		}
		return Log.v(tag, msg);
	}

	public static int d(String tag, String msg) {
		if (LOG_2_FILE) {
			log2File(tag, msg);
		}
		return Log.d(tag, msg);
	}

	public static int i(String tag, String msg) {
		if (LOG_2_FILE) {
			log2File(tag, msg);
		}
		return Log.i(tag, msg);
	}

	public static int w(String tag, String msg) {
		if (LOG_2_FILE) {
			log2File(tag, msg);
		}
		return Log.w(tag, msg);
	}

	public static int e(String tag, String msg) {
		if (LOG_2_FILE) {
			log2File(tag, msg);
		}
		return Log.e(tag, msg);
	}

	/**
	 * Returns an empty string for null and for any throwable whose cause chain contains an
	 * UnknownHostException, so those errors leave no trace text.
	 */
	public static String getStackTraceString(Throwable tr) {
		if (tr==null){
			return "";
		}
		Throwable throwable = tr;
		while(throwable != null){
			if (throwable instanceof UnknownHostException) {
				return "";
			}
			throwable = throwable.getCause();
		}
		
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		tr.printStackTrace(pw);
		pw.flush();
		return sw.toString();
	}

	/**
	 * 打印日志到文件
	 * 
	 * @param tag
	 *            标识
	 * @param msg
	 *            日志内容
	 */
	@SuppressLint("SimpleDateFormat")
	private static void log2File(String tag, String msg) {
		if (logWriter != null) {
			try {
				// Each line is the millisecond timestamp, a tab and space, the tag, a tab and
				// space, then the message; flushing per line keeps the file current if the process
				// dies right after.
				StringBuffer buffer = new StringBuffer();
				String dateFormat = "yyyy-MM-dd HH:mm:ss-SSS";
				buffer.append(new SimpleDateFormat(dateFormat).format(System.currentTimeMillis()));
				buffer.append("\t ");
				buffer.append(tag);
				buffer.append("\t ");
				buffer.append(msg);
				logWriter.write(buffer.toString());
				logWriter.newLine();
				logWriter.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	private static class MultiUncaugthExceptionHandler implements Thread.UncaughtExceptionHandler {
		
		private final Thread.UncaughtExceptionHandler mUncaughtExceptionHandler;
		
		MultiUncaugthExceptionHandler(Thread.UncaughtExceptionHandler eh) {
			super();
			mUncaughtExceptionHandler = eh == this ? null : eh;
		}
		
		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			// Writes the trace to the file first, then delegates to the handler that was the
			// default before Logger loaded, if there was one.
			log2File("UncaughtException", getStackTraceString(ex));
			if (mUncaughtExceptionHandler != null) {
				mUncaughtExceptionHandler.uncaughtException(thread, ex);
			}
		}
		
	}
}
