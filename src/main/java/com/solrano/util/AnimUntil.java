/*
 * Slides a view up or down by its own height over 300 ms. The four public entry points differ only
 * in direction and final visibility. All of them go through start, which also sets visibility:
 * before the slide when showing, after it when hiding.
 */
package com.solrano.util;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 标题栏与菜单的滑入、滑出动画
 */
public class AnimUntil {
	/**
	 * In milliseconds.
	 */
	private static final long DURATION = 300;

	/** 向上滑出，结束后 GONE */
	public static Animation startAnimToUpDisapperr(Activity act, View v) {
		// GONE also frees the view's space in the layout once the slide ends; the downward variant
		// uses INVISIBLE and keeps that space.
		return start(v, 0f, -1f, View.GONE);
	}

	/** 向下滑出，结束后 INVISIBLE */
	public static Animation startAnimToDownDisapperr(Activity act, View v) {
		return start(v, 0f, 1f, View.INVISIBLE);
	}

	/** 从上方滑入 */
	public static Animation startAnimOnUpApperr(Activity act, View v) {
		return start(v, -1f, 0f, View.VISIBLE);
	}

	/** 从下方滑入 */
	public static Animation startAnimOnDownApperr(Activity act, View v) {
		return start(v, 1f, 0f, View.VISIBLE);
	}

	/**
	 * 以自身高度为单位纵向移动 v；显示时先设为可见，隐藏时在动画结束后设为 endVisibility
	 */
	private static Animation start(final View v, float fromY, float toY, final int endVisibility) {
		// RELATIVE_TO_SELF makes 1f one full view height. For example, a 48 px bar sliding out
		// upward goes from 0 to -48 px, and one sliding in from above starts at -48 px.
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, fromY,
				Animation.RELATIVE_TO_SELF, toY);
		anim.setDuration(DURATION);
		// When showing, the view must be visible before the slide or nothing is seen. When hiding,
		// it must stay visible until the end, or it would vanish before moving.
		if (endVisibility == View.VISIBLE) {
			v.setVisibility(View.VISIBLE);
		} else {
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					v.setVisibility(endVisibility);
				}
			});
		}
		v.startAnimation(anim);
		// Setting a new listener on the returned animation replaces the one that applies
		// endVisibility.
		return anim;
	}
}
