/*
 * Runs the app's start through Start.step as a user would, then checks the shelf, the way out of
 * it and how BllBookshelf opens books. The shelf title and its two rows come from the bundled
 * shelf index.
 */
package com.solrano.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.solrano.bll.BllBookshelf;

import java.io.ByteArrayInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start, the shelf and the exit, through the README's start driver. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * Each test turns ads off before any screen is built.
	 */
	@Before
	public void noAds() {
		Flow.noAds();
	}

	@Test
	public void startShowsTheShelfAndBackThenOkClosesEveryScreen() throws Exception {
		Start.step("start");
		BookshelfIdxActivity shelf = (BookshelfIdxActivity) Start.top();
		assertEquals("我的书架", Flow.titleText(shelf));
		assertEquals(2, Flow.find(shelf, ListView.class).getAdapter().getCount());

		Start.step("tap:灯塔来信");
		assertTrue(Start.top() instanceof ChapterIdxActivity);
		Start.step("key:back");
		Start.step("key:back");
		// Three screens are still open after the two backs, and tapping 确定 then finishes all of
		// them.
		assertEquals(3, Start.stack.size());
		Start.step("tap:确定");
		assertTrue(Start.stack.isEmpty());
	}

	@Test
	public void aShelfWhoseResultinfoSaysSoOpensItsDefaultBook() throws Exception {
		Start.step("start");
		BllBookshelf bll = BllBookshelf.instance();
		// reset empties the shelf before the hand-written index is read into it.
		bll.reset();
		bll.read(new ByteArrayInputStream(("<bookshelf><resultinfo goto=\"1\" book=\"1\"/><title>书架</title>"
				+ "<book><name>山居小记</name><path>shanju</path></book>"
				+ "<book><name>灯塔来信</name><path>dengta</path></book></bookshelf>").getBytes("UTF-8")));
		// With goto="1" book="1", startGoto opens a book's chapter list. Book numbers count from
		// 0, so book 1 is the second one, 灯塔来信.
		BllBookshelf.startGoto(Start.top(), bll.mBookshelf);
		Start.follow();
		assertEquals("灯塔来信", Flow.titleText(Start.top()));
		assertTrue(Start.top() instanceof ChapterIdxActivity);
	}

	@Test
	public void aShelfIndexThatCannotBeReadShowsAToastAndOpensNothing() {
		// A shelf index that cannot be read ends in a toast, and no screen is started.
		BllBookshelf.analysisAndExecute(Flow.app(), "no_such_bookshelf.xml");
		assertEquals("读取书籍目录失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(Flow.app()).getNextStartedActivity());
	}
}
