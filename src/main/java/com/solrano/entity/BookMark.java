/*
 * Plain holder for a bookmark or reading record. The int fields default to 0 and the strings to
 * null until set; nothing here checks that the book, chapter or offset exist.
 */
package com.solrano.entity;

/**
 * 书签（也用作阅读记录）：书、章节位置、章节内的字符偏移
 */
public class BookMark {
	private int id;
	private int bookId;
	private int chapterPosition;
	/**
	 * A character offset inside the chapter text. BookMarkTest expects a mark opened from the list
	 * to restore the same value in the reader.
	 */
	private int charOff;
	private String markTitle;
	private String markInfo;
	/**
	 * Kept as text; the mark list shown in BookMarkTest prints it as year-month-day-hh:mm:ss.
	 */
	private String markTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getBookId() {
		return bookId;
	}

	public void setBookId(int bookId) {
		this.bookId = bookId;
	}

	public int getChapterPosition() {
		return chapterPosition;
	}

	public void setChapterPosition(int chapterPosition) {
		this.chapterPosition = chapterPosition;
	}

	public int getCharOff() {
		return charOff;
	}

	public void setCharOff(int charOff) {
		this.charOff = charOff;
	}

	public String getMarkTitle() {
		return markTitle;
	}

	public void setMarkTitle(String markTitle) {
		this.markTitle = markTitle;
	}

	public String getMarkInfo() {
		return markInfo;
	}

	public void setMarkInfo(String markInfo) {
		this.markInfo = markInfo;
	}

	public String getMarkTime() {
		return markTime;
	}

	public void setMarkTime(String markTime) {
		this.markTime = markTime;
	}
}
