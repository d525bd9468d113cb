/*
 * Holds a book's numeric id, its title and its chapters in the order they were added. The id
 * defaults to 0 until it is set.
 */
package com.solrano.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 书籍信息：编号、书名、章节列表
 */
public class BookInfo {
	private int id;
	private String title;
	/**
	 * Public and created with the object, so it is never null unless reassigned.
	 * getBookChapterList returns this same list, so changes made through it reach the book.
	 */
	public List<BookChapter> bookChapterList = new ArrayList<BookChapter>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<BookChapter> getBookChapterList() {
		return bookChapterList;
	}

	public void addBookChapter(BookChapter chapter) {
		bookChapterList.add(chapter);
	}
}
