/*
 * Stores bookmarks in a one-table SQLite database through SQLiteOpenHelper. onCreate builds the
 * table on first open, add inserts a BookMark's fields, getMarkForBook reads one book's marks back
 * in id order, and delete removes a row by id. SQLite assigns the id on insert, and add does not
 * copy it back to the BookMark. A mark therefore carries its id only after it has been read
 * through getMarkForBook.
 */
package com.solrano.bll;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solrano.entity.BookMark;

import java.util.ArrayList;
import java.util.List;

/**
 * 书签数据库操作类（SQLite）
 */
public class BookMarkDAO extends SQLiteOpenHelper
{
	private static final String DB_NAME = "bookmark.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE = "bookmark";
	
	public BookMarkDAO(Context context)
	{
		super(context, DB_NAME, null, DB_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// SQLite does not reuse AUTOINCREMENT ids, so ordering by id gives insertion order.
		db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " bookId INTEGER, chapterPosition INTEGER, charOff INTEGER,"
				+ " markTitle TEXT, markInfo TEXT, markTime TEXT)");
	}
	
	/**
	 * At version 1 there is nothing to migrate. Raising DB_VERSION with this body left empty keeps
	 * the old table as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}
	
	/**
	 * 添加书签
	 * @return 是否成功
	 */
	public boolean add(BookMark bookMark)
	{
		ContentValues values = new ContentValues();
		values.put("bookId", bookMark.getBookId());
		values.put("chapterPosition", bookMark.getChapterPosition());
		values.put("charOff", bookMark.getCharOff());
		values.put("markTitle", bookMark.getMarkTitle());
		values.put("markInfo", bookMark.getMarkInfo());
		values.put("markTime", bookMark.getMarkTime());
		// insert returns -1 on failure instead of throwing, and that becomes false here.
		return getWritableDatabase().insert(TABLE, null, values) != -1;
	}
	
	/**
	 * 获取一本书的书签（按添加顺序）
	 */
	public List<BookMark> getMarkForBook(int bookId)
	{
		List<BookMark> list = new ArrayList<BookMark>();
		// bookId is passed as a bound argument, not built into the SQL text; for example, book 7
		// selects the rows where bookId = 7.
		Cursor c = getReadableDatabase().query(TABLE, null, "bookId = ?",
				new String[]{String.valueOf(bookId)}, null, null, "id");
		while(c.moveToNext())
		{
			BookMark bookMark = new BookMark();
			bookMark.setId(c.getInt(c.getColumnIndex("id")));
			bookMark.setBookId(c.getInt(c.getColumnIndex("bookId")));
			bookMark.setChapterPosition(c.getInt(c.getColumnIndex("chapterPosition")));
			bookMark.setCharOff(c.getInt(c.getColumnIndex("charOff")));
			bookMark.setMarkTitle(c.getString(c.getColumnIndex("markTitle")));
			bookMark.setMarkInfo(c.getString(c.getColumnIndex("markInfo")));
			bookMark.setMarkTime(c.getString(c.getColumnIndex("markTime")));
			list.add(bookMark);
		}
		c.close();
		return list;
	}
	
	/**
	 * 删除书签
	 * @return 是否删除了该书签
	 */
	public boolean delete(int id)
	{
		// delete returns the number of rows removed, so an unknown id gives 0 and therefore false.
		return getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(id)}) > 0;
	}
}
