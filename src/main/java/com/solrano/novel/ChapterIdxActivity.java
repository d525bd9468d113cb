/*
 * Chapter list of the book held by NovelApplication: it marks and scrolls to the bookmarked
 * chapter, opens the reader at a tapped chapter, and links to BookMarkActivity from the right
 * title button. A shared application flag decides whether the ads bar is shown, and closing the
 * bar clears that flag for later visits. The popup menu uses the same deferred scheme as the
 * bookshelf: GetAdsDifferentFrom's callback sets isDisplayAds and converts the menu, either at
 * once or when creatCustomMenu builds it. Back returns to BookshelfIdxActivity instead of leaving
 * the screen.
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
import android.widget.Toast;

import com.solrano.adapter.BookChapterdapter;
import com.solrano.ads.R;
import com.solrano.ads.view.AdsBar;
import com.solrano.application.NovelApplication;
import com.solrano.bll.BllNovelContent;
import com.solrano.customview.ToolGrideView;
import com.solrano.entity.BookInfo;
import com.solrano.entity.BookMark;
import com.solrano.novel.ads.NovelAdsAct;
import com.solrano.task.GetAdsDifferentFrom;

import solrano.base.gy.GyActivity;
import solrano.coustom.view.ListViewLM;
import solrano.coustom.view.PopupDialog;

/**
 * 章节目录界面
 * 
 * 
 */
public class ChapterIdxActivity extends GyActivity implements AdapterView.OnItemClickListener {
	private BookInfo mBookInfo;
	private BookChapterdapter mBookChapterdapter;
	private ListViewLM mListViewLm;
	private AdsBar mAdsBar;
    /**
     * Records an ads callback that arrived before the popup menu existed, so creatCustomMenu can
     * apply it later.
     */
    private boolean isDisplayAds = false;

	@Override
	protected void initViewFliper() {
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
		if (NovelApplication.instance().loadChapterIdxActivityAds) {
			mAdsBar = new AdsBar(this);
			mAdsBar.loadAds(true);
			mAdsBar.setOnCloseAdsListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NovelApplication.instance().loadChapterIdxActivityAds = false;
				}
			});
			mAdsBar.show();
			mLLaddin.addView(mAdsBar);
		}

        // Unlike the bookshelf, this screen starts the ads task from initView rather than from
        // initTitleBar.
        new GetAdsDifferentFrom(mSelfAct, new GetAdsDifferentFrom.OnDisplayAds() {
            @Override
            public void displayAds() {
                isDisplayAds = true;
                toDisplayAds();
            }
        }).execute();
    }

	/*
	 * 初始化标题栏
	 */
	public void initTitleBar() {
		mTitleBarC.setText(0, "", 0);

		// 右边按钮
		mTitleBarC.mButtonRight.setText(R.string.menu_bk_mark);
		mTitleBarC.mButtonRight.setTextColor(getResources().getColor(
				R.color.title_text));
		mTitleBarC.mButtonRight.setShadowLayer(1, 0, 0, getResources()
				.getColor(R.color.title_text_shadow));
		// Puts the bookmark icon to the right of the button text with 2 px between them.
		mTitleBarC.mButtonRight.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.book_mark, 0);
		mTitleBarC.mButtonRight.setCompoundDrawablePadding(2);

		mTitleBarC.mButtonRight.setTextSize(17);

		// 左边按键
		mTitleBarC.mButtonLeft.setGravity(Gravity.LEFT);
		mTitleBarC.mButtonLeft.setBackgroundDrawable(null);
		mTitleBarC.mButtonLeft.setTextSize(21);
		mTitleBarC.mButtonLeft.setSingleLine(true);
		mTitleBarC.mButtonLeft.setEllipsize(TextUtils.TruncateAt.END);
		LinearLayout.LayoutParams leftParam = new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.FILL_PARENT);
		// The left title area and the centre area split their space 9:1, the same layout the
		// bookshelf uses.
		leftParam.weight = 9.0F;
		mTitleBarC.mLeftLl.setLayoutParams(leftParam);

		mTitleBarC.mButtonLeft.setTextColor(getResources().getColor(
				R.color.title_text));
		mTitleBarC.mButtonLeft.setShadowLayer(1, 0, 0, getResources()
				.getColor(R.color.title_text_shadow));

		LinearLayout.LayoutParams centerParam = new LinearLayout.LayoutParams(
				0, ViewGroup.LayoutParams.FILL_PARENT);
		centerParam.weight = 1.0F;
		mTitleBarC.mCenterLl.setLayoutParams(centerParam);
	}

	@Override
	protected void initData() {
		mBookInfo = NovelApplication.instance().getBookInfo();
		// Without a book the screen shows a toast and closes, and the adapter stays null, which is
		// why initAction checks it before registering the listener.
		if (mBookInfo == null) {
			Toast.makeText(this, getString(R.string.error_bookcharpter_null),
					Toast.LENGTH_SHORT).show();
			finish();
		} else {
			mTitleBarC.mButtonLeft.setText(mBookInfo.getTitle());
			mBookChapterdapter = new BookChapterdapter(this,
					mBookInfo.getBookChapterList());
			mListViewLm.setAdapter(mBookChapterdapter, false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		BookMark bookmark = NovelApplication.instance().getBookMark();
		// The bookmark is used only when it belongs to this book. For example, a mark for this
		// book at chapter position 5 highlights row 5 and scrolls to it; a mark for another book,
		// or no mark, clears the highlight (-1) and scrolls to the top.
		if (bookmark != null
				&& bookmark.getBookId() == mBookInfo.getId()) {
			mBookChapterdapter.nowPosition = bookmark.getChapterPosition();
			mBookChapterdapter.notifyDataSetChanged();
			mListViewLm.mListView.setSelection(bookmark.getChapterPosition());
		} else{
			mBookChapterdapter.nowPosition = -1;
			mBookChapterdapter.notifyDataSetChanged();
			mListViewLm.mListView.setSelection(0);
		}
	}

	@Override
	protected void initAction() {
		if(mBookChapterdapter != null)mBookChapterdapter.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index,
			long id) {
		Intent intent = new Intent(this, ReadTextActivity.class);
		// Builds a fresh bookmark for the tapped chapter index and passes it to the reader through
		// the application object with the new-mark flag set.
		BookMark bookMark = BllNovelContent.getNewBookmark(mBookInfo, index);
		NovelApplication.instance().setBookMark(bookMark);
        NovelApplication.instance().setNewBookMark(true);
		// With FLAG_ACTIVITY_CLEAR_TOP, a ReadTextActivity already in the task is reused and the
		// activities above it are closed; this screen itself is not finished.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	protected void OnTitleBarCItemClick(View v, int index) {
		switch (index) {
		case 2:
			// Index 2 opens the bookmark list; other indices do nothing.
			Intent intent = new Intent(this, BookMarkActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event opens the bookshelf and is consumed; repeated key events and
		// all other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent(this, BookshelfIdxActivity.class);
			startActivity(intent);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private ToolGrideView.ToolAdapter mMenuAdapter;
	private ToolGrideView mMenu;
	
	/* (non-Javadoc)
	 * @see solrano.base.gy.GyActivity#creatCustomMenu()
	 */
	@Override
	protected boolean creatCustomMenu() {
		// Built once per activity; as on the bookshelf, the one-item quit menu becomes a two-item
		// menu only after an ads callback.
		if(mPopupDialog == null){
			mMenu = new ToolGrideView(this);
			mMenu.setGravity(Gravity.CENTER);
			mMenu.setNumColumns(1);
			mMenu.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			mMenuAdapter = new ToolGrideView.ToolAdapter(this, new int[]{R.string.quit},new int[]{R.drawable.m_quit});
			mMenu.setAdapter(mMenuAdapter);
			mMenu.setBackgroundResource(R.drawable.menu_bg);
			mMenu.setOnItemClickListener(new AdapterView.OnItemClickListener(){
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
			mMenu.setOnKeyListener(new View.OnKeyListener(){
				public boolean onKey(View view,int keycode,KeyEvent keyevent){
					if(keyevent.getAction() == KeyEvent.ACTION_DOWN && keycode == KeyEvent.KEYCODE_MENU && mPopupDialog != null && mPopupDialog.isShowing()){
						mPopupDialog.dismiss();
						return true;
					}
					return false;
				}
			});
			mPopupDialog = new PopupDialog(mSelfAct);
			mPopupDialog.addView(mMenu);
			mPopupDialog.setPadding(0);
            // Applies the ads menu if the callback fired before the popup was built.
            if(isDisplayAds)toDisplayAds();

        }
		return true;
	}
	@Override  
	public boolean onPrepareOptionsMenu(Menu menu) {  
		switchShowState(2);
		return true;
	} 

    /**
     * Unlike the bookshelf version, this leaves the title button alone because here it opens
     * bookmarks. It changes only an existing menu, and it replaces the listener so that index 0
     * opens the software screen and index 1 quits.
     */
    private void toDisplayAds(){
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
