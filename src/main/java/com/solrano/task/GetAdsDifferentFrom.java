/*
 * Runs in the background and decides whether ads should show. The first run asks the server and
 * stores its two flags in AdGlobal. Once an answer has been stored, later runs only read the
 * stored display flag. On the main thread, onPostExecute calls the callback only when that flag is
 * true.
 */
package com.solrano.task;

import android.content.Context;
import android.os.AsyncTask;

import com.solrano.ads.bll.BllInit;
import com.solrano.ads.config.AdGlobal;

/**
 * 向广告服务器询问是否显示广告、是否检测积分，存入 AdGlobal；要显示时回调 displayAds
 */
public class GetAdsDifferentFrom extends AsyncTask<Void, Void, Boolean> {
	/**
	 * 本次运行是否已从服务器取到；取到后直接用 AdGlobal 里的值，书架关闭时清为 false
	 */
	public static boolean isNoveAdsGetFrom = false;

	public interface OnDisplayAds {
		void displayAds();
	}

	private Context mContext;
	private OnDisplayAds mOnDisplayAds;

	public GetAdsDifferentFrom(Context context, OnDisplayAds onDisplayAds) {
		mContext = context;
		mOnDisplayAds = onDisplayAds;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// Once set, no request is made and the answer comes from the stored flag, as
		// onceFetchedTheSwitchAnswersWithoutAsking checks.
		if (!isNoveAdsGetFrom) {
			InitAnswer init = new InitAnswer();
			init.getInitInfo(mContext, AdGlobal.getSoftId());
			// Without an answer (server down) no ads show, and the stored flags stand.
			if (!init.mAnswered) {
				return false;
			}
			AdGlobal.setDisplay(mContext, init.isDisplay());
			AdGlobal.setToCheckScore(mContext, init.isToCheckScore());
			// Set only after a real answer, so a failed request is tried again by the next task.
			isNoveAdsGetFrom = true;
		}
		return AdGlobal.isDisplay(mContext);
	}

	@Override
	protected void onPostExecute(Boolean display) {
		// doInBackground always returns a non-null Boolean, so unboxing here cannot fail. A null
		// callback means the result is only stored.
		if (display && mOnDisplayAds != null) {
			mOnDisplayAds.displayAds();
		}
	}

	/** BllInit 记下服务器是否回答了 */
	private static class InitAnswer extends BllInit {
		private static final long serialVersionUID = 1L;
		boolean mAnswered;

		@Override
		public boolean get(Context context, String url, String params, Integer timeout) {
			// Keeps super.get's result. If getInitInfo never reaches get, mAnswered stays false,
			// its field default, and the task treats that as no answer.
			mAnswered = super.get(context, url, params, timeout);
			return mAnswered;
		}
	}
}
