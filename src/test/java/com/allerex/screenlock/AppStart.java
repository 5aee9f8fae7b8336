package com.allerex.screenlock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;

import cn.jj.helpdesk.HelpDeskServer;

import com.allerex.screenlock.download.NewsServer;
import com.allerex.screenlock.download.UpdateServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.time.Duration;

/**
 * Starts the app as its host (Robolectric) does, with the stand-in servers on this machine.
 * It launches the manifest's launcher activity, lets the splash's two seconds pass, follows each
 * activity that is started, prints the screen that shows and saves its screenshot under
 * target/screens/. Where a screen waits for the user, it does what a first-run user does: swipes
 * the guide to its last page and taps the start button, leaves setup help with back, and on the
 * news screen opens the settings, where the run ends.
 * Left out of the plain test run (surefire excludes); README names the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	private final Application app = RuntimeEnvironment.getApplication();
	private final File screens = new File("target/screens");
	private int shot;

	@Test
	public void start() throws Exception {
		// Native graphics makes its JNI constants once, on the first call that needs them; when two
		// of the news screen's image threads make them at once, the run sometimes aborts
		// (JniConstants: Class not found). A call that needs them is made here first.
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
		NewsServer news = new NewsServer();
		UpdateServer update = new UpdateServer();
		HelpDeskServer helpDesk = new HelpDeskServer();
		// Activities replace the JVM's default handler; the one from before is put back in
		// finally.
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		try {
			screens.mkdirs();
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Activity activity = open(launch);
			// Lets the splash's two seconds pass on the looper clock so it starts the next
			// activity.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			// At most ten screens, so activities that keep starting each other can't run forever.
			for (int i = 0; i < 10; i++) {
				Intent next = shadowOf(app).getNextStartedActivity();
				if (next == null) {
					next = userStep(activity);
				}
				// An intent with no component names no activity to build, so the run ends there.
				if (next == null || next.getComponent() == null) {
					break;
				}
				activity = open(next);
			}
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
			// Servers stop even when a screen throws, so their ports don't stay held.
			helpDesk.stop();
			update.stop();
			news.stop();
		}
	}

	private Activity open(Intent intent) throws Exception {
		// The component must name an Activity subclass, or asSubclass throws.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		save(activity, "");
		return activity;
	}

	/** What a first-run user does on a screen that waits; null where the run ends. */
	private Intent userStep(Activity activity) throws Exception {
		switch (activity.getClass().getSimpleName()) {
		case "WelcomeActivity":
			ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
			// Last page index is count - 1; the start button is on that page.
			pager.setCurrentItem(pager.getAdapter().getCount() - 1);
			settle();
			save(activity, " (last guide page)");
			activity.findViewById(R.id.btn_toMain).performClick();
			break;
		case "InitSettingActivity":
			activity.onBackPressed();
			break;
		case "ViewPagerNewsActivity":
			activity.findViewById(R.id.iv_setting1).performClick();
			break;
		default:
			return null;
		}
		settle();
		return shadowOf(app).getNextStartedActivity();
	}

	/** Runs the main looper (its clock too, for the pager's scroll) while the stand-in servers answer. */
	private static void settle() throws InterruptedException {
		// 30 rounds of 50 ms on the looper clock and 100 ms of real time: 1.5 s for the app and
		// about 3 s for server threads to answer.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(100);
		}
	}

	private void save(Activity activity, String note) throws Exception {
		View decor = activity.getWindow().getDecorView();
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// Measured to the display size, so a 360dp by 640dp xhdpi screen draws as 720 by 1280
		// pixels.
		decor.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, dm.widthPixels, dm.heightPixels);
		Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// Two-digit running number so files sort in the order shown, e.g.
		// "01-WelcomeActivity.png".
		File file = new File(screens, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen " + shot + ": " + activity.getClass().getName() + note + " -> " + file);
	}
}
