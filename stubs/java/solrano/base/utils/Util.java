// Stand-in for the maker's base library (solrano.*), which cannot be had: only the members this app calls.
package solrano.base.utils;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.WindowManager;

public class Util {
	/* the brightness recorded by recodeSysPreBrightness; -1 follows the system */
	private static float mSysBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
	private static final float NIGHT_BRIGHTNESS = 0.1f;

	public static boolean getBooleanFromDefaultPreferences(Context context, String key, boolean defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
	}

	public static void putBooleanToDefaultPreferences(Context context, String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static int getWidthPixels(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getHeightPixels(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** Remembers the window's brightness (-1 while it follows the system). */
	public static void recodeSysPreBrightness(Activity activity) {
		mSysBrightness = activity.getWindow().getAttributes().screenBrightness;
	}

	/** Dims this window for night reading. */
	public static void setNightBrightModle(Activity activity) {
		setBrightness(activity, NIGHT_BRIGHTNESS);
	}

	/** Gives this window the remembered brightness back. */
	public static void backToSysBrightModle(Activity activity) {
		setBrightness(activity, mSysBrightness);
	}

	private static void setBrightness(Activity activity, float brightness) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.screenBrightness = brightness;
		activity.getWindow().setAttributes(lp);
	}
}
