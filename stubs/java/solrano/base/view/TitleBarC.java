// Stand-in for the maker's base library (solrano.*), which cannot be had: only the members this app calls.
package solrano.base.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Title bar: left button, centre text, right button. GyActivity routes their clicks. */
public class TitleBarC extends LinearLayout {
	public LinearLayout mLeftLl;
	public Button mButtonLeft;
	public LinearLayout mCenterLl;
	private TextView mCenterTv;
	public Button mButtonRight;

	public TitleBarC(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(0xFF2B4C7E);
		setMinimumHeight((int) (48 * context.getResources().getDisplayMetrics().density));
		mLeftLl = new LinearLayout(context);
		mLeftLl.setGravity(Gravity.CENTER_VERTICAL);
		mButtonLeft = newButton(context);
		mLeftLl.addView(mButtonLeft, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(mLeftLl, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mCenterLl = new LinearLayout(context);
		mCenterLl.setGravity(Gravity.CENTER);
		mCenterTv = new TextView(context);
		mCenterTv.setTextColor(Color.WHITE);
		mCenterTv.setTextSize(20);
		mCenterTv.setSingleLine(true);
		mCenterLl.addView(mCenterTv);
		LayoutParams clp = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
		clp.weight = 1;
		addView(mCenterLl, clp);
		mButtonRight = newButton(context);
		addView(mButtonRight, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private static Button newButton(Context context) {
		Button b = new Button(context);
		b.setTextColor(Color.WHITE);
		b.setBackgroundDrawable(null);
		b.setPadding(12, 6, 12, 6);
		return b;
	}

	/** Side ints are drawables for the buttons' backgrounds; 0 or -1 means none. */
	public void setText(int left, String center, int right) {
		setButton(mButtonLeft, left);
		mCenterTv.setText(center == null ? "" : center);
		setButton(mButtonRight, right);
	}

	/** As above, the centre given as a string id (0 or -1: no text). */
	public void setText(int left, int center, int right) {
		setText(left, center > 0 ? getContext().getString(center) : "", right);
	}

	private static void setButton(Button b, int drawable) {
		if (drawable > 0)
			b.setBackgroundResource(drawable);
		else
			b.setBackgroundDrawable(null);
	}
}
