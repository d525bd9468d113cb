/*
 * Lists the bookmarks saved for the book currently held by NovelApplication and lets the user
 * delete one or resume reading from it. initViewFliper builds the list view, initData loads the
 * marks through BookMarkDAO and binds them to the adapter, and initAction registers this activity
 * as the adapter's delete and item-click listener, so each step relies on objects the previous one
 * created. Picking a mark hands it to the application object and opens ReadTextActivity.
 */
package com.solrano.novel;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solrano.adapter.BookMarkAdapter;
import com.solrano.ads.R;
import com.solrano.application.NovelApplication;
import com.solrano.bll.BookMarkDAO;
import com.solrano.entity.BookInfo;
import com.solrano.entity.BookMark;

import java.util.List;

import solrano.base.gy.GyActivity;
import solrano.coustom.view.ListViewLM;

/**
 * 书签的界面
 * 
 */
public class BookMarkActivity extends GyActivity implements
		BookMarkAdapter.OnBookMarkDeleteListener, AdapterView.OnItemClickListener {

	private BookInfo mBookInfo;
	/**
	 * Same list instance the adapter was built with, so removing an entry here shows in the list
	 * once notifyDataSetChanged runs.
	 */
	List<BookMark> mBookMarkList;
	BookMarkDAO mBookMarkDAO;
	private ListViewLM mListViewLm;
	private BookMarkAdapter mBookMarkAdapter;

	@Override
	protected void initViewFliper() {
		mListViewLm = new ListViewLM(this);
		mListViewLm.mListView.setDivider(null);
		mListViewLm.mListView.setBackgroundResource(R.color.transparent);
		mListViewLm.mListView.setPadding(10, 10, 10, 10);
		mListViewLm.mListView.setVerticalScrollBarEnabled(false);
		mListViewLm.mListView.setFocusable(false);
		mListViewLm.mListView.setVerticalFadingEdgeEnabled(true);
		mListViewLm.mListView.setFadingEdgeLength(10);
		mListViewLm.removeEmptyView();
		addView(mListViewLm);
		addListViewLM(mListViewLm);
	}

	@Override
	protected void initView() {
		mMainBase.setBackgroundResource(R.drawable.bookindex_bg);
		initTitleBar();
		mLLaddin.addView(mTitleBarC);
	}

	/**
	 * 初始化标题栏
	 */
	public void initTitleBar() {
		mTitleBarC.setText(0, "", R.drawable.bt_back);
		mTitleBarC.mButtonLeft.setBackgroundDrawable(null);
		mTitleBarC.mButtonLeft.setTextSize(21);
		mTitleBarC.mButtonLeft.setSingleLine(true);
		mTitleBarC.mButtonLeft.setText(R.string.menu_bk_mark);
		mTitleBarC.mButtonLeft.setTextColor(getResources().getColor(
				R.color.title_text));
		mTitleBarC.mButtonLeft.setShadowLayer(1, 0, 0,
				getResources().getColor(R.color.title_text_shadow));
	}

	@Override
	protected void initData() {
		mBookInfo = NovelApplication.instance().getBookInfo();
		mBookMarkDAO = new BookMarkDAO(this);
		// The list returned for the current book's id is passed unchanged to the adapter, so this
		// activity and the adapter share one list.
		mBookMarkList = mBookMarkDAO.getMarkForBook(mBookInfo.getId());
		mBookMarkAdapter = new BookMarkAdapter(this, mBookMarkList);
		mListViewLm.setAdapter(mBookMarkAdapter, false);
	}

	@Override
	protected void initAction() {
		mBookMarkAdapter.setmOnBookMarkDeleteListener(this);
		mBookMarkAdapter.setOnItemClickListener(this);
	}

	@Override
	protected void OnTitleBarCItemClick(View v, int index) {
		switch (index) {
		// Index 2 closes the screen; every other index is ignored.
		case 2:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onMarkDelete(int positon) {
		// The entry leaves the list only when the DAO reports a successful delete, so the list
		// keeps matching what is stored; the adapter is refreshed either way.
		if (mBookMarkDAO.delete(mBookMarkList.get(positon).getId())) {
			mBookMarkList.remove(positon);
		}
		mBookMarkAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The chosen mark travels through the application object, not the intent, with the
		// new-mark flag set; finish() then drops this screen so back does not return to it.
		Intent intent = new Intent(this, ReadTextActivity.class);
		NovelApplication.instance().setBookMark(
				mBookMarkList.get(position));
        NovelApplication.instance().setNewBookMark(true);
		startActivity(intent);
		finish();
	}

}
