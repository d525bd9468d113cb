package com.solrano.ads.bll;

import android.content.Context;

import com.solrano.ads.config.UrlConfig;

import java.util.ArrayList;

import solrano.base.bll.BllObject;

public class BllDetail extends BllObject {
	private static final long serialVersionUID = 5829640427126023626L;
	public ArrayList<String> mImgs;
	public String mInstroduce;
	 public String iconUrl = "";

	@Override
	public int getSize() {
		// mImgs stays null until the first imgurl tag is parsed: a detail without pictures has 0.
		return mImgs == null ? 0 : mImgs.size();
	}

	/**
	 * Gets the ad detail.
	 * 
	 * @param context
	 *            the context
	 * @param appid
	 *            the appid
	 * @param isAd
	 *            the isad request parameter
	 * @return this
	 */
	public BllDetail getAdDetail(Context context, int appid, int isAd) {
		String params = "appid=" + appid + "&isad=" + isAd;
		get(context, UrlConfig.AdDetailUrl, params, null);
		return this;
	}

	@Override
	public void startTag() throws Exception {
		// The base parser handles its own tags first.
		super.startTag();

		if (isName("remark")) {
			// <br> in the remark text becomes a newline for display.
			mInstroduce = getText().replaceAll("<br>", "\n");
		} else if (isName("imgfile")) {

		} else if (isName("imgurl")) {
			if (mImgs == null) {
				mImgs = new ArrayList<String>(3);
			}
			mImgs.add(getText());
		} else if (isName("icon")) {
			iconUrl = getText().trim();
		}
	}
}
