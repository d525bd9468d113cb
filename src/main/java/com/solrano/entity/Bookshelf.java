/*
 * Holds the shelf title, its books in the order added, and the start-up choice of opening one book
 * directly. The defaults are off and index 0.
 */
package com.solrano.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 书架：标题、书目列表，以及启动时是否直接打开默认书
 */
public class Bookshelf {
	private String title;
	public List<BookBrief> bookList = new ArrayList<BookBrief>();
	private boolean gotoChapter = false;
	/**
	 * Meant as an index into bookList. It is not checked against the list size here, so a value
	 * past the end only fails where it is used.
	 */
	private int defalultBook = 0;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void addBook(BookBrief book) {
		bookList.add(book);
	}

	public boolean isGotoChapter() {
		return gotoChapter;
	}

	public void setGotoChapter(boolean gotoChapter) {
		this.gotoChapter = gotoChapter;
	}

	public int getDefalultBook() {
		return defalultBook;
	}

	public void setDefalultBook(int defalultBook) {
		this.defalultBook = defalultBook;
	}
}
