/*
 * Drives UpdateManager's check, download, resume and failure paths against an UpdateServer that
 * records each request as a string. setUp runs AsyncTasks inline, mounts storage with free space
 * and publishes version 1.1 before each test. The results are seen through dialogs, toasts, the
 * recorded install intent and the file on external storage. Downloads are awaited by polling the
 * main looper until an activity start appears. The no-network test stops the shared server and
 * creates a new one in finally, so the later tests still have one.
 */
package com.allerex.screenlock.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.allerex.screenlock.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

/** The self-update flow against the update server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

	private static UpdateServer server;
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * A plain resumed activity that UpdateManager uses as its context for dialogs.
	 */
	private Activity activity;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new UpdateServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void setUp() {
		// CheckVersionTask's request runs on the test thread; its result is posted to the main looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers 100000 total, free and available blocks for the external directory, so space
		// checks pass.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Every test starts with code 2, name 1.1 published and an empty request log, so index 0
		// is that test's first request.
		server.publish(2, "1.1");
		server.requests.clear();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private File apkFile() {
		// Derives the expected name with the same helper and URL the download uses, placed under
		// allerex/lockhead.
		String name = UpdateManager.getApkFileName(AppConfig.buildUpdateUrl(app, "screenlock-1.1.apk"), "1.1");
		return new File(Environment.getExternalStorageDirectory(), "allerex/lockhead/" + name);
	}

	/** Runs the main looper (the button's handler, the download's messages) until the APK is handed to the installer. */
	private File awaitDownload() throws Exception {
		// Up to 500 polls of 20 ms, about ten seconds; peek leaves the intent in place, so the
		// caller can still take it afterwards.
		for (int i = 0; i < 500 && shadowOf(app).peekNextStartedActivity() == null; i++) {
			idle();
			Thread.sleep(20);
		}
		return apkFile();
	}

	private void checkFromSettings() {
		UpdateManager.getInstance(activity).setContext(activity);
		// idle delivers the check's result, which the inline task posts to the main looper.
		UpdateManager.getInstance(activity).checkUpdate(false, null, true, true);
		idle();
	}

	@Test
	public void newerVersionIsOfferedWithItsDescriptionAndDownloaded() throws Exception {
		checkFromSettings();
		assertEquals("GET /version.json", server.requests.get(0));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The dialog shows the published description, two lines joined by a newline.
		assertEquals("锁屏新闻更流畅\n修复了图片加载的问题",
				((TextView) dialog.findViewById(R.id.message)).getText().toString());

		// button1 starts the download.
		dialog.findViewById(R.id.button1).performClick();
		File file = awaitDownload();

		assertFalse(dialog.isShowing());
		assertEquals("GET /screenlock-1.1.apk", server.requests.get(1));
		assertArrayEquals(server.apk(), Files.readAllBytes(file.toPath()));
		// The stored progress reaches 100 once the whole file has arrived.
		assertEquals(100, UpdateManager.downloadProgress);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent views the downloaded file with the APK MIME type.
		assertEquals(file.getPath(), install.getData().getPath());
	}

	@Test
	public void interruptedDownloadResumesFromTheNotification() throws Exception {
		byte[] apk = server.apk();
		File file = apkFile();
		File tmp = new File(file.getPath() + "_tmp");
		tmp.getParentFile().mkdirs();
		// Writes only the first 10000 bytes to the _tmp file; with the stored name and full size,
		// this is the state an interrupted download leaves.
		try (FileOutputStream out = new FileOutputStream(tmp)) {
			out.write(apk, 0, 10000);
		}
		NewsPrefs.setApkName(app, file.getName());
		NewsPrefs.setApkSize(app, apk.length);

		// the failed download's notification sends this broadcast
		app.sendBroadcast(new Intent("com.allerex.action.updatesume"));
		idle();
		awaitDownload();

		// The resumed request asks for a range starting at 10000, the bytes already on disk.
		assertEquals("GET /screenlock-1.1.apk Range: bytes=10000-" + apk.length, server.requests.get(1));
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		// Once the file is complete, the partial _tmp file is gone.
		assertFalse(tmp.exists());
	}

	@Test
	public void sameVersionIsAlreadyTheLatest() {
		// Publishes a version equal to the app's own, so the reply says it is the latest and no
		// download request follows.
		server.publish(1, "1.0");
		checkFromSettings();
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message);
		assertEquals(app.getString(R.string.current_version) + "1.0,\n" + app.getString(R.string.have_lastestversion),
				message.getText().toString());
		assertEquals(Arrays.asList("GET /version.json"), server.requests);
	}

	@Test
	public void withoutStorageTheDownloadStopsWithADialog() throws Exception {
		checkFromSettings();
		// Storage is removed after the check and before the click, so the download stops at the
		// storage check.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		// Polls up to 100 times, 20 ms each, until a second dialog has appeared.
		for (int i = 0; i < 100 && ShadowDialog.getShownDialogs().size() < 2; i++) {
			Thread.sleep(20);
			idle();
		}
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message);
		assertEquals(app.getString(R.string.str_no_sdcard), message.getText().toString());
		// Only the version request reached the server.
		assertEquals(1, server.requests.size());
	}

	@Test
	public void serverDownTakesTheNoNetworkPath() throws Exception {
		// With the server stopped the check cannot connect; it shows a toast and no dialog.
		server.stop();
		try {
			checkFromSettings();
			assertEquals(app.getString(R.string.str_net_not_connect), ShadowToast.getTextOfLatestToast());
			assertNull(ShadowDialog.getLatestDialog());
		} finally {
			// Replaces the shared static server so the later tests and stopServer have a running
			// one.
			server = new UpdateServer();
		}
	}

	@Test
	public void anErrorReplyIsAFailedDownloadAndNotInstalled() throws Exception {
		checkFromSettings();
		// Withdraws the published APK after the offer was shown, so the download gets an error
		// reply.
		server.withdraw();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		String fail = app.getString(R.string.download_fail);
		// Stops on the fail toast or on any activity start, so a wrong install is caught rather
		// than waited out.
		for (int i = 0; i < 100 && !fail.equals(ShadowToast.getTextOfLatestToast())
				&& shadowOf(app).peekNextStartedActivity() == null; i++) {
			Thread.sleep(20);
			idle();
		}
		assertEquals(fail, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
		// No APK file is left behind after the failed download.
		assertFalse(apkFile().exists());
	}
}
