/*
 * Holds one conversion from density-independent pixels to screen pixels.
 */
package com.solrano.util;

import android.content.Context;

/**
 * 小说模块的工具方法
 */
public class NovelUntil {
	/**
	 * dip 转为像素
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel. For example, 3 dp at density
		// 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
		return (int) (dpValue * scale + 0.5f);
	}
}
