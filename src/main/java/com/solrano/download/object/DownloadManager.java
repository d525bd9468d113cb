/*
 * downLoad marks the seed as downloading, records a new worker thread in seed.mWorker and starts
 * it. The worker locks the seed, so workers for one seed run one at a time. load streams the
 * response into the file and updates the loaded size and speed after each block. It returns early
 * once the seed leaves the downloading state or a newer worker has replaced it. Screens poll the
 * seed's fields; only the worker still named in mWorker writes the finished and error states.
 */
package com.solrano.download.object;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads a FileSeed's address into the downloads folder on its own thread,
 * and opens or deletes the file.
 */
public class DownloadManager {

	private static DownloadManager instance;

	/**
	 * Synchronized so that two threads asking at the same time still share one manager.
	 */
	public static synchronized DownloadManager getInstance() {
		if (instance == null)
			instance = new DownloadManager();
		return instance;
	}

	private File getFile(Context context, FileSeed seed) {
		// The app's own external downloads folder; mkdirs does nothing when the folder already
		// exists.
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		dir.mkdirs();
		return new File(dir, seed.getFileName());
	}

	/**
	 * Starts the download; with resume the bytes already on disk are kept and only the rest is asked for.
	 */
	public void downLoad(final Context context, final FileSeed seed, final boolean resume) {
		final File file = getFile(context, seed);
		seed.setState(DownloadInfoShower.DOWNLOADING);
		Thread worker = new Thread() {
			@Override
			public void run() {
				// An older thread of this seed stops at its next block; wait for it before touching the file.
				synchronized (seed) {
					load(seed, file, resume, this);
				}
			}
		};
		// Set before start, so an older worker sees the change at its next block and returns.
		seed.mWorker = worker;
		worker.start();
	}

	private void load(FileSeed seed, File file, boolean resume, Thread me) {
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			// With 4096 bytes already on disk, the request asks for "bytes=4096-".
			long start = resume && file.exists() ? file.length() : 0;
			conn = (HttpURLConnection) new URL(seed.getUrl()).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (start > 0)
				conn.setRequestProperty("Range", "bytes=" + start + "-");
			int code = conn.getResponseCode();
			// A 200 response carries the whole file, so any resume is dropped and the file is
			// rewritten. A 206 response keeps the offset, and any other code is treated as an
			// error.
			if (code == HttpURLConnection.HTTP_OK)
				start = 0;
			else if (code != HttpURLConnection.HTTP_PARTIAL)
				throw new IOException("HTTP " + code);
			long length = conn.getContentLengthLong();
			// Content-Length counts only the bytes being sent, so the offset is added: 4096 + 1000
			// gives 5096. An unknown length (-1) gives 0.
			seed.mFileSize = length < 0 ? 0 : start + length;
			seed.mLoadedSize = start;
			in = conn.getInputStream();
			// Appends only when resuming; otherwise the file is truncated.
			out = new FileOutputStream(file, start > 0);
			long begin = System.currentTimeMillis();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				seed.mLoadedSize += n;
				// Speed counts only this run's bytes: 2,000,000 bytes after 4000 ms gives 500,000
				// per second. The max(1, ...) avoids dividing by zero within the first
				// millisecond.
				seed.mSpeed = (seed.mLoadedSize - start) * 1000D / Math.max(1, System.currentTimeMillis() - begin);
				// Checked after every write, so a state change or a newer worker stops the loop
				// within one 8 KB block.
				if (seed.mState != DownloadInfoShower.DOWNLOADING || seed.mWorker != me)
					return;
			}
			// When the length was unknown, the loaded total becomes the size.
			if (seed.mFileSize < seed.mLoadedSize)
				seed.mFileSize = seed.mLoadedSize;
			if (seed.mWorker == me)
				seed.setState(DownloadInfoShower.DOWNLOAD_FINISH);
		} catch (Exception e) {
			// Errors that arrive after a state change or a replacement are ignored, so they do not
			// overwrite the newer state.
			if (seed.mWorker == me && seed.mState == DownloadInfoShower.DOWNLOADING)
				seed.setState(DownloadInfoShower.DOWNLOAD_ERROR);
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (Exception e) {
			}
			if (conn != null)
				conn.disconnect();
		}
	}

	/** Asks Android to install the downloaded package. */
	public void openFile(Context context, FileSeed seed) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The Android package MIME type makes the system offer its package installer.
		intent.setDataAndType(Uri.fromFile(getFile(context, seed)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void deleteFileDialog(final Context context, final FileSeed seed) {
		new AlertDialog.Builder(context)
				.setTitle("删除文件")
				.setMessage("确定删除 " + seed.getFileName() + " 吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						getFile(context, seed).delete();
						seed.mLoadedSize = 0;
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
