// Stand-in for the maker's base library (solrano.*), which cannot be had: only the members this app calls.
package solrano.base.gy;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

import solrano.base.config.BaseGlobal;
import solrano.base.view.TitleBarC;
import solrano.coustom.view.ListViewLM;
import solrano.coustom.view.PopupDialog;

/**
 * Screen base: mMainBase (root) holds mLLaddin (top bar) over a ViewFlipper of pages. onCreate
 * then calls initViewFliper, initView, initData, initAction in that order.
 */
public abstract class GyActivity extends Activity {
	/* every open screen, for exitSystem */
	private static final List<GyActivity> sActivities = new ArrayList<GyActivity>();

	protected LinearLayout mMainBase;
	protected LinearLayout mLLaddin;
	protected TitleBarC mTitleBarC;
	protected Activity mSelfAct;
	protected PopupDialog mPopupDialog;
	private ViewFlipper mViewFlipper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSelfAct = this;
		sActivities.add(this);
		mMainBase = new LinearLayout(this);
		mMainBase.setOrientation(LinearLayout.VERTICAL);
		mLLaddin = new LinearLayout(this);
		mLLaddin.setOrientation(LinearLayout.VERTICAL);
		mMainBase.addView(mLLaddin, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mViewFlipper = new ViewFlipper(this);
		mMainBase.addView(mViewFlipper, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(mMainBase);
		mTitleBarC = new TitleBarC(this);
		listenTitleBarC(mTitleBarC.mButtonLeft, 0);
		listenTitleBarC(mTitleBarC.mCenterLl, 1);
		listenTitleBarC(mTitleBarC.mButtonRight, 2);
		initViewFliper();
		initView();
		initData();
		initAction();
	}

	private void listenTitleBarC(View v, final int index) {
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				OnTitleBarCItemClick(view, index);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		setRequestedOrientation(BaseGlobal.getCustomOrientation() == 2
				? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	protected void onDestroy() {
		sActivities.remove(this);
		if (mPopupDialog != null && mPopupDialog.isShowing())
			mPopupDialog.dismiss();
		super.onDestroy();
	}

	protected abstract void initViewFliper();

	protected abstract void initView();

	protected abstract void initData();

	protected abstract void initAction();

	/** Title bar taps: index 0 left button, 1 centre, 2 right button. */
	protected void OnTitleBarCItemClick(View v, int index) {
	}

	/** Builds mPopupDialog, the bottom menu; true when built. */
	protected boolean creatCustomMenu() {
		return false;
	}

	/** The extras the screen was started with. */
	protected Bundle getBundle() {
		return getIntent().getExtras();
	}

	public ViewFlipper getViewFlipper() {
		return mViewFlipper;
	}

	/** Adds a page to the ViewFlipper. */
	public void addView(View view) {
		mViewFlipper.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Shows page n. */
	public void show(int n) {
		mViewFlipper.setDisplayedChild(n);
	}

	/** Shows the bottom menu (callers pass 2), building it first if needed, or hides it when shown. */
	public void switchShowState(int which) {
		if (mPopupDialog == null)
			creatCustomMenu();
		if (mPopupDialog == null)
			return;
		if (mPopupDialog.isShowing())
			mPopupDialog.dismiss();
		else
			mPopupDialog.showAtBottom(mMainBase);
	}

	/** Closes every open screen of the app. */
	public void exitSystem() {
		for (GyActivity a : new ArrayList<GyActivity>(sActivities))
			a.finish();
	}

	/** Registers a list; when this screen is its OnLoadMoreListener, the list asks it for next pages. */
	public void addListViewLM(ListViewLM list) {
		if (this instanceof ListViewLM.OnLoadMoreListener)
			list.setOnLoadMoreListener((ListViewLM.OnLoadMoreListener) this);
	}
}
