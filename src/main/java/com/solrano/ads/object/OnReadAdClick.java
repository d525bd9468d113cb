package com.solrano.ads.object;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.solrano.ads.AdsAct;
import com.solrano.ads.config.UrlConfig;

import solrano.base.act.SimpleWebViewAct;
import solrano.base.bll.BllObject;

public abstract class OnReadAdClick implements View.OnClickListener {

	Context mContext;

	public OnReadAdClick(Context context) {
		mContext = context;
	}

	@Override
	public void onClick(View view) {
		AdInfo info = getAdInfo();
		// The URL is built for every click but used only by the web view branch.
		String url = UrlConfig.DownLoadCount + "?"
				+ BllObject.getParams("appid=" + info.getAppid());
		// Downloadable ads open AdsAct with view type 1 and carry the AdInfo; other ads load the
		// count URL in a web view.
		if (info.isUrlToDownload()) {
			mContext.startActivity(new Intent(mContext, AdsAct.class)
					.putExtra(AdsAct.INTENT_KEY_VIEW_TYPE, 1)
					.putExtra(AdsAct.INTENT_KEY_APPINFO, info));
		} else {
			 SimpleWebViewAct.loadUrl(mContext, url);
		}

	}

	/**
	 * Called once per click to fetch the current ad.
	 */
	public abstract AdInfo getAdInfo();

}
