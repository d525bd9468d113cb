/*
 * Tests app downloads on the detail screen against a local HTTP server. The server sends a fixed
 * random payload in paced 4 KiB chunks, honours an open-ended Range header, and can fail a set
 * number of requests. The tests cover a full download, pause and resume, error and retry, and
 * deleting the file from the unknown state.
 */
package com.solrano.download.object;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.solrano.ads.AdsAct;
import com.solrano.ads.R;
import com.solrano.ads.object.AdInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.Executors;

/** An app's download on AdsAct's screen, from a paced loopback server that answers byte ranges. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	/**
	 * 64 KiB of payload, the same for every request.
	 */
	static byte[] data = new byte[64 * 1024];
	static String base;
	/**
	 * Written on server threads and read by the test thread, hence volatile.
	 */
	static volatile String lastRange;
	/**
	 * How many coming requests get a 500 before the server answers normally.
	 */
	static volatile int fails;

	@BeforeClass
	public static void serve() throws Exception {
		// A fixed seed makes the payload identical on every run.
		new Random(6).nextBytes(data);
		// Port 0 lets the system pick a free port, and base is built from the port actually bound.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			String range = lastRange = ex.getRequestHeaders().getFirst("Range");
			// Post-decrement: with fails = 1, the first request sees 1, is refused and leaves 0;
			// later requests see 0 or less and are served.
			if (fails-- > 0) {
				ex.sendResponseHeaders(500, -1);
				ex.close();
				return;
			}
			// Keeps only the digits of the header, so "bytes=12288-" gives 12288. This works only
			// for the open-ended form the client sends.
			int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
			// The body length is the bytes remaining from the start point, with 206 for a ranged
			// request.
			ex.sendResponseHeaders(range == null ? 200 : 206, data.length - from);
			try (OutputStream out = ex.getResponseBody()) {
				// A 4 KiB chunk every 20 ms means 16 chunks and about 320 ms for the whole file,
				// slow enough for the pause test to stop midway.
				for (int i = from; i < data.length; i += 4096) {
					out.write(data, i, Math.min(4096, data.length - i));
					out.flush();
					Thread.sleep(20);
				}
			} catch (Exception e) {
				// the client paused and went away
			}
		});
		// A cached pool gives each request its own thread, so a paced response does not hold up
		// the next one.
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	Activity act;
	DownloadInfoShower shower;

	@Before
	public void setUp() {
		// fails is static, so it is reset before every test.
		fails = 0;
	}

	/** Opens the download screen of a downloadable app whose address is NAME on the server. */
	void open(String name) {
		AdInfo info = new AdInfo();
		info.setAppid(1);
		info.setTitle(name);
		info.setUrl(base + name);
		// Marks the address as a file to download, so the screen starts the download.
		info.setUrlToDownload(true);
		act = Robolectric.buildActivity(AdsAct.class, new Intent().putExtra(AdsAct.INTENT_KEY_VIEW_TYPE, 1)
				.putExtra(AdsAct.INTENT_KEY_APPINFO, info)).setup().get();
		shower = (DownloadInfoShower) act.findViewById(R.id.aaShower);
	}

	File file(String name) {
		// The same folder the download is expected to write into.
		return new File(act.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
	}

	/** Lets the screen refresh, as it does each half second, until the shower says TEXT. */
	void waitFor(String text) throws InterruptedException {
		// At most 500 rounds, each of 20 ms real sleep plus 500 ms of looper time, so the screen's
		// half-second refresh runs each round.
		for (int i = 0; i < 500 && !text.equals(shower.mInfo2.getText().toString().trim()); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
		assertEquals(text, shower.mInfo2.getText().toString().trim());
	}

	@Test
	public void downloadEndsWithSameBytesAndButtonOpensIt() throws Exception {
		open("a.apk");
		waitFor("下载完成");
		assertArrayEquals(data, Files.readAllBytes(file("a.apk").toPath()));

		shower.mButton.performClick();
		Intent intent = shadowOf(act.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.fromFile(file("a.apk")), intent.getData());
		// The finished button opens the saved file as an Android package.
		assertEquals("application/vnd.android.package-archive", intent.getType());
	}

	@Test
	public void pauseThenResumeAsksForTheRestAndEndsWithSameBytes() throws Exception {
		open("b.apk");
		// Waits until the bar reaches 8, enough to pause partway through.
		for (int i = 0; i < 500 && shower.mProgressBar.getProgress() < 8; i++) {
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
		shower.mButton.performClick();
		// Gives the download thread time to stop writing before the file size is read.
		Thread.sleep(300);
		waitFor("下载暂停");
		long kept = file("b.apk").length();
		// At least two chunks were kept, and the file is still incomplete.
		assertTrue(kept >= 8192 && kept < data.length);

		shower.mButton.performClick();
		waitFor("下载完成");
		// Resuming asks only for the bytes after those already kept; for example, 12288 kept gives
		// "bytes=12288-".
		assertEquals("bytes=" + kept + "-", lastRange);
		assertArrayEquals(data, Files.readAllBytes(file("b.apk").toPath()));
	}

	@Test
	public void failingAddressEndsInErrorAndButtonRetries() throws Exception {
		// Only the first request fails, so the error shows and the retry gets the full file.
		fails = 1;
		open("c.apk");
		waitFor("下载出错");

		shower.mButton.performClick();
		waitFor("下载完成");
		assertArrayEquals(data, Files.readAllBytes(file("c.apk").toPath()));
	}

	@Test
	public void unknownStateDeletesTheFileAfterConfirmation() throws Exception {
		// A plain activity hosts the shower alone, with no download running.
		act = Robolectric.buildActivity(Activity.class).setup().get();
		shower = new DownloadInfoShower(act);
		File f = file("d.apk");
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), data);
		FileSeed seed = new FileSeed(base + "d.apk", "d.apk");
		// In the unknown state the button offers to delete the file, and confirming removes it.
		seed.setState(DownloadInfoShower.UNKNOW);

		shower.updata(seed);
		shower.mButton.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(f.exists());
	}
}
