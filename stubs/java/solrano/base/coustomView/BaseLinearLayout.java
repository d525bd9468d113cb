// Stand-in for the maker's base library (solrano.*), which cannot be had: only the members this app calls.
package solrano.base.coustomView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/** A LinearLayout built by initView, initData and initAction, called from the constructor. */
public abstract class BaseLinearLayout extends LinearLayout {
	private View mInnerView;

	public BaseLinearLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
		initView();
		initData();
		initAction();
	}

	protected abstract void initView();

	protected abstract void initData();

	protected abstract void initAction();

	/** Inflates the layout into this view. */
	public View inflate(int layout) {
		return LayoutInflater.from(getContext()).inflate(layout, this, true);
	}

	public void setInnerView(View view) {
		mInnerView = view;
	}

	public View getInnerView() {
		return mInnerView;
	}
}
