package com.solrano.novel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.solrano.ads.config.AdGlobal;
import com.solrano.customview.ReadSpace;
import com.solrano.customview.ToolGrideView;
import com.solrano.task.GetAdsDifferentFrom;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import solrano.base.coustomView.BaseLinearLayout;
import solrano.base.view.TitleBarC;

/** Drives the app as a user would: starts it, follows each screen it starts, taps rows and keys. */
class Flow {
	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The ads switch as fetched and off, whatever the ad server says: the reader menu holds help. */
	static void noAds() {
		GetAdsDifferentFrom.isNoveAdsGetFrom = true;
		AdGlobal.setDisplay(app(), false);
	}

	/** Builds the screen the app started last, as Android would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> next() {
		Intent i = shadowOf(app()).getNextStartedActivity();
		try {
			return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static <T extends Activity> T follow() {
		return Flow.<T>next().get();
	}

	static String nextName() {
		return shadowOf(app()).getNextStartedActivity().getComponent().getClassName();
	}

	/** Starts the app from its launcher; the shipped shelf opens on the shelf screen. */
	static <T extends Activity> ActivityController<T> start() {
		Robolectric.buildActivity(StartActivity.class).setup();
		return next();
	}

	/** From a new start: shelf row book, then chapter row chapter (the book must have no record). */
	static ActivityController<ReadTextActivity> read(int book, int chapter) {
		tapRow(start().get(), book);
		tapRow(follow(), chapter);
		return next();
	}

	static BaseLinearLayout row(Activity a, int pos) {
		ListView lv = find(a, ListView.class);
		return (BaseLinearLayout) lv.getChildAt(pos - lv.getFirstVisiblePosition());
	}

	static void tapRow(Activity a, int pos) {
		row(a, pos).getInnerView().performClick();
	}

	static <T extends View> T find(Activity a, Class<T> c) {
		return find(a.getWindow().getDecorView(), c);
	}

	static <T extends View> T find(View v, Class<T> c) {
		if (c.isInstance(v))
			return c.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), c);
			if (t != null)
				return t;
		}
		return null;
	}

	static TitleBarC title(Activity a) {
		return find(a, TitleBarC.class);
	}

	static String titleText(Activity a) {
		return title(a).mButtonLeft.getText().toString();
	}

	static ReadSpace space(Activity a) {
		return find(a, ReadSpace.class);
	}

	static Button nextButton(Activity a) {
		return find(space(a).mBttomLayout, Button.class);
	}

	/** Lets the reader lay its text out, then scrolls it so that text line n is the top line. */
	static void scrollToLine(Activity a, int n) {
		idle(100);
		ReadSpace rs = space(a);
		rs.scrollTo(0, rs.mReadTextView.getTop() + rs.mReadTextView.getTotalPaddingTop()
				+ rs.mReadTextView.getLayout().getLineTop(n));
	}

	static void key(Activity a, int code) {
		a.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	/** Draws the screen once, as Android does each frame: a scrolling view moves on in computeScroll. */
	static void frame(Activity a) {
		View d = a.getWindow().getDecorView();
		d.draw(new Canvas(Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Opens the reader's tools with the menu key and taps item i of its menu grid. */
	static ToolGrideView menuItem(Activity a, int i) {
		key(a, KeyEvent.KEYCODE_MENU);
		idle(500);
		ToolGrideView m = find(a, ToolGrideView.class);
		m.performItemClick(m.getChildAt(i), i, i);
		idle(500);
		return m;
	}
}
