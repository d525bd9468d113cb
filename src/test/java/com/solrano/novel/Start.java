package com.solrano.novel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start: runs the launcher under Robolectric, builds each screen it starts as Android
 * would and prints the screen it lands on. -Dsteps="tap:TEXT,key:back,..." then acts as a user:
 * tap:TEXT[@n] taps the n-th shown view with that text (row, button, menu item, dialog button),
 * key:back|menu presses a key, read:tap|double taps the reader's text, scroll:Y scrolls it to Y px, seek:N moves a seek bar,
 * wait lets network work finish, start starts the app again.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	static Toast lastToast;

	@Test
	public void run() throws Exception {
		step("start");
		for (String s : System.getProperty("steps", "").split(","))
			if (!s.trim().isEmpty()) {
				System.out.println("> " + s.trim());
				step(s.trim());
			}
	}

	static void step(String s) throws Exception {
		String arg = s.contains(":") ? s.substring(s.indexOf(':') + 1) : "";
		if (s.equals("start")) {
			stack.clear();
			// A phone that is tapped is in touch mode: keys go to the screen, not to a focused view.
			ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
			Robolectric.buildActivity(StartActivity.class).setup();
		} else if (s.equals("wait")) {
			for (int i = 0; i < 30; i++) {
				Thread.sleep(100);
				Flow.idle(100);
				if (!stack.isEmpty())
					Flow.frame(top());
			}
		} else if (s.startsWith("key:")) {
			int code = arg.equals("menu") ? KeyEvent.KEYCODE_MENU : KeyEvent.KEYCODE_BACK;
			// Back goes first to an open popup that takes focus, and closes it.
			PopupWindow focused = null;
			for (PopupWindow p : popups())
				if (p.isFocusable())
					focused = p;
			if (focused != null && code == KeyEvent.KEYCODE_BACK) {
				focused.dismiss();
			} else {
				View decor = top().getWindow().getDecorView();
				decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
				decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
			}
		} else if (s.startsWith("read:")) {
			com.solrano.customview.ReadSpace rs = Flow.space(top());
			(arg.equals("double") ? rs.getOnDoubleClickListener() : rs.getOnClickListener()).onClick(rs);
		} else if (s.startsWith("scroll:")) {
			Flow.space(top()).scrollTo(0, Integer.parseInt(arg));
		} else if (s.startsWith("seek:")) {
			List<View> found = new ArrayList<>();
			for (View root : roots())
				collect(root, SeekBar.class, null, found);
			((SeekBar) found.get(0)).setProgress(Integer.parseInt(arg));
		} else if (s.startsWith("tap:")) {
			String[] t = arg.split("@");
			List<View> found = new ArrayList<>();
			for (View root : roots())
				collect(root, TextView.class, t[0], found);
			int n = t.length > 1 ? Integer.parseInt(t[1]) : 0;
			if (n < found.size())
				tap(found.get(n));
			else
				System.out.println("(not on the screen: " + arg + ")");
		}
		Flow.idle(1000);
		follow();
		if (!stack.isEmpty())
			Flow.frame(top());
		print();
	}

	static Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	/** Builds each started screen on top of the last, and drops finished ones, as Android would. */
	static void follow() throws Exception {
		Intent i;
		while ((i = shadowOf(Flow.app()).getNextStartedActivity()) != null) {
			if (i.getComponent() == null) {
				System.out.println("asks Android to open: " + i.getData() + " (" + i.getType() + ")");
				continue;
			}
			Class<? extends Activity> c = Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class);
			int k = stack.size() - 1;
			while (k >= 0 && !c.isInstance(stack.get(k).get()))
				k--;
			for (int j = k; (i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && j >= 0 && j < stack.size(); j++)
				stack.get(j).get().finish();
			if (!stack.isEmpty() && !top().isFinishing())
				stack.get(stack.size() - 1).pause().stop();
			stack.add(Robolectric.buildActivity(c, i).setup());
			Flow.idle(1000);
		}
		boolean topGone = false;
		for (int j = stack.size() - 1; j >= 0; j--)
			if (stack.get(j).get().isFinishing()) {
				topGone |= j == stack.size() - 1;
				ActivityController<? extends Activity> a = stack.remove(j);
				if (j == stack.size())
					a.pause();
				a.stop().destroy();
			}
		if (topGone && !stack.isEmpty())
			stack.get(stack.size() - 1).restart().resume();
		Flow.idle(1000);
	}

	/** The views a user sees: the top screen, its open popups and the open dialog. */
	static List<View> roots() throws Exception {
		List<View> r = new ArrayList<>();
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		if (d != null && d.isShowing())
			r.add(d.getWindow().getDecorView());
		if (stack.isEmpty())
			return r;
		for (PopupWindow p : popups())
			r.add(p.getContentView());
		r.add(top().getWindow().getDecorView());
		return r;
	}

	/** The top screen's open popups. */
	static List<PopupWindow> popups() throws Exception {
		List<PopupWindow> r = new ArrayList<>();
		for (Class<?> c = top().getClass(); c != Activity.class; c = c.getSuperclass())
			for (Field f : c.getDeclaredFields())
				if (PopupWindow.class.isAssignableFrom(f.getType())) {
					f.setAccessible(true);
					PopupWindow p = (PopupWindow) f.get(top());
					if (p != null && p.isShowing())
						r.add(p);
				}
		return r;
	}

	static void collect(View v, Class<?> c, String text, List<View> out) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (c.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString().trim())))
			out.add(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			collect(((ViewGroup) v).getChildAt(i), c, text, out);
	}

	/** Taps the view: an item of a list or grid, else the nearest view that listens for clicks. */
	static void tap(View v) {
		for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
			if (c.hasOnClickListeners()) {
				c.performClick();
				return;
			}
			if (c.getParent() instanceof AdapterView) {
				AdapterView<?> av = (AdapterView<?>) c.getParent();
				int pos = av.getPositionForView(c);
				av.performItemClick(c, pos, av.getItemIdAtPosition(pos));
				return;
			}
		}
	}

	static void print() throws Exception {
		if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != lastToast) {
			lastToast = ShadowToast.getLatestToast();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		if (stack.isEmpty()) {
			System.out.println("[no screen open: the app is closed]");
			return;
		}
		com.solrano.customview.ReadSpace rs = Flow.space(top());
		System.out.println("[" + top().getClass().getSimpleName() + "]"
				+ (top().getWindow().getAttributes().screenBrightness >= 0 ? " brightness "
						+ top().getWindow().getAttributes().screenBrightness : "")
				+ (top().getRequestedOrientation() == 0 ? " landscape" : "")
				+ (rs != null ? " text size " + rs.getTextSize() + "px, scrolled to " + rs.getScrollY() : ""));
		for (View root : roots()) {
			List<View> texts = new ArrayList<>();
			collect(root, TextView.class, null, texts);
			for (View t : texts) {
				String s = ((TextView) t).getText().toString().replace('\n', ' ').trim();
				if (!s.isEmpty())
					System.out.println((t.isSelected() ? "* " : "  ") + (s.length() > 60 ? s.substring(0, 60) + "…(" + s.length() + ")" : s));
			}
		}
	}
}
