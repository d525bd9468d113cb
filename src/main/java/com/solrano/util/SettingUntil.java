/*
 * Stores the reader's text size and mode in a private preferences file. It reads them back into a
 * new SettingEntity, so keys that were never saved keep that entity's own defaults.
 */
package com.solrano.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.solrano.entity.SettingEntity;

/**
 * 阅读设置的保存与读取（SharedPreferences）
 */
public class SettingUntil {
	private static final String PREFERENCES_NAME = "NOVEL_SETTING";
	private static final String KEY_TEXT_SIZE = "TextSize";
	private static final String KEY_NIGHT_MODE = "NightMode";

	public static void saveSetting(Context context, SettingEntity setting) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
		editor.putFloat(KEY_TEXT_SIZE, setting.getTextSize());
		editor.putBoolean(KEY_NIGHT_MODE, setting.isNightMode());
		// commit writes synchronously. Its success result is not checked, so a failed write goes
		// unreported.
		editor.commit();
	}

	/**
	 * 读取保存的设置，未保存过时返回默认设置
	 */
	public static SettingEntity getSetting(Context context) {
		SharedPreferences preference = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		SettingEntity setting = new SettingEntity();
		// The fallback comes from a fresh SettingEntity. Before any save, this gives 20 and true,
		// the day mode.
		setting.setTextSize(preference.getFloat(KEY_TEXT_SIZE, setting.getTextSize()));
		setting.setNightMode(preference.getBoolean(KEY_NIGHT_MODE, setting.isNightMode()));
		return setting;
	}
}
