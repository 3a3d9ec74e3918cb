/*
 * Fetches one byte range of a URL and writes it into a file starting at the range's first byte, so
 * several threads can fill separate parts of one file. Other threads poll getDownloadSize and
 * isFinished; both fields are volatile, so those threads read the latest values.
 */
package com.valdenor.financing.download;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 分段下载线程：用HTTP Range下载[start, end]字节，写到文件的start处。
 * 结束（包括出错）后isFinished()为true。
 */
public class DownloadThread extends Thread {

	private static final int BUFFER_SIZE = 8192;

	private final URL url;
	private final File file;
	private final int startPosition;
	private final int endPosition;
	private volatile int downloadSize;
	private volatile boolean finished;

	public DownloadThread(URL url, File file, int startPosition, int endPosition) {
		this.url = url;
		this.file = file;
		this.startPosition = startPosition;
		this.endPosition = endPosition;
	}

	@Override
	public void run() {
		RandomAccessFile out = null;
		InputStream in = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Range bounds are inclusive: start 0 and end 999 ask for 1000 bytes.
			conn.setRequestProperty("Range", "bytes=" + startPosition + "-" + endPosition);
			in = conn.getInputStream();
			// Mode "rw" creates the file when it is missing and does not truncate an existing one,
			// so parts written by other threads are kept.
			out = new RandomAccessFile(file, "rw");
			out.seek(startPosition);
			byte[] buffer = new byte[BUFFER_SIZE];
			int length;
			// Stops when the stream ends or once downloadSize reaches the range length, end −
			// start + 1; for 0 to 999 that is 1000.
			while (downloadSize <= endPosition - startPosition && (length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
				downloadSize += length;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Set in finally, so a part that failed also reads as finished; downloadSize then
			// shows how far it got.
			finished = true;
		}
	}

	public int getDownloadSize() {
		return downloadSize;
	}

	public boolean isFinished() {
		return finished;
	}
}
