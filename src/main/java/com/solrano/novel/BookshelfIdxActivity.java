/*
 * Bookshelf home screen: shows the books of the application's bookshelf, opens a tapped book
 * through BllBookInfo, and hosts an ads bar, a popup menu and an exit confirmation. A
 * GetAdsDifferentFrom task may call back to reveal the right title button and turn the popup menu
 * into a two-item menu. Because that callback can arrive before or after the popup is first built,
 * isDisplayAds records it and creatCustomMenu applies it when it builds the menu. onDestroy saves
 * the settings and resets application-wide ad flags that ChapterIdxActivity reads.
 */
package com.solrano.novel;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.solrano.adapter.BookBriefAdapter;
import com.solrano.ads.R;
import com.solrano.ads.view.AdsBar;
import com.solrano.application.NovelApplication;
import com.solrano.bll.BllBookInfo;
import com.solrano.customview.ToolGrideView;
import com.solrano.novel.ads.NovelAdsAct;
import com.solrano.task.GetAdsDifferentFrom;
import com.solrano.util.SettingUntil;

import solrano.base.gy.GyActivity;
import solrano.base.utils.Util;
import solrano.coustom.view.CustomDialog;
import solrano.coustom.view.ListViewLM;
import solrano.coustom.view.PopupDialog;

/**
 * 书柜首页界面
 * 
 * 
 */

public class BookshelfIdxActivity extends GyActivity implements
		AdapterView.OnItemClickListener {
	private BookBriefAdapter mBookshelfAdapter;
	private ListViewLM mListViewLm;
	private AdsBar mAdsBar;
    /**
     * Set by the ads callback and read when the popup menu is built later, so a callback that
     * arrives early is not lost.
     */
    private boolean isDisplayAds = false;

	@Override
	protected void initViewFliper() {
		getViewFlipper().setPadding(0, 0, 0, 0);
		mListViewLm = new ListViewLM(this);
		mListViewLm.mListView.setDivider(null);
		addView(mListViewLm);
		addListViewLM(mListViewLm);
	}

	@Override
	protected void initView() {
		mMainBase.setBackgroundResource(R.drawable.bookindex_bg);
		initTitleBar();
		mLLaddin.addView(mTitleBarC);
		// 广告模块
		mAdsBar = new AdsBar(this);
		mAdsBar.loadAds(true);
		mAdsBar.show();
		mLLaddin.addView(mAdsBar);
	}

	/*
	 * 初始化标题栏
	 */
	public void initTitleBar() {
		mTitleBarC.setText(0, -1, 0);
		mTitleBarC.mButtonLeft.setBackgroundDrawable(null);
		mTitleBarC.mButtonLeft.setTextSize(21);
		mTitleBarC.mButtonLeft.setSingleLine(true);
		mTitleBarC.mButtonLeft.setEllipsize(TextUtils.TruncateAt.END);
		// The left and centre containers get zero width and split their shared space 9:1 by
		// weight; for example 300 px between them gives 270 px to the book title and 30 px to the
		// centre.
		LinearLayout.LayoutParams leftParam = new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.FILL_PARENT);
		leftParam.weight = 9.0F;
		mTitleBarC.mLeftLl.setLayoutParams(leftParam);
		mTitleBarC.mButtonLeft.setGravity(Gravity.LEFT);
		mTitleBarC.mButtonLeft.setTextColor(getResources().getColor(
				R.color.title_text));
		mTitleBarC.mButtonLeft.setShadowLayer(1, 0, 0,
				getResources().getColor(R.color.title_text_shadow));

		LinearLayout.LayoutParams centerParam = new LinearLayout.LayoutParams(
				0, ViewGroup.LayoutParams.FILL_PARENT);
		centerParam.weight = 1.0F;
		mTitleBarC.mCenterLl.setLayoutParams(centerParam);

		// 右边按钮
		mTitleBarC.mButtonRight.setText(R.string.menu_bk_more);
		mTitleBarC.mButtonRight.setTextColor(getResources().getColor(
				R.color.title_text));
		mTitleBarC.mButtonRight.setShadowLayer(1, 0, 0,
				getResources().getColor(R.color.title_text_shadow));
		mTitleBarC.mButtonRight.setTextSize(17);
		
		// The right button is hidden just below and only toDisplayAds makes it visible, so it
		// appears only when the task calls back.
		new GetAdsDifferentFrom(mSelfAct, new GetAdsDifferentFrom.OnDisplayAds() {
			@Override
			public void displayAds() {
                isDisplayAds = true;
                toDisplayAds();
			}
		}).execute();
		mTitleBarC.mButtonRight.setVisibility(View.GONE);
	}

	@Override
	protected void OnTitleBarCItemClick(View v, int index) {
		switch (index) {
		case 2:
			// Index 2 opens NovelAdsAct, the same screen as the first item of the two-item menu.
			startActivity(new Intent(mSelfAct, NovelAdsAct.class));
			break;
		}
	}

	@Override
	protected void initData() {
		Util.recodeSysPreBrightness(this);
		// The title comes from the bookshelf, so initData needs the title bar built in initView
		// first.
		mTitleBarC.mButtonLeft.setText(NovelApplication.instance()
				.getBookshelf().getTitle());
		// The adapter and onItemClick both use the bookshelf's bookList, so a tapped position
		// indexes the same entry the row shows.
		mBookshelfAdapter = new BookBriefAdapter(this, NovelApplication
				.instance().getBookshelf().bookList);
		mListViewLm.setAdapter(mBookshelfAdapter, false);
	}

	@Override
	protected void initAction() {
		mBookshelfAdapter.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		BllBookInfo.analysisAndExecute(this, NovelApplication.instance()
				.getBookshelf().bookList.get(position).getPath());
	}
	@Override
	protected void onDestroy(){
		SettingUntil.saveSetting(this, NovelApplication.instance().getSettingEntity());
		// Setting this back to true makes ChapterIdxActivity show its ads bar again after the user
		// closed it; the static fetch flag is cleared too, and both happen before
		// super.onDestroy().
		NovelApplication.instance().loadChapterIdxActivityAds = true;
        GetAdsDifferentFrom.isNoveAdsGetFrom = false;
		super.onDestroy();
	}
	
	/**
	 * Both stay null until creatCustomMenu first runs, which is why toDisplayAds checks mMenu
	 * before changing it.
	 */
	private ToolGrideView.ToolAdapter mMenuAdapter;
	private ToolGrideView mMenu;
	/*
	 * (non-Javadoc)
	 * 
	 * @see solrano.base.gy.GyActivity#creatCustomMenu()
	 */
	@Override
	protected boolean creatCustomMenu() {
		// The popup and its menu are built only once; later calls reuse the dialog held by the
		// base class.
		if (mPopupDialog == null) {
			mMenu = new ToolGrideView(this);
			mMenu.setGravity(Gravity.CENTER);
			mMenu.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			mMenu.setBackgroundResource(R.drawable.menu_bg);
			mMenu.setNumColumns(1);
			mMenuAdapter = new ToolGrideView.ToolAdapter(this, new int[] { R.string.quit },
					new int[] { R.drawable.m_quit });
			mMenu.setAdapter(mMenuAdapter);
			mMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterview, View view,
						int index, long l) {
					switch (index) {
					case 0:
						exitSystem();
						break;
					}
					mPopupDialog.dismiss();
				}
			});
			mMenu.setLongClickable(true);
			// Pressing MENU while the popup is showing closes it and consumes the key; any other
			// key passes through.
			mMenu.setOnKeyListener(new View.OnKeyListener() {
				/* 监听menu按钮，当显示的时候，监听到就隐藏 */
				public boolean onKey(View view, int keycode, KeyEvent keyevent) {
					if (keyevent.getAction() == KeyEvent.ACTION_DOWN
							&& keycode == KeyEvent.KEYCODE_MENU
							&& mPopupDialog != null
							&& mPopupDialog.isShowing()) {
						mPopupDialog.dismiss();
						return true;
					}
					return false;
				}
			});
			mPopupDialog = new PopupDialog(mSelfAct);
			mPopupDialog.addView(mMenu);
			mPopupDialog.setPadding(0);
            // Applies the two-item menu when the ads callback already fired before this popup
            // existed.
            if(isDisplayAds)toDisplayAds();
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent keyevent) {
		// Back never leaves directly: it opens a confirmation dialog and consumes the key, and
		// exitSystem runs only from the OK callback.
		if (keycode == KeyEvent.KEYCODE_BACK) {
			new CustomDialog(mSelfAct)
					.setCustomTitle("退出提示")
					.setCustomMsg("退出程序，确认吗?")
					.setOnOKClickListener(
							new CustomDialog.CustomDialogCallback() {
								@Override
								public void call(String[] textInputed) {
									exitSystem();
								}

							}).show();
			return true;
		}
		return super.onKeyDown(keycode, keyevent);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Every options-menu request goes through switchShowState(2) of the base class, and
		// returning true keeps the menu enabled.
		switchShowState(2);
		return true;
	}

    /**
     * Shows the right title button and, when the popup exists, rebuilds it with two columns. The
     * listener must be replaced along with the adapter because the indices change: 0 is now the
     * software screen and 1 is quit, where 0 used to be quit.
     */
    private void toDisplayAds(){
        mTitleBarC.mButtonRight.setVisibility(View.VISIBLE);
        if(mMenu != null){
            mMenu.setNumColumns(2);
            mMenuAdapter = new ToolGrideView.ToolAdapter(this, new int[] {
                    R.string.menu_softwares, R.string.quit },
                    new int[] { R.drawable.m_software,
                            R.drawable.m_quit });
            mMenu.setAdapter(mMenuAdapter);
            mMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterview, View view,
                                        int index, long l) {
                    switch (index) {
                        case 0:
                            startActivity(new Intent(mSelfAct, NovelAdsAct.class));
                            break;
                        case 1:
                            exitSystem();
                            break;
                    }
                    mPopupDialog.dismiss();
                }
            });
        }
    }
}
