/*
 * Covers bookmarks through the whole app: adding them in the reader, listing them per book across
 * fresh starts, deleting one, and reopening the reader at a mark. It also covers the DAO's result
 * when a missing mark is deleted.
 */
package com.solrano.novel;

import static com.solrano.novel.Flow.*;
import static org.junit.Assert.*;

import android.widget.ListView;
import android.widget.TextView;

import com.solrano.ads.R;
import com.solrano.bll.BookMarkDAO;
import com.solrano.entity.BookMark;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Bookmarks added in the reader, listed per book, deleted, and read from. */
@RunWith(RobolectricTestRunner.class)
public class BookMarkTest {
	@Before
	public void setUp() {
		// With the fetched flag set, no test here sends an ad request.
		noAds();
	}

	/**
	 * Text of the TextView with the given id in list row `row`.
	 */
	private static String text(BookMarkActivity a, int row, int id) {
		return ((TextView) row(a, row).findViewById(id)).getText().toString();
	}

	@Test
	public void marksAreListedPerBookAcrossStartsDeletedAndReadFrom() {
		ReadTextActivity rd = read(0, 0).get();
		title(rd).mButtonRight.performClick();
		assertEquals("书签添加成功", ShadowToast.getTextOfLatestToast());
		title(rd).mButtonRight.performClick();
		// A second tap at the same spot reports that the mark already exists instead of adding
		// another.
		assertEquals("书签已添加", ShadowToast.getTextOfLatestToast());
		nextButton(rd).performClick();
		nextButton(rd).performClick();
		// Two presses of next move to the third chapter, and the scroll puts the mark's position
		// partway into it.
		scrollToLine(rd, 8);
		int off = space(rd).getCharOff();
		String top = space(rd).getMarkInfo();
		title(rd).mButtonRight.performClick();
		assertEquals("书签添加成功", ShadowToast.getTextOfLatestToast());
		// A mark in the book on shelf row 1; it must not appear in the first book's list.
		title(read(1, 1).get()).mButtonRight.performClick();

		// a new start: book 1's list, from its chapter list, holds its own two marks
		tapRow(start().get(), 0);
		title(follow()).mButtonRight.performClick();
		BookMarkActivity list = follow();
		assertEquals(2, find(list, ListView.class).getCount());
		assertEquals("第一章 搬家", text(list, 0, R.id.bmvTitleTv));
		assertEquals("第三章 冬夜", text(list, 1, R.id.bmvTitleTv));
		assertEquals(top, text(list, 1, R.id.bmvInfoTv));
		// The saved time is shown as year-month-day-hh:mm:ss.
		assertTrue(text(list, 1, R.id.bmvTimeTv).matches("\\d{4}-\\d+-\\d+-\\d\\d:\\d\\d:\\d\\d"));
		title(list).mButtonRight.performClick();
		assertTrue(list.isFinishing());

		// from the reader's menu: delete the first, read from the second
		tapRow(start().get(), 0);
		// Opening the reader from chapter row 1 gives it a menu whose first item opens the mark
		// list.
		tapRow(follow(), 1);
		menuItem(follow(), 0);
		list = follow();
		row(list, 0).findViewById(R.id.bmvDeleteBtn).performClick();
		// Lets the list refresh after the delete.
		idle(0);
		assertEquals(1, find(list, ListView.class).getCount());
		List<BookMark> left = new BookMarkDAO(list).getMarkForBook(1);
		assertEquals(1, left.size());
		// The kept mark is the one added after scrolling, with the same offset.
		assertEquals(off, left.get(0).getCharOff());
		tapRow(list, 0);
		assertTrue(list.isFinishing());
		ReadTextActivity rd2 = follow();
		assertEquals("第三章 冬夜 炉火旁的长夜", titleText(rd2));
		// Reading from a mark restores its chapter and its offset.
		assertEquals(off, space(rd2).getCharOff());
	}

	@Test
	public void deletingAMarkThatIsGoneReportsFailure() {
		BookMarkDAO dao = new BookMarkDAO(app());
		BookMark mark = new BookMark();
		mark.setBookId(2);
		assertTrue(dao.add(mark));
		int id = dao.getMarkForBook(2).get(0).getId();
		assertTrue(dao.delete(id));
		// The second delete of the same id finds nothing and returns false.
		assertFalse(dao.delete(id));
		assertTrue(dao.getMarkForBook(2).isEmpty());
		dao.close();
	}
}
