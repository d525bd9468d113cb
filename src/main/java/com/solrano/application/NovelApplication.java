/*
 * Holds app-wide reading state in a single static instance that onCreate sets. That state is the
 * bookshelf, the current book, the current bookmark, two flags marking those as newly set, and the
 * reading settings loaded once at start. Screens pass data to each other by setting it here and
 * reading it back through instance(), which returns null until onCreate has run.
 */
package com.solrano.application;

import android.app.Application;

import com.solrano.entity.BookInfo;
import com.solrano.entity.BookMark;
import com.solrano.entity.Bookshelf;
import com.solrano.entity.SettingEntity;
import com.solrano.util.SettingUntil;

/**
 * 应用对象：在各界面之间传递书架、当前书籍、当前书签和阅读设置
 */
public class NovelApplication extends Application {
	private static NovelApplication mInstance;

	private Bookshelf mBookshelf;
	private BookInfo mBookInfo;
	private BookMark mBookMark;
	/** 书签是否为新设置、尚未被阅读界面应用 */
	private boolean newBookMark = false;
	/** 书籍信息是否为新设置、尚未被阅读界面应用 */
	private boolean newBookInfo = false;
	private SettingEntity mSettingEntity;

	/** 章节目录界面是否加载广告条（关闭广告条后为 false，退出书架时复位） */
	public boolean loadChapterIdxActivityAds = true;

	/**
	 * Returns the object that onCreate stored; a process has one Application object, so this is
	 * the live one.
	 */
	public static NovelApplication instance() {
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		// Loaded once at start; there is no setter, so this reference stays the same for the life
		// of the process.
		mSettingEntity = SettingUntil.getSetting(this);
	}

	public Bookshelf getBookshelf() {
		return mBookshelf;
	}

	public void setBookshelf(Bookshelf bookshelf) {
		mBookshelf = bookshelf;
	}

	public BookInfo getBookInfo() {
		return mBookInfo;
	}

	public void setBookInfo(BookInfo bookInfo) {
		mBookInfo = bookInfo;
	}

	public BookMark getBookMark() {
		return mBookMark;
	}

	public void setBookMark(BookMark bookMark) {
		mBookMark = bookMark;
	}

	public boolean isNewBookMark() {
		return newBookMark;
	}

	public void setNewBookMark(boolean newBookMark) {
		this.newBookMark = newBookMark;
	}

	public void setNewBookInfo(boolean newBookInfo) {
		this.newBookInfo = newBookInfo;
	}

	public SettingEntity getSettingEntity() {
		return mSettingEntity;
	}
}
