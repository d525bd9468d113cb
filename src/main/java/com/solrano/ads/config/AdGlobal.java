package com.solrano.ads.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import solrano.base.utils.FileUtil;
import solrano.base.utils.Util;

/**
 * 广告集成用到的一些全局变量
 */
public class AdGlobal {
	private static String mSoftId = "";
	/**
	 * Null means not yet read; the first getter loads the value from default preferences and
	 * caches it.
	 */
	private static Boolean mIsToCheckScore;
	private static Boolean mDisplay;

	public static void setSoftId(String softId) {
		mSoftId = softId;
	}

	public static String getSoftId() {
		return mSoftId;
	}

	/**
	 * Returns true only when softid.txt could be opened; otherwise the soft id keeps its previous
	 * value.
	 */
	public static boolean initSoftId(Context context) {
		boolean res = false;
		if (context != null) {
			try {
				InputStream is = context.getResources().getAssets()
						.open("softid.txt");
				if (is != null) {
					setSoftId(FileUtil.ToString(is));
					res = true;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return res;
	}

	/**
	 * 是否需要检测积分，未设置时从默认偏好读取。
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isToCheckScore(Context context) {
		if (mIsToCheckScore == null) {
			mIsToCheckScore = Util.getBooleanFromDefaultPreferences(context,
					"isToCheckScore", false);
		}
		return mIsToCheckScore;
	}

	/**
	 * The cache and the stored preference are updated together, so later reads and restarts agree.
	 */
	public static void setToCheckScore(Context context, boolean toCheckScore) {
		mIsToCheckScore = toCheckScore;
		Util.putBooleanToDefaultPreferences(context, "isToCheckScore",
				toCheckScore);
	}

	/**
	 * 设置是否显示
	 * 
	 * @param context
	 */
	public static void setDisplay(Context context, boolean display) {
		mDisplay = display;
		// Persisted under "addisplay" and read back with that key in isDisplay.
		Util.putBooleanToDefaultPreferences(context, "addisplay", mDisplay);
	}

	public static boolean isDisplay(Context context) {
		if (mDisplay == null) {
			mDisplay = Util.getBooleanFromDefaultPreferences(context,
					"addisplay", false);
		}
		return mDisplay;
	}

}
