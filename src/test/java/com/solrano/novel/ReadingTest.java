/*
 * Drives the reading screens under Robolectric, mostly from the bookshelf onward. It covers the
 * chapter list and how it marks the chapter just read, the reader's text and next-chapter button,
 * and the tool bars. It also covers the reading record that reopens a book at its saved spot, text
 * size and night mode kept across a restart, and the reader menu's items. ConstantConfig and
 * BaseGlobal hold settings in static fields for the whole run, so setUp puts them back before each
 * test. The expected strings and counts come from the bundled books; the first book has three
 * chapters.
 */
package com.solrano.novel;

import static com.solrano.novel.Flow.*;
import static org.junit.Assert.*;

import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solrano.ads.R;
import com.solrano.application.NovelApplication;
import com.solrano.config.ConstantConfig;
import com.solrano.customview.ReadSpace;
import com.solrano.customview.ToolGrideView;
import com.solrano.entity.SettingEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.shadows.ShadowPowerManager;

import solrano.base.config.BaseGlobal;

/** The chapter list, reader, reading record, reader menu and settings, run from the start. */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {
	@Before
	public void setUp() {
		// One test switches the record off, and resetting it here keeps that from reaching later
		// tests.
		ConstantConfig.isOpenReadRecord = true;
		// GyActivity.onResume turns 2 into landscape and any other value into portrait, so 1
		// starts every test in portrait whatever an earlier test stored.
		BaseGlobal.setCustomOrientation(1);
		noAds();
	}

	@Test
	public void chapterListOpensChapterWithBlankRunsShrunkAndMarksIt() {
		tapRow(start().get(), 0);
		ChapterIdxActivity idx = follow();
		assertEquals("山居小记", titleText(idx));
		assertEquals(3, find(idx, ListView.class).getCount());
		// A chapter row shows its title and its info in two separate views.
		assertEquals("第三章 冬夜", ((TextView) row(idx, 2).findViewById(R.id.bcvTitleTv)).getText().toString());
		assertEquals("炉火旁的长夜", ((TextView) row(idx, 2).findViewById(R.id.bcvInfoTv)).getText().toString());
		tapRow(idx, 1);
		ReadTextActivity rd = follow();
		// The reader's title joins the chapter's title and info with a space, as in the two row
		// fields above.
		assertEquals("第二章 雨季 连下七天的雨", titleText(rd));
		// runs of empty and whitespace-only lines each come out as one empty line
		assertEquals("雨是从星期一开始下的。\n\n第二天还在下，溪水涨到了石阶边上。\n\n"
				+ "我把漏雨的地方一一找出来，用脸盆和碗接着。\n\n第七天傍晚，雨终于停了，竹林里到处是新冒出来的笋。\n",
				space(rd).mReadTextView.getText().toString());
		key(rd, KeyEvent.KEYCODE_BACK);
		ChapterIdxActivity idx2 = follow();
		// Coming back from the second chapter (row 1), that row is marked selected and the first
		// row is not.
		assertTrue(row(idx2, 1).getInnerView().isSelected());
		assertFalse(row(idx2, 0).getInnerView().isSelected());
		// The right title button opens the bookmarks.
		title(idx2).mButtonRight.performClick();
		assertEquals(BookMarkActivity.class.getName(), nextName());
		key(idx2, KeyEvent.KEYCODE_BACK);
		assertEquals(BookshelfIdxActivity.class.getName(), nextName());
	}

	@Test
	public void nextChapterUpToLastThenShelfAndToolsToggle() {
		// read(0, 0) opens the first book at its first chapter without going through the lists.
		ReadTextActivity rd = read(0, 0).get();
		assertEquals("下一章", nextButton(rd).getText().toString());
		nextButton(rd).performClick();
		assertEquals("第二章 雨季 连下七天的雨", titleText(rd));
		nextButton(rd).performClick();
		assertTrue(space(rd).mReadTextView.getText().toString().startsWith("十二月"));
		// On the third and last chapter the button label changes, and one more click leaves for
		// the shelf.
		assertEquals("已是最后一章", nextButton(rd).getText().toString());
		nextButton(rd).performClick();
		assertEquals(BookshelfIdxActivity.class.getName(), nextName());

		// the tools: a double tap shows them, a tap hides them; the menu key shows, back hides
		ReadSpace rs = space(rd);
		rs.getOnDoubleClickListener().onClick(rs);
		assertTools(rd, true);
		rs.getOnClickListener().onClick(rs);
		assertTools(rd, false);
		key(rd, KeyEvent.KEYCODE_MENU);
		assertTools(rd, true);
		key(rd, KeyEvent.KEYCODE_BACK);
		assertTools(rd, false);
		// With the tools already hidden, back leaves the reader for the chapter list.
		key(rd, KeyEvent.KEYCODE_BACK);
		assertEquals(ChapterIdxActivity.class.getName(), nextName());
	}

	private static void assertTools(ReadTextActivity rd, boolean shown) {
		// Waits 500 ms so the show or hide is done; when hidden, the title bar is GONE while the
		// tool grid is only INVISIBLE.
		idle(500);
		assertEquals(shown ? View.VISIBLE : View.GONE, title(rd).getVisibility());
		assertEquals(shown ? View.VISIBLE : View.INVISIBLE, find(rd, ToolGrideView.class).getVisibility());
	}

	@Test
	public void leavingTheReaderKeepsTheSpotAndTheBookReopensThere() {
		ActivityController<ReadTextActivity> c = read(0, 2);
		scrollToLine(c.get(), 12);
		// This is the character offset of the scrolled spot. A value above 0 shows the scroll
		// moved past the chapter start, so the later equality tests something.
		int off = space(c.get()).getCharOff();
		assertTrue(off > 0);
		// The record is taken when the reader pauses and stops; the same shelf row then reopens
		// chapter 3 instead of the chapter list.
		c.pause().stop();
		tapRow(start().get(), 0);
		ReadTextActivity rd = follow();
		assertEquals("第三章 冬夜 炉火旁的长夜", titleText(rd));
		assertEquals(off, space(rd).getCharOff());
	}

	@Test
	public void withReadRecordOffTheBookOpensItsChapterList() {
		// With the record off, the same scroll and stop leave no spot, and the book opens its
		// chapter list.
		ConstantConfig.isOpenReadRecord = false;
		ActivityController<ReadTextActivity> c = read(0, 2);
		scrollToLine(c.get(), 12);
		c.pause().stop();
		tapRow(start().get(), 0);
		assertEquals(ChapterIdxActivity.class.getName(), nextName());
	}

	@Test
	public void textSizeAndNightModeAreSavedWhenTheShelfClosesAndReadAtNextStart() {
		ActivityController<BookshelfIdxActivity> shelf = start();
		tapRow(shelf.get(), 0);
		tapRow(follow(), 2);
		ReadTextActivity rd = follow();
		// scaledDensity turns sp into the px that getTextSize returns. The default is 20 sp, and
		// after seek progress 50 it is 40 sp.
		float sp = rd.getResources().getDisplayMetrics().scaledDensity;
		assertEquals(20 * sp, space(rd).getTextSize(), 0.1);
		menuItem(rd, 1);
		// Menu item 1 opens a popup whose seek bar sets the size.
		SeekBar bar = find(shadowOf(app()).getLatestPopupWindow().getContentView(), SeekBar.class);
		bar.setProgress(50);
		assertEquals(40 * sp, space(rd).getTextSize(), 0.1);
		ToolGrideView m = menuItem(rd, 2);
		// After item 2 is tapped, its label offers the bright mode and the window brightness
		// becomes 0.1.
		assertEquals(R.string.menu_mode_bright, m.getAdapter().getItem(2));
		assertEquals(0.1f, rd.getWindow().getAttributes().screenBrightness, 0.01);

		// Destroying the shelf saves the settings, and running the application's onCreate again
		// reads them back as a new start would.
		shelf.destroy();
		noAds();
		((NovelApplication) app()).onCreate();
		SettingEntity s = NovelApplication.instance().getSettingEntity();
		assertEquals(40f, s.getTextSize(), 0.01);
		assertFalse(s.isNightMode());
		// A reader of another book starts with the saved size and brightness. Tapping item 2 again
		// brings back the night label and a negative brightness, which is the window default.
		ReadTextActivity rd2 = read(1, 0).get();
		assertEquals(40 * sp, space(rd2).getTextSize(), 0.1);
		assertEquals(0.1f, rd2.getWindow().getAttributes().screenBrightness, 0.01);
		m = menuItem(rd2, 2);
		assertEquals(R.string.menu_mode_night, m.getAdapter().getItem(2));
		assertTrue(rd2.getWindow().getAttributes().screenBrightness < 0);
		assertTrue(NovelApplication.instance().getSettingEntity().isNightMode());
	}

	@Test
	public void menuScrollsRotatesShowsHelpAndOpensListsAndMarks() {
		ReadTextActivity rd = read(0, 2).get();
		ReadSpace rs = space(rd);
		int y0 = rs.getScrollY();
		// Item 3 starts auto scroll: its label turns to stop, a wake lock is held, and 3 s later
		// the text has moved down.
		ToolGrideView m = menuItem(rd, 3);
		assertEquals(R.string.menu_stop_scroll, m.getAdapter().getItem(3));
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		idle(3000);
		frame(rd);
		int y = rs.getScrollY();
		assertTrue(y > y0);
		// Tapping item 3 again stops the scroll and frees the lock, and the position then stays
		// put.
		menuItem(rd, 3);
		assertEquals(R.string.menu_start_scroll, m.getAdapter().getItem(3));
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		idle(3000);
		frame(rd);
		assertEquals(y, rs.getScrollY());

		// Item 6 flips the screen between landscape and portrait.
		menuItem(rd, 6);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, rd.getRequestedOrientation());
		menuItem(rd, 6);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, rd.getRequestedOrientation());

		// Item 5 shows the help page as child 1 of the flipper, and back returns to the text at
		// child 0.
		menuItem(rd, 5);
		assertEquals(1, rd.getViewFlipper().getDisplayedChild());
		key(rd, KeyEvent.KEYCODE_BACK);
		assertEquals(0, rd.getViewFlipper().getDisplayedChild());

		// Item 4 opens the chapter list and item 0 opens the bookmarks.
		menuItem(rd, 4);
		assertEquals(ChapterIdxActivity.class.getName(), nextName());
		menuItem(rd, 0);
		assertEquals(BookMarkActivity.class.getName(), nextName());
	}

	@Test
	public void autoScrollThatReachesTheEndSwitchesTheItemBackAndLetsTheScreenSleep() {
		ReadTextActivity rd = read(0, 0).get();
		// The first chapter is short enough for auto scroll to reach its end. The loop draws
		// frames only while the reader is dirty and gives up after 10.
		ToolGrideView m = menuItem(rd, 3);
		// as Android does, the screen is drawn again only while the reader asks for it
		for (int i = 0; i < 10 && space(rd).isDirty(); i++) {
			frame(rd);
			idle(100);
		}
		// At the end the item label goes back to start and the wake lock is released.
		assertEquals(R.string.menu_start_scroll, m.getAdapter().getItem(3));
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}
}
