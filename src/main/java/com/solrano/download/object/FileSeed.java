package com.solrano.download.object;

/**
 * One file to download: its address, its name and how far it has got.
 * The download thread writes the sizes and speed; the screen reads them.
 */
public class FileSeed {

	private String mUrl;
	private String mFileName;

	volatile long mFileSize;
	volatile long mLoadedSize;
	/** bytes per second */
	volatile double mSpeed;
	volatile int mState = DownloadInfoShower.DOWNLOAD_WAITING;
	/** the thread now loading this seed; an older one stops when it sees another here */
	volatile Thread mWorker;

	public FileSeed(String url, String fileName) {
		mUrl = url;
		mFileName = fileName;
	}

	public String getUrl() {
		return mUrl;
	}

	public String getFileName() {
		return mFileName;
	}

	public long getFileSize() {
		return mFileSize;
	}

	public long getLoadedSize() {
		return mLoadedSize;
	}

	public double getSpeed() {
		return mSpeed;
	}

	public int getState() {
		return mState;
	}

	public void setState(int state) {
		mState = state;
	}
}
