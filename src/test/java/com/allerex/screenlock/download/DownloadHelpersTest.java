/*
 * Tests helpers in the download package against local HttpServer instances bound to port 0 on
 * loopback. The cases are the image loader's mobile-network rule, the crash handler's report file,
 * and a download whose target file is open read-only. Creating BaseActivity sets up the image
 * loader configuration and the crash handler, which the first two tests rely on. Each server is
 * stopped in a finally block, even when an assertion fails.
 */
package com.allerex.screenlock.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Base64;

import com.allerex.screenlock.KeepDefaultHandler;
import com.allerex.screenlock.base.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DownloadHelpersTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Rule
	public final KeepDefaultHandler defaultHandler = new KeepDefaultHandler();

	/**
	 * Replaces the active network with a connected one of the given type; the loader and
	 * CommonUtils both read this state.
	 */
	private void setNetwork(int type) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
		org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	@Test
	public void imageLoaderRefusesNetworkImagesOnMobileAndLoadsThemOnWifi() throws Exception {
		byte[] png = Base64.decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGP4z8AARAwQCgAf7gP9i18U1AAAAABJRU5ErkJggg==",
				Base64.DEFAULT);
		// Counts the requests the server receives, so a refused load can be shown to send nothing.
		AtomicInteger requests = new AtomicInteger();
		// Port 0 lets the system pick a free port; the real port is read back with
		// getAddress().getPort().
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.incrementAndGet();
			// The declared length equals the body that follows.
			exchange.sendResponseHeaders(200, png.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(png);
			}
		});
		server.start();
		try {
			// every screen configures the loader as it starts
			Robolectric.buildActivity(BaseActivity.class).create();
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/images/a.png";

			NewsPrefs.setPicLoad(app, false);
			setNetwork(ConnectivityManager.TYPE_MOBILE);
			// With picture loading off on a mobile network, the load returns null and the count
			// stays 0, so the refusal happens before any connection is made.
			assertNull(ImageLoader.getInstance().loadImageSync(url));
			assertEquals(0, requests.get());

			setNetwork(ConnectivityManager.TYPE_WIFI);
			// On Wi-Fi the same URL reaches the server and decodes.
			assertNotNull(ImageLoader.getInstance().loadImageSync(url));
			assertTrue(requests.get() > 0);

			// the user's switch allows pictures on a mobile network
			NewsPrefs.setPicLoad(app, true);
			setNetwork(ConnectivityManager.TYPE_MOBILE);
			// With the switch on, the mobile network counts as allowed.
			assertTrue(CommonUtils.isNotMobileNetwork(app));
		} finally {
			server.stop(0);
		}
	}

	/** Process.killProcess throws here, so the handler's System.exit after it is never reached. */
	@Implements(android.os.Process.class)
	public static class EndingProcess extends ShadowProcess {
		@Implementation
		protected static void killProcess(int pid) {
			throw new ProcessEnded();
		}
	}

	/**
	 * A type of its own, so the catch below matches only the shadowed kill and not some other
	 * runtime failure from the handler.
	 */
	static class ProcessEnded extends RuntimeException {
	}

	@Test
	@Config(shadows = EndingProcess.class)
	public void crashHandlerWritesItsReportThenEndsTheProcess() throws Exception {
		// Mounted storage lets the handler write its report under external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// a handler left by an earlier test class would keep this one from being installed
		Thread.setDefaultUncaughtExceptionHandler(null);
		Robolectric.buildActivity(BaseActivity.class).create();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		assertTrue(handler instanceof CrashHandler);
		try {
			// Called directly on the test thread; reaching fail means the handler returned without
			// trying to end the process.
			handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
			fail("the process should have been ended");
		} catch (ProcessEnded expected) {
		}
		// Expects exactly one report; listFiles returns null if the directory was never created.
		File[] reports = new File(Environment.getExternalStorageDirectory(), ".jjlock_log").listFiles();
		assertEquals(1, reports.length);
		assertTrue(reports[0].getName().startsWith("screen-lock-stacktrace_"));
		String text = new String(Files.readAllBytes(reports[0].toPath()), StandardCharsets.UTF_8);
		// The report starts with the API level of the SDK that Robolectric runs this test on.
		assertTrue(text.startsWith("Android API level: 35"));
		assertTrue(text.contains("app version name: 1.0"));
		assertTrue(text.contains("java.lang.IllegalStateException: boom"));
	}

	@Test
	public void anImageFileThatCannotBeWrittenFailsItsDownload() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Announces 20000 bytes and sends all of them, so the body itself never fails.
			exchange.sendResponseHeaders(200, 20000);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(new byte[20000]);
			}
		});
		server.start();
		// An empty file opened in "r" mode, so any write of the body into it fails.
		File file = new File(app.getCacheDir(), "a.png");
		file.createNewFile();
		try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
			NetClient client = new NetClient(app, "http://127.0.0.1:" + server.getAddress().getPort() + "/a.png");
			// The download reports false, and the client's error code records the failure.
			assertFalse(client.downloadWithRetry(new AsyncImageLoader.FileSink(new AsyncImageLoader(), raf, null)));
			assertEquals(ErrorCode.ERR_NETWORK_INITIATIVE_NOT_CONNECT, client.getErrCode());
		} finally {
			server.stop(0);
		}
	}
}
