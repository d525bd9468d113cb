package com.solrano.entity;

/**
 * 阅读设置：正文字号（sp）与模式。ReadTextActivity 把 nightMode 为 false 当作夜间，
 * 所以默认值 true 以白天模式打开。
 */
public class SettingEntity {
	private float textSize = 20f;
	private boolean nightMode = true;

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public boolean isNightMode() {
		return nightMode;
	}

	public void setNightMode(boolean nightMode) {
		this.nightMode = nightMode;
	}
}
