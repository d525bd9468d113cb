/*
 * Shows a book's text in a ReadSpace view and switches between a full-screen reading mode and a
 * tool mode that shows a top title bar and an eight-item bottom menu. Setup runs through the
 * GyActivity hooks: initViewFliper builds the view tree, initView and initData configure it and
 * bind a BllNovelContent to the ReadSpace, and initAction wires the click handlers. Day/night
 * brightness, auto scroll and screen orientation are kept as two-bit fields of one int,
 * mDefaultState. Menu clicks, tryStopScroll and onScrollToEnd change those fields and keep the
 * menu labels and the screen wake lock in step with them. Text size and the night flag are read
 * from and written to the application's setting entity.
 */
package com.solrano.novel;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.solrano.ads.R;
import com.solrano.application.NovelApplication;
import com.solrano.bll.BllNovelContent;
import com.solrano.config.ConstantConfig;
import com.solrano.customview.ReadSpace;
import com.solrano.customview.SeekBarPopupDialog;
import com.solrano.customview.ToolGrideView;
import com.solrano.entity.BookMark;
import com.solrano.novel.ads.NovelAdsAct;
import com.solrano.task.GetAdsDifferentFrom;
import com.solrano.util.AnimUntil;

import solrano.base.config.BaseGlobal;
import solrano.base.gy.GyActivity;
import solrano.base.utils.Util;

public class ReadTextActivity extends GyActivity implements AdapterView.OnItemClickListener,
		SeekBar.OnSeekBarChangeListener, ReadSpace.OnLayoutListener, ReadSpace.OnScrollToEndListener
{
	public static final String KEY_PATH = "path";
	/* 是否显示的是广告内容 */
	private boolean displayAds = false;// 默认是功能界面
	private Button mNextChapterBtn;
	private ReadSpace mReadSpace;
	private BllNovelContent mBllNovelContent;
	private RelativeLayout mMainRelativeLayout;
	private ToolGrideView mMenu;
	private ToolGrideView.ToolAdapter mMenuAdapter;
	private SeekBarPopupDialog mSeekbarDialog;
	/**
	 * Character offset of the last bookmark saved from the title bar, used to refuse a second
	 * bookmark at the same spot; -1 means none yet.
	 */
	private int lastMarkChafOff = -1;
	/* 无状态 */
	public static final int NO_STATE = 0x0;
	/* 模式 */
	public static final int MODEL_MASK = 0x3;
	/* 白天模式 */
	public static final int DAYTIME_MODE = 0x1;
	/* 黑夜模式 */
	public static final int NIGHT_MODE = 0x2;
	/* 滚动 */
	public static final int SCROLL_MASK = 0xC;
	/**
	 * mDefaultState packs three fields: mode in bits 0-1, scroll in bits 2-3 and rotation in bits
	 * 4-5. Each field holds exactly one of its two one-bit values, so the default is 0x1 | 0x4 |
	 * 0x10 = 0x15.
	 */
	private static final int SCROLL_SHIFT = 2;
	/* 开启滚动 */
	public static final int SCROLL_ING = 0x8;
	/* 关闭滚动 */
	public static final int SCROLL_FALSE = 0x4;

	/* 横屏竖屏 */
	public static final int SCREEN_ROTATE_MASK = 0x30;
	private static final int SCREEN_ROTATE_SHIFT = 4;
	/* 竖屏 */
	public static final int SCREEN_PORTRAIT = 0x10;
	/* 横屏 */
	public static final int SCREEN_LANDSCAPE = 0x20;

	/* 状态机个属性的偏移量 */
	private static final int MODEL_SHIFT = 0x0;
	/**
	 * Bounds of the text-size range that the seek bar's 0-100 progress is mapped onto linearly.
	 */
	private static final float MIN_TEXT_SIZE = 10f;
	private static final float MAX_TEXT_SIZE = 70f;
	/* 默认模式 */
	private int mDefaultState = DAYTIME_MODE | SCROLL_FALSE | SCREEN_PORTRAIT;

	// 横屏竖屏切换要重新计算页面上的数据的参数：
	private boolean isReadSpaceChangeLayout = false;
	PowerManager powerManager = null;
	/**
	 * Full wake lock that is acquired only when auto scroll starts, and released when scrolling
	 * stops or reaches the end.
	 */
	PowerManager.WakeLock wakeLock = null;

	@Override
	protected void initViewFliper() {
		// The RelativeLayout wraps the ReadSpace so that the title bar can later be pinned to its
		// top and the menu to its bottom, as overlays on the text.
		mReadSpace = new ReadSpace(this);
		mMainRelativeLayout = new RelativeLayout(this);
		mMainRelativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		mMainRelativeLayout.addView(mReadSpace);
		addView(mMainRelativeLayout);
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
	}

	@Override
	protected void initView() {
		initTitleBar();
		// Depends on mReadSpace and mMainRelativeLayout, which initViewFliper creates, so it must
		// run after that hook.
		mMainBase.setBackgroundResource(R.drawable.readspace_bg);
		mReadSpace.setClickable(true);
		mNextChapterBtn = new Button(this);
		mNextChapterBtn.setBackgroundResource(R.drawable.layout_bg);
		mNextChapterBtn.setText(getResources().getString(R.string.next_chapter));
		mNextChapterBtn.setTextSize(20);
		mNextChapterBtn.setTextColor(getResources().getColor(R.color.next_text));
		mNextChapterBtn.setShadowLayer(1, 0, 0, getResources().getColor(R.color.next_text_shadow));
		// The next-chapter button sits in the ReadSpace's bottom layout, so it is part of the text
		// area and not of the tool overlay.
		mReadSpace.mBttomLayout.addView(mNextChapterBtn, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		initSeekBar();
		initMenuPopup();
	}

	/**
	 * 实例化标题
	 */
	public void initTitleBar() {
		mTitleBarC.setText(0, "", 0);
		mTitleBarC.mButtonRight.setText(R.string.menu_bk_add_mark);
		mTitleBarC.mButtonRight.setTextColor(getResources().getColor(R.color.title_text));
		mTitleBarC.mButtonRight.setShadowLayer(1, 0, 0, getResources().getColor(
				R.color.title_text_shadow));
		mTitleBarC.mButtonRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bt_add_bkm,
				0);
		mTitleBarC.mButtonRight.setCompoundDrawablePadding(2);
		mTitleBarC.mButtonRight.setTextSize(17);
		mTitleBarC.mButtonLeft.setBackgroundDrawable(null);
		mTitleBarC.mButtonLeft.setTextSize(21);
		mTitleBarC.mButtonLeft.setSingleLine(true);
		mTitleBarC.mButtonLeft.setGravity(Gravity.LEFT);
		LinearLayout.LayoutParams leftParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.FILL_PARENT);
		// The 9:1 weights against the centre area give the left button, which shows the chapter
		// title, about 90% of the bar, and long titles are cut with an ellipsis.
		leftParam.weight = 9;
		mTitleBarC.mLeftLl.setLayoutParams(leftParam);
		mTitleBarC.mButtonLeft.setEllipsize(TextUtils.TruncateAt.END);
		mTitleBarC.mButtonLeft.setTextColor(getResources().getColor(R.color.title_text));
		mTitleBarC.mButtonLeft.setGravity(Gravity.LEFT);
		mTitleBarC.mButtonLeft.setShadowLayer(1, 0, 0, getResources().getColor(
				R.color.title_text_shadow));
		// The bar starts hidden and is only shown by the appearToolMode animation.
		mTitleBarC.setVisibility(View.GONE);
		LinearLayout.LayoutParams centerParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.FILL_PARENT);
		centerParam.weight = 1;
		mTitleBarC.mCenterLl.setLayoutParams(centerParam); // 平分左边

		RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titleLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mMainRelativeLayout.addView(mTitleBarC, titleLp);
	}

	/**
	 * 实例化进度条
	 */
	public void initSeekBar() {
		mSeekbarDialog = new SeekBarPopupDialog(this);
		// Inverse of the mapping in onProgressChanged. For example, a stored size of 25 gives (25
		// - 10) * 100 / 60 = 25, and the int cast truncates any fraction.
		int progress = (int) ((NovelApplication.instance().getSettingEntity().getTextSize() - MIN_TEXT_SIZE)
				* 100.0f / (MAX_TEXT_SIZE - MIN_TEXT_SIZE));
		mSeekbarDialog.mainLayout.setBackgroundResource(R.drawable.menu_bg);
		mSeekbarDialog.setProgress(progress);
		mSeekbarDialog.setOnSeekBarChangeListener(this);
		mSeekbarDialog.setOutsideTouchable(false);
		mSeekbarDialog.setUdapterText((int) NovelApplication.instance().getSettingEntity()
				.getTextSize()
				+ "ps");
	}

	/**
	 * 底部菜单
	 */
	public void initMenuPopup() {
		mMenu = new ToolGrideView(this);
		mMenu.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		// Positions here are the indexes that onItemClick switches on. Item 5 shows help until the
		// ads check replaces this adapter.
		mMenuAdapter = new ToolGrideView.ToolAdapter(this, new int[]{R.string.menu_bk_mark, R.string.menu_set_text,
				R.string.menu_mode_night, R.string.menu_start_scroll, R.string.menu_bk_chapterlist,
				R.string.menu_help, R.string.menu_screen_direction, R.string.quit}, new int[]{
				R.drawable.m_book, R.drawable.m_text, R.drawable.m_night, R.drawable.m_scroll,
				R.drawable.m_menu, R.drawable.m_software, R.drawable.m_rotation, R.drawable.m_quit});
		mMenu.setAdapter(mMenuAdapter);
		mMenu.setBackgroundResource(R.drawable.menu_bg);
		mMenu.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams menuLp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		menuLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mMainRelativeLayout.addView(mMenu, menuLp);
		// 检测软件库，决定是否显示软件库广告
		new GetAdsDifferentFrom(mSelfAct, new GetAdsDifferentFrom.OnDisplayAds()
		{
			@Override
			public void displayAds() {
				ReadTextActivity.this.displayAds = true;
				toDisplayAds();
			}
		}).execute();
	}

	/**
	 * 显示广告
	 */
	private void toDisplayAds() {
		mMenuAdapter = new ToolGrideView.ToolAdapter(this, new int[]{R.string.menu_bk_mark, R.string.menu_set_text,
				R.string.menu_mode_night, R.string.menu_start_scroll, R.string.menu_bk_chapterlist,
				R.string.menu_softwares, R.string.menu_screen_direction, R.string.quit}, new int[]{
				R.drawable.m_book, R.drawable.m_text, R.drawable.m_night, R.drawable.m_scroll,
				R.drawable.m_menu, R.drawable.m_software, R.drawable.m_rotation, R.drawable.m_quit});
		mMenu.setAdapter(mMenuAdapter);
		// The fresh adapter has the default labels: items 2 and 3 get the current state back.
		if( (mDefaultState & MODEL_MASK) == NIGHT_MODE )
			mMenuAdapter.updateItem(2, R.string.menu_mode_bright, R.drawable.m_normal);
		if( (mDefaultState & SCROLL_MASK) == SCROLL_ING )
			mMenuAdapter.updateItem(3, R.string.menu_stop_scroll, R.drawable.m_stop);
	}

	/**
	 * 填充数据
	 */
	@Override
	protected void initData() {
		// The stored flag is read inverted: false means night, here and in onResume, onPause and
		// onItemClick. The mode field is then switched from its day default to night, and the menu
		// item offers the bright mode.
		if( !NovelApplication.instance().getSettingEntity().isNightMode() )
		{
			mMenuAdapter.updateItem(2, R.string.menu_mode_bright, R.drawable.m_normal);
			mDefaultState = (mDefaultState & ~MODEL_MASK) | NIGHT_MODE;
		}
		BookMark bookMark = NovelApplication.instance().getBookMark();
		// The bookmark is consumed here, so the flag is cleared and onResume will not apply the
		// same bookmark again.
		NovelApplication.instance().setNewBookMark(false);
		mBllNovelContent = new BllNovelContent(this, NovelApplication.instance().getBookInfo(),
				bookMark);
		updateHaveNextChapterViewtype(mBllNovelContent.haveNextChapter());
		NovelApplication.instance().setNewBookInfo(false);
		mReadSpace.boundBll(mBllNovelContent);
		mReadSpace.mReadTextView.setTextSize(NovelApplication.instance().getSettingEntity()
				.getTextSize());
		// Called after boundBll and setTextSize, so the first layout uses the bound content and
		// the stored size.
		mBllNovelContent.invalidate(true);
		mTitleBarC.mButtonLeft.setText(mBllNovelContent.getBookChapter().getName() + " "
				+ mBllNovelContent.getBookChapter().getInfo());
	}

	/**
	 * 设置动作了
	 */
	@Override
	protected void initAction() {
		mReadSpace.setOnLayoutListener(this);
		mReadSpace.setmOnScrollToEndListener(this);
		mReadSpace.setOnDoubleClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// A double click only opens the tools from reading mode, and a single click only
				// closes them. Together they give one gesture for each direction.
				if( isReadMode )
				{
					switchoverReadAndTool();
				}
			}
		});
		mReadSpace.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				if( !isReadMode )
				{
					switchoverReadAndTool();
				}
			}
		});
		mMenu.setOnItemClickListener(this);
		mNextChapterBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// At the last chapter the same button leaves for the bookshelf. Its label was
				// already switched by updateHaveNextChapterViewtype.
				if( mBllNovelContent.haveNextChapter() )
				{
					mBllNovelContent.nextChapter();
					mTitleBarC.mButtonLeft.setText(mBllNovelContent.getBookChapter().getName() + " "
							+ mBllNovelContent.getBookChapter().getInfo());
					updateHaveNextChapterViewtype(mBllNovelContent.haveNextChapter());
				}
				else
				{
					mSelfAct.startActivity(new Intent(mSelfAct, BookshelfIdxActivity.class));
				}
			}
		});
	}

	@Override
	protected void onResume() {
		getBundle();
		// With the inverted flag, false means night, so the night brightness is re-applied on each
		// resume and then undone in onPause.
		if( !NovelApplication.instance().getSettingEntity().isNightMode() )
		{
			Util.setNightBrightModle(this);
		}
		// Complementing the field selects the case opposite the stored value. A portrait state
		// (0x10) gives ~0x15 & 0x30 = 0x20 and reaches SCREEN_LANDSCAPE, which passes 1. A
		// landscape state passes 2.
		switch( ~mDefaultState & SCREEN_ROTATE_MASK ) {
			case SCREEN_PORTRAIT:
				BaseGlobal.setCustomOrientation(2);
				break;
			case SCREEN_LANDSCAPE:
				BaseGlobal.setCustomOrientation(1);
				break;
		}
		// A bookmark that the application reports as new is applied here once, and then the flag
		// is cleared.
		if( NovelApplication.instance().isNewBookMark() )
		{
			BookMark bookMark = NovelApplication.instance().getBookMark();
			updateBookMark(bookMark);
			NovelApplication.instance().setNewBookMark(false);
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Stopping the scroll here also releases the wake lock, so the screen-on state does not
		// outlive the visible activity.
		tryStopScroll();
		BaseGlobal.setCustomOrientation(1);
		if( !NovelApplication.instance().getSettingEntity().isNightMode() )
		{
			Util.backToSysBrightModle(this);
		}
		if( ConstantConfig.isOpenReadRecord )
		{
			mBllNovelContent.saveBookRecord(this);
		}
		super.onPause();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The layout that follows the rotation will see this flag in onLayotAfter and scroll back
		// to the saved character offset.
		isReadSpaceChangeLayout = true;
		if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
		{
			// The menu has eight items, so landscape shows them in one row and portrait in two
			// rows of four.
			mMenu.setNumColumns(8);
		}
		else if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT )
		{
			mMenu.setNumColumns(4);
		}
	}

	/**
	 * 更新书签
	 * 
	 * @param bookMark
	 */
	public void updateBookMark(BookMark bookMark) {
		mBllNovelContent.changeBookMark(bookMark);
		updateHaveNextChapterViewtype(mBllNovelContent.haveNextChapter());
		mTitleBarC.mButtonLeft.setText(mBllNovelContent.getBookChapter().getName() + " "
				+ mBllNovelContent.getBookChapter().getInfo());
	}

	/**
	 * 更新下一章节的按钮
	 * 
	 * @param isHaveNext
	 */
	private void updateHaveNextChapterViewtype(boolean isHaveNext) {
		if( isHaveNext )
		{
			mNextChapterBtn.setText(getResources().getString(R.string.next_chapter));
			mNextChapterBtn.invalidate();
		}
		else
		{
			mNextChapterBtn.setText(getResources().getString(R.string.last_chapter));
			mNextChapterBtn.invalidate();
		}
	}

	/**
	 * 标题栏右按钮添加书签
	 */
	@Override
	protected void OnTitleBarCItemClick(View v, int index) {
		switch( index ) {
			case 2:
				// Compares the current offset with the last saved one, so that tapping twice at
				// the same position gives a notice instead of a duplicate bookmark.
				// lastMarkChafOff changes only when saveBookMark reports success.
				if( mReadSpace.getCharOff() == lastMarkChafOff )
				{
					Toast.makeText(this, R.string.bkmark_already_add, Toast.LENGTH_SHORT).show();
				}
				else
				{
					if( mBllNovelContent.saveBookMark() )
					{
						lastMarkChafOff = mReadSpace.charOff;
						Toast.makeText(this, R.string.save_bkmark_success, Toast.LENGTH_SHORT)
								.show();
					}
				}
				break;
		}
	}

	/**
	 * 按键-菜单当前浮动窗口
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch( position ) {
			case 0:// 书签管理
				startActivity(new Intent(this, BookMarkActivity.class));
				break;
			case 1:// 字体大小
				tryStopScroll();
				mReadSpace.getCharOff();
				mSeekbarDialog.showAtBottom();
				break;
			case 2:// 日夜间模式
				// Complementing the two-bit mode field yields the other value: in day mode ~0x1 &
				// 0x3 = 0x2 (NIGHT_MODE), so the click switches to night, and in night mode it
				// yields 0x1 and takes the else branch. The night setting is stored as false,
				// matching the inverted reading in initData.
				if( (~mDefaultState & MODEL_MASK) == NIGHT_MODE )
				{
					Util.setNightBrightModle(this);
					mMenuAdapter.updateItem(2, R.string.menu_mode_bright, R.drawable.m_normal);
					mDefaultState = (mDefaultState & ~MODEL_MASK) | NIGHT_MODE;
					NovelApplication.instance().getSettingEntity().setNightMode(false);
				}
				else
				{
					Util.backToSysBrightModle(this);
					mMenuAdapter.updateItem(2, R.string.menu_mode_night, R.drawable.m_night);
					mDefaultState = (mDefaultState & ~MODEL_MASK) | DAYTIME_MODE;
					NovelApplication.instance().getSettingEntity().setNightMode(true);
				}
				break;
			case 3:// 开启/关闭自动阅读
				// The same complement trick applies: while scrolling, ~0x8 & 0xC = 0x4, so the
				// scroll is stopped. When stopped, it gives 0x8 and scrolling starts with the
				// screen held on.
				if( (~mDefaultState & SCROLL_MASK) == SCROLL_FALSE )
				{
					tryStopScroll(true);
					mDefaultState = (mDefaultState & ~SCROLL_MASK) | SCROLL_FALSE;
				}
				else
				{
					mMenuAdapter.updateItem(3, R.string.menu_stop_scroll, R.drawable.m_stop);
					try {
						if( wakeLock != null )
							wakeLock.acquire();// 设置屏幕长亮
					} catch( Exception e ) {
					}
					mReadSpace.startScrollToEnd();
					mDefaultState = (mDefaultState & ~SCROLL_MASK) | SCROLL_ING;
				}
				break;
			case 4:// /目录索引
				startActivity(new Intent(this, ChapterIdxActivity.class));
				break;
			case 5:// /帮助、软件库
				if( displayAds )
				{
					startActivity(new Intent(mSelfAct, NovelAdsAct.class));
				}
				else
				{
					showHelp();
				}
				break;
			case 6:// /竖屏横屏切换
				tryStopScroll();
				mReadSpace.getCharOff();
				// Complementing toggles the orientation: a portrait state requests landscape, and
				// the reverse. Each case returns, so control neither falls through into case 7's
				// exitSystem nor reaches the appearReadMode call a second time.
				switch( ~mDefaultState & SCREEN_ROTATE_MASK ) {
					case SCREEN_PORTRAIT:
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						mDefaultState = (mDefaultState & ~SCREEN_ROTATE_MASK) | SCREEN_PORTRAIT;
						appearReadMode();
						return;
					case SCREEN_LANDSCAPE:
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						mDefaultState = (mDefaultState & ~SCREEN_ROTATE_MASK) | SCREEN_LANDSCAPE;
						appearReadMode();
						return;
					default:
						appearReadMode();
						return;
				}
			case 7:
				exitSystem();
				break;
			default:
				break;
		}
		// Every remaining item closes the tool overlay. Because appearReadMode flips isReadMode,
		// it must run only once per click.
		appearReadMode();
	}

	private ImageView helpImage;

	/**
	 * 显示帮助
	 */
	private void showHelp() {
		// The help image is created and added once. The flipper's child 0 is the reading layout
		// from initViewFliper, so show(1) brings up this image, and onKeyDown checks for index 1
		// to detect it.
		if( helpImage == null )
		{
			helpImage = new ImageView(mSelfAct);
			helpImage.setImageResource(R.drawable.help);
			helpImage.setScaleType(ImageView.ScaleType.FIT_XY);
			helpImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			helpImage.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					show(0);
				}
			});
			addView(helpImage);
			show(1);
		}
		show(1);
	}

	public boolean tryStopScroll() {
		return tryStopScroll(false);
	}

	/**
	 * 尝试停止滚动，停止时返回true
	 */
	public boolean tryStopScroll(boolean fource) {
		// A plain call does nothing when the field already reads stopped and returns false. A
		// forced call always resets the view, the label, the state and the wake lock. Exceptions
		// from release, such as releasing a lock that is not held, are swallowed.
		if( !fource && (mDefaultState & SCROLL_MASK) == SCROLL_FALSE )
		{
			return false;
		}
		mReadSpace.stopScrollToEnd();
		mMenuAdapter.updateItem(3, R.string.menu_start_scroll, R.drawable.m_scroll);
		mDefaultState = (mDefaultState & ~SCROLL_MASK) | SCROLL_FALSE;
		try {
			if( wakeLock != null )
				wakeLock.release();// 释放长亮的状态
		} catch( Exception e ) {
		}
		return true;
	}

	/**
	 * 滚条改变时回调
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress 0 is raised to 1 so the size never drops to the bare minimum. For example, 1
		// gives 10 + 0.01 * 60 = 10.6, and 50 gives 10 + 0.5 * 60 = 40, shown as "40ps".
		if( progress == 0 )
		{
			progress = 1;
		}
		float textSize = MIN_TEXT_SIZE + (progress / 100.0f) * (MAX_TEXT_SIZE - MIN_TEXT_SIZE);
		mReadSpace.setTextSize(textSize);
		NovelApplication.instance().getSettingEntity().setTextSize(textSize);
		mSeekbarDialog.setUdapterText((int) textSize + "ps");
		// After the text size changes, the view scrolls back to the same character offset, so the
		// reader keeps their place.
		mReadSpace.srcollToByCharOff(mReadSpace.charOff);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onLayotBefore(boolean changed, int left, int top, int right, int bottom) {
	}

	@Override
	public void onLayotAfter(boolean changed, int left, int top, int right, int bottom) {
		// This acts only on the first layout after a configuration change. The scroll is posted so
		// that it runs after the new layout, and the flag is cleared so that later layouts keep
		// the user's position.
		if( isReadSpaceChangeLayout )
		{
			mReadSpace.postSrcollToByCharOff(mReadSpace.charOff);
			isReadSpaceChangeLayout = false;
		}
	}

	/**
	 * Left empty because onKeyDown consumes the back key. Back closes the help image or the tools,
	 * or else opens the chapter index, and never finishes the activity directly.
	 */
	@Override
	public void onBackPressed() {
	}

	/* 模式，没有-阅读-工具 */
	public static final int AXIS_OFF = 0x1;
	/* 阅读-工具 */
	public static final int AXIS_ON = 0x2;

	/**
	 * While this title animation is still running, appearReadMode and appearToolMode ignore the
	 * call. This keeps isReadMode from flipping out of step with what is shown.
	 */
	private Animation curTitleAnimation = null;
	// 是否阅读模式
	private boolean isReadMode = true;

	/**
	 * 阅读工具界面切换
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if( keyCode == KeyEvent.KEYCODE_MENU )
		{
			switchoverReadAndTool();
			return true;
		}
		else if( keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 )
		{
			// 帮助图片正在显示时返回阅读界面
			if( getViewFlipper().getDisplayedChild() == 1 )
			{
				show(0);
			}
			else
			{
				if( !isReadMode )
				{
					appearReadMode();
				}
				else
				{
					Intent intent = new Intent(this, ChapterIdxActivity.class);
					startActivity(intent);
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void switchoverReadAndTool() {
		if( isReadMode )
			appearToolMode();
		else
			appearReadMode();
	}

	public void appearReadMode() {
		// This method flips isReadMode rather than setting it, so callers must only call it while
		// the tools are shown. onItemClick and onKeyDown do this, and appearToolMode is its mirror
		// for the opposite direction.
		if( curTitleAnimation == null || curTitleAnimation.hasEnded() )
		{
			curTitleAnimation = AnimUntil.startAnimToUpDisapperr(this, mTitleBarC);
			AnimUntil.startAnimToDownDisapperr(this, mMenu);
			isReadMode = !isReadMode;
		}
	}

	public void appearToolMode() {
		if( curTitleAnimation == null || curTitleAnimation.hasEnded() )
		{
			curTitleAnimation = AnimUntil.startAnimOnUpApperr(this, mTitleBarC);
			AnimUntil.startAnimOnDownApperr(this, mMenu);
			isReadMode = !isReadMode;
		}
	}

	@Override
	public void onScrollToEnd(View view) {
		// Reaching the end resets the scroll state and the label the same way tryStopScroll does,
		// so the next menu click starts scrolling again.
		mMenuAdapter.updateItem(3, R.string.menu_start_scroll, R.drawable.m_scroll);
		mDefaultState = (mDefaultState & ~SCROLL_MASK) | SCROLL_FALSE;
		if( wakeLock != null )
			wakeLock.release();
	}
}
