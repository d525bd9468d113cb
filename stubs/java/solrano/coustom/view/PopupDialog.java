// Stand-in for the maker's base library (solrano.*), which cannot be had: only the members this app calls.
package solrano.coustom.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/** A popup at the bottom of the screen holding the views added to it. */
public class PopupDialog extends PopupWindow {
	private LinearLayout mLayout;

	public PopupDialog(Context context) {
		super(context);
		mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		setContentView(mLayout);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0));
	}

	public void addView(View view) {
		mLayout.addView(view);
	}

	public void setPadding(int padding) {
		mLayout.setPadding(padding, padding, padding, padding);
	}

	/** Shows it at the bottom of the window that holds parent. */
	public void showAtBottom(View parent) {
		showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
