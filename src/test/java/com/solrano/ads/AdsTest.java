/*
 * Robolectric tests of the ad features: the server's display and score switches, the ad bar on the
 * shelf and chapter screens, the paged software library and its row clicks, and app detail pages.
 * Background work is driven by real sleeps combined with idling the main looper, so tasks finish
 * and their results are delivered.
 */
package com.solrano.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.ads.adapter.AdInfoAdapter;
import com.solrano.ads.config.AdGlobal;
import com.solrano.ads.config.UrlConfig;
import com.solrano.ads.object.AdInfo;
import com.solrano.ads.view.AdsBar;
import com.solrano.ads.view.ItemSoftBrief;
import com.solrano.application.NovelApplication;
import com.solrano.download.object.DownloadInfoShower;
import com.solrano.novel.BookshelfIdxActivity;
import com.solrano.novel.ChapterIdxActivity;
import com.solrano.novel.StartActivity;
import com.solrano.novel.ads.NovelAdsAct;
import com.solrano.task.GetAdsDifferentFrom;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import solrano.base.act.SimpleWebViewAct;
import solrano.base.view.TitleBarC;

/** The ads jobs from the start, against the ad server stand-in (stubs/adserver, port 8765). */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	/**
	 * Set again before each test.
	 */
	Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Restored every time because one test points it at an address that gives no answer.
		UrlConfig.InitUrl = UrlConfig.Server + "/init";
		// Cleared so the next shelf or task asks the server again instead of reusing an earlier
		// answer.
		GetAdsDifferentFrom.isNoveAdsGetFrom = false;
		AdGlobal.setDisplay(app, false);
		// Both stored flags start off, so any true value a test sees was written by a server
		// answer.
		AdGlobal.setToCheckScore(app, false);
	}

	/** Lets background threads work and delivers their results on the main looper. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 200 rounds of 30 ms real sleep plus 100 ms of looper time, about 6 s real and 20
		// s of looper time, before the assertion below fails the test.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Depth-first and pre-order: v itself is checked before its children, so matches come out in
	 * tree order.
	 */
	static <T extends View> ArrayList<T> views(View v, Class<T> c, ArrayList<T> out) {
		if (c.isInstance(v))
			out.add(c.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				views(((ViewGroup) v).getChildAt(i), c, out);
		return out;
	}

	static <T extends View> T view(Activity a, Class<T> c) {
		// Returns the first match in tree order. With no match, get(0) throws and the test fails.
		return views(a.getWindow().getDecorView(), c, new ArrayList<T>()).get(0);
	}

	Intent next() {
		// Removes and returns the oldest intent started and not yet read; it returns null when
		// there is none.
		return shadowOf(app).getNextStartedActivity();
	}

	/** The README's start with softId (null: softid.txt's) once StartActivity has run. */
	ActivityController<BookshelfIdxActivity> startShelf(String softId) {
		// Running StartActivity leaves the shelf intent it started as the next intent.
		Robolectric.buildActivity(StartActivity.class).setup();
		Intent shelf = next();
		// Set after StartActivity has loaded the id and before the shelf is built, so the shelf's
		// ad request uses this id.
		if (softId != null)
			AdGlobal.setSoftId(softId);
		return Robolectric.buildActivity(BookshelfIdxActivity.class, shelf).setup();
	}

	@Test
	public void adsSwitchFollowsServerAndStandsWhenItIsDown() throws Exception {
		TitleBarC bar = view(startShelf(null).get(), TitleBarC.class);
		// With the default id the server turns ads on, and the visible right button is how the
		// shelf shows that.
		waitFor(() -> bar.mButtonRight.getVisibility() == View.VISIBLE);
		assertTrue(AdGlobal.isToCheckScore(app));

		GetAdsDifferentFrom.isNoveAdsGetFrom = false;
		TitleBarC off = view(startShelf("noads").get(), TitleBarC.class);
		// With ads off the button never becomes visible, so the test waits for the fetched flag
		// instead.
		waitFor(() -> GetAdsDifferentFrom.isNoveAdsGetFrom);
		// Delivers onPostExecute before the button is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, off.mButtonRight.getVisibility());
		assertFalse(AdGlobal.isDisplay(app) || AdGlobal.isToCheckScore(app));

		// server down: no ads, and the stored flags stand
		GetAdsDifferentFrom.isNoveAdsGetFrom = false;
		// Set to true beforehand, so the test can show that a failed request leaves the stored
		// flag alone.
		AdGlobal.setDisplay(app, true);
		UrlConfig.InitUrl = "http://127.0.0.1:9/init";
		boolean[] shown = new boolean[1];
		// get() blocks until doInBackground returns false for the missing answer.
		assertFalse(new GetAdsDifferentFrom(app, () -> shown[0] = true).execute().get());
		shadowOf(Looper.getMainLooper()).idle();
		// The fetched flag stays false, so a later task will ask again.
		assertFalse(shown[0] || GetAdsDifferentFrom.isNoveAdsGetFrom);
		assertTrue(AdGlobal.isDisplay(app));
	}

	@Test
	public void onceFetchedTheSwitchAnswersWithoutAsking() throws Exception {
		// The "noads" id would turn ads off if the server were asked. Ads showing and the flag
		// staying true therefore prove that no request was made.
		GetAdsDifferentFrom.isNoveAdsGetFrom = true;
		AdGlobal.setDisplay(app, true);
		AdGlobal.setSoftId("noads");
		boolean[] shown = new boolean[1];
		new GetAdsDifferentFrom(app, () -> shown[0] = true).execute();
		waitFor(() -> shown[0]);
		assertTrue(AdGlobal.isDisplay(app));
	}

	@Test
	public void adBarShowsAnAdItsTapIsAnAdClickAndCloseHidesIt() throws Exception {
		ActivityController<BookshelfIdxActivity> shelf = startShelf(null);
		AdsBar bar = view(shelf.get(), AdsBar.class);
		waitFor(() -> bar.getVisibility() == View.VISIBLE);
		String title = ((TextView) bar.findViewById(R.id.abTitleTv)).getText().toString();
		bar.performClick();
		Intent click = next();
		// Depending on the ad, a tap opens either the detail screen carrying the ad or a web view;
		// the test accepts both.
		if (click.getComponent().getClassName().equals(AdsAct.class.getName()))
			assertEquals(title, ((AdInfo) click.getSerializableExtra(AdsAct.INTENT_KEY_APPINFO)).getTitle());
		else
			assertEquals(SimpleWebViewAct.class.getName(), click.getComponent().getClassName());

		// Tapping shelf row 0 starts that book's chapter list.
		shelf.get().onItemClick(null, null, 0, 0);
		Intent chapters = next();
		AdsBar chapterBar = view(Robolectric.buildActivity(ChapterIdxActivity.class, chapters).setup().get(),
				AdsBar.class);
		waitFor(() -> chapterBar.getVisibility() == View.VISIBLE);
		chapterBar.findViewById(R.id.abCloseTv).performClick();
		assertEquals(View.GONE, chapterBar.getVisibility());
		ChapterIdxActivity again = Robolectric.buildActivity(ChapterIdxActivity.class, chapters).setup().get();
		// A second chapter screen in the same run has no ad bar at all, so closing the bar lasts
		// beyond the screen it was closed on.
		assertTrue(views(again.getWindow().getDecorView(), AdsBar.class, new ArrayList<AdsBar>()).isEmpty());
		shelf.destroy();
		// After the shelf is destroyed, the flag is true again.
		assertTrue(NovelApplication.instance().loadChapterIdxActivityAds);
	}

	@Test
	public void softwareLibraryListsBothPagesAndRowsClickAds() throws Exception {
		TitleBarC bar = view(startShelf(null).get(), TitleBarC.class);
		// The library button becomes reachable only after the ad answer arrives.
		waitFor(() -> bar.mButtonRight.getVisibility() == View.VISIBLE);
		bar.mButtonRight.performClick();
		NovelAdsAct lib = Robolectric.buildActivity(NovelAdsAct.class, next()).setup().get();
		ListView list = view(lib, ListView.class);
		// Five rows are expected across both server pages, so this wait also covers the load-more
		// path.
		waitFor(() -> list.getAdapter().getCount() == 5);
		AdInfoAdapter adapter = (AdInfoAdapter) list.getAdapter();
		// A null convertView makes the adapter build a fresh row for position 0.
		ItemSoftBrief row = (ItemSoftBrief) adapter.getView(0, null, list);
		assertEquals("书友助手", row.mNameTv.getText().toString());
		assertEquals("1260次下载", row.mLoadCountTv.getText().toString());
		assertEquals("0.12MB", row.mSizeTv.getText().toString());
		assertEquals(4.5f, row.mRatingBarA.mRatingBar.getRating(), 0.01);
		assertEquals("10积分", row.mSorceAwardTv.getText().toString());
		// The score award is visible because the default id's answer turned score checking on.
		assertEquals(View.VISIBLE, row.mSorceAwardTv.getVisibility());

		row.mChargeTv.performClick();
		Intent click = next();
		// Row 0's button opens the detail screen with view type 1 for app 1. Row 2's button
		// instead opens a web view at the server's count address for app 3.
		assertEquals(1, click.getIntExtra(AdsAct.INTENT_KEY_VIEW_TYPE, 0));
		assertEquals(1, ((AdInfo) click.getSerializableExtra(AdsAct.INTENT_KEY_APPINFO)).getAppid());
		((ItemSoftBrief) adapter.getView(2, null, list)).mChargeTv.performClick();
		click = next();
		assertEquals(SimpleWebViewAct.class.getName(), click.getComponent().getClassName());
		assertTrue(click.getStringExtra("url").endsWith("/count?appid=3"));
	}

	AdsAct openDetail(int appid, String url) throws Exception {
		AdInfo info = new AdInfo();
		info.setAppid(appid);
		info.setUrl(UrlConfig.Server + url);
		Intent i = new Intent(app, AdsAct.class).putExtra(AdsAct.INTENT_KEY_VIEW_TYPE, 1)
				.putExtra(AdsAct.INTENT_KEY_APPINFO, info);
		AdsAct act = Robolectric.buildActivity(AdsAct.class, i).setup().get();
		TextView intro = act.findViewById(R.id.aaIntroTv);
		// Waits until the intro text is no longer the loading message, meaning the detail request
		// has answered.
		waitFor(() -> !intro.getText().toString().equals(act.getString(R.string.ads_loading)));
		return act;
	}

	@Test
	public void appDetailWithPicturesAndItsDownload() throws Exception {
		AdsAct act = openDetail(1, "/app/shuyou.apk");
		assertEquals("整理书架、同步书签的小工具。\n支持夜间模式。",
				((TextView) act.findViewById(R.id.aaIntroTv)).getText().toString());
		// The detail page for app 1 has two pictures, and each one adds a child view.
		assertEquals(2, ((ViewGroup) act.findViewById(R.id.aaImgsLl)).getChildCount());
		DownloadInfoShower shower = act.findViewById(R.id.aaShower);
		// The button label changes to the open label only when the download has finished.
		waitFor(() -> shower.mButton.getText().toString().contains("打 开"));
		assertEquals("shuyou.apk", shower.mTitle.getText().toString());
	}

	@Test
	public void appDetailWithoutPictures() throws Exception {
		AdsAct act = openDetail(2, "/app/tianqi.apk");
		assertEquals("每天早上告诉你今天的天气。", ((TextView) act.findViewById(R.id.aaIntroTv)).getText().toString());
		// With no pictures the container stays empty.
		assertEquals(0, ((ViewGroup) act.findViewById(R.id.aaImgsLl)).getChildCount());
	}
}
