package com.solrano.ads.bll;

import android.content.Context;

import com.solrano.ads.config.UrlConfig;

import solrano.base.bll.BllSimple;

public class BllInit extends BllSimple{
	
	
	private static final long serialVersionUID = -2376742505773346346L;
	/**
	 * Both flags stay false when the response lacks their tags.
	 */
	private boolean mIsToCheckScore = false;
	private boolean mDisplay = false;

	@Override
	public void startTag() throws Exception {
		// Only checkscore and display are read. A value of 1 means true and any other value means
		// false.
		if (isName("checkscore")) {
			setToCheckScore(getTextInt() == 1);
		} else if (isName("display")) {
			setDisplay(getTextInt() == 1);
		}
	}
	
	/**
	 * Parsed values reach the fields through startTag.
	 */
	public void getInitInfo(Context context, String softId){
		get(context, UrlConfig.InitUrl, "softid=" + softId, null);
	}
	

	/**
	 * Sets the checks if is to check score.
	 * 
	 * @param isToCheckScore
	 *            the new checks if is to check score
	 */
	public void setToCheckScore(boolean isToCheckScore) {
		mIsToCheckScore = isToCheckScore;
	}

	/**
	 * Checks if is to check score.
	 * 
	 * @return true, if is to check score
	 */
	public boolean isToCheckScore() {
		return mIsToCheckScore;
	}

	/**
	 * Sets the display.
	 * 
	 * @param display
	 *            the new display
	 */
	public void setDisplay(boolean display) {
		mDisplay = display;
	}

	/**
	 * Checks if is display.
	 * 
	 * @return true, if is display
	 */
	public boolean isDisplay() {
		return mDisplay;
	}

}
