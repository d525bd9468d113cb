/*
 * Parses one page of the ad list into AdInfo objects. getAds asks the base class to fetch
 * AdListUrl with a page query. The startTag and endTag overrides build the list: an ad start tag
 * opens a new AdInfo, child tags fill its fields, and the matching end tag appends it. getAds
 * returns this, so a call can be chained, as in new BllAds().getAds(context, 1).
 */
package com.solrano.ads.bll;

import android.content.Context;

import com.solrano.ads.config.UrlConfig;
import com.solrano.ads.object.AdInfo;

import java.util.ArrayList;

import solrano.base.bll.BllObject;

/**
 * 一页广告
 */
public class BllAds extends BllObject {
	private static final long serialVersionUID = -4426370873419170533L;
	public ArrayList<AdInfo> mAdInfoList = new ArrayList<AdInfo>();
	/** 正在读的广告，ad 标签之外为 null */
	private AdInfo mAdInfo;

	@Override
	public int getSize() {
		return mAdInfoList.size();
	}

	/**
	 * 取第 page 页的广告（从 1 起）
	 */
	public BllAds getAds(Context context, int page) {
		get(context, UrlConfig.AdListUrl, "page=" + page, null);
		return this;
	}

	@Override
	public void startTag() throws Exception {
		super.startTag();
		if (isName("ad")) {
			mAdInfo = new AdInfo();
		} else if (mAdInfo == null) {
			// Child tags that appear outside any ad element are ignored.
			return;
		} else if (isName("appid")) {
			mAdInfo.setAppid(getTextInt());
		} else if (isName("title")) {
			mAdInfo.setTitle(getText());
		} else if (isName("pic")) {
			mAdInfo.setPic(getText().trim());
		} else if (isName("url")) {
			// Trimmed so that whitespace around the element text does not end up in the address.
			mAdInfo.setUrl(getText().trim());
		} else if (isName("download")) {
			// Only the value 1 marks the url as a direct download; any other number gives false.
			mAdInfo.setUrlToDownload(getTextInt() == 1);
		} else if (isName("downcount")) {
			mAdInfo.setDownCount(getTextInt());
		} else if (isName("score")) {
			// Float.parseFloat throws on text that is not a number, and the exception propagates
			// out of startTag.
			mAdInfo.setScore(Float.parseFloat(getText().trim()));
		} else if (isName("size")) {
			mAdInfo.setFileSize(getText().trim());
		} else if (isName("award")) {
			mAdInfo.setSorceAward(getTextInt());
		}
	}

	@Override
	public void endTag() throws Exception {
		super.endTag();
		// The null check keeps an ad end tag without a matching start from adding a null entry.
		if (isName("ad") && mAdInfo != null) {
			mAdInfoList.add(mAdInfo);
			mAdInfo = null;
		}
	}
}
