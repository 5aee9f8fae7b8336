/*
 * Exercises the wallpaper grid, the swipeable preview and the album pick, and reads the results
 * back through NewsPrefs and the lock screen's background view. The preview tests build the
 * preview from a position and a twelve-name list, the same extras the grid sends on a tap. Image
 * loads that finish off the main thread are awaited by polling the main looper. Private fields are
 * reached with ReflectionHelpers, including the asset manager's reference count, which is used to
 * check that opened files are closed.
 */
package com.allerex.screenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.allerex.screenlock.download.NewsPrefs;
import com.allerex.screenlock.service.ScreenService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/** Wallpapers: the grid of built-in wallpapers, the preview, the album pick. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	/**
	 * The application whose preferences, assets and content resolver all the tests use.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Rule
	public final KeepDefaultHandler defaultHandler = new KeepDefaultHandler();

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Bitmap shown(View cell) {
		// Assumes the cell's image0 holds a BitmapDrawable; any other drawable makes the cast
		// throw ClassCastException.
		return ((BitmapDrawable) ((ImageView) cell.findViewById(R.id.image0)).getDrawable()).getBitmap();
	}

	/** The grid lists the default and the eleven asset wallpapers, marks the current one; a tap on another opens its preview. */
	@Test
	public void gridMarksTheCurrentWallpaperAndATapOnAnotherOpensItsPreview() {
		// Stores lockbg3 as the current wallpaper; because the default sits at index 0, lockbgN is
		// at index N, so cell 3 should be the one marked.
		NewsPrefs.setWallPagerId(app, "lockbg3");
		LockWallBgSelectNewActivity activity = Robolectric.buildActivity(LockWallBgSelectNewActivity.class).setup().get();
		// Lets the grid's posted work run before its children are read.
		idle();
		GridView grid = (GridView) activity.findViewById(R.id.grid_wallpager);
		// Twelve entries: the default plus the eleven asset wallpapers.
		assertEquals(12, grid.getCount());
		assertEquals(View.VISIBLE, grid.getChildAt(3).findViewById(R.id.wallpaper_selected).getVisibility());
		assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.wallpaper_selected).getVisibility());
		// each asset wallpaper is its own colour
		assertTrue(shown(grid.getChildAt(1)).getPixel(1, 1) != shown(grid.getChildAt(2)).getPixel(1, 1));

		// Tapping the wallpaper that is already current starts nothing.
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		assertNull(shadowOf(activity).getNextStartedActivity());
		grid.performItemClick(grid.getChildAt(5), 5, 5);
		Intent preview = shadowOf(activity).getNextStartedActivity();
		assertEquals(WallPaperPreview.class.getName(), preview.getComponent().getClassName());
		// The preview gets the tapped position and the whole name list, whose entry 5 is lockbg5.
		assertEquals(5, preview.getIntExtra("position", -1));
		assertEquals("lockbg5", ((ArrayList<?>) preview.getSerializableExtra("wallPagerList")).get(5));
	}

	private WallPaperPreview preview(int position) {
		// Builds the same order the grid uses: the default at index 0, then lockbg1 to lockbg11,
		// so index N holds lockbgN for N from 1 to 11.
		ArrayList<String> names = new ArrayList<String>();
		names.add("lock_default_bg");
		for (int i = 1; i <= 11; i++) {
			names.add("lockbg" + i);
		}
		Intent intent = new Intent(app, WallPaperPreview.class).putExtra("position", position)
				.putExtra("wallPagerList", names);
		return Robolectric.buildActivity(WallPaperPreview.class, intent).setup().get();
	}

	/** OK stores the wallpaper on screen (after a swipe), as built-in, and the lock screen shows it; cancel stores nothing. */
	@Test
	public void previewOkStoresTheWallpaperOnScreenAndCancelLeavesIt() throws Exception {
		WallPaperPreview ok = preview(2);
		assertEquals(2, ok.viewPager.getCurrentItem());
		// Swipes from 2 to 7 before OK, so the expected id proves that OK stores the page on
		// screen and not the starting position.
		ok.viewPager.setCurrentItem(7);
		ok.findViewById(R.id.set_ok).performClick();
		assertEquals("lockbg7", NewsPrefs.getWallPagerId(app));
		assertTrue(NewsPrefs.isBuiltInWallpaper(app));
		assertEquals(app.getString(R.string.lockwall_set_success), ShadowToast.getTextOfLatestToast());
		assertTrue(ok.isFinishing());
		// Clears the static instance field, so the service created next builds its lock screen
		// anew instead of reusing one held from earlier.
		ReflectionHelpers.setStaticField(LockScreenManager.class, "instance", null);
		LockScreenController lock = Robolectric.buildService(ScreenService.class).create().get().getLockScreen();
		lock.refreshBackground();
		ImageView background = ReflectionHelpers.getField(lock, "backgroundView");
		// Polls up to 200 times, 20 ms each, until backgroundView holds a BitmapDrawable from the
		// asynchronous load.
		for (int i = 0; i < 200 && !(background.getDrawable() instanceof BitmapDrawable); i++) {
			Thread.sleep(20);
			idle();
		}
		Bitmap lockbg7 = BitmapFactory.decodeStream(app.getAssets().open("wallpager/lockbg7.jpg"));
		// Compares one pixel with the asset decoded directly, which shows that the lock screen
		// displays the stored wallpaper.
		assertEquals(lockbg7.getPixel(1, 1), ((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(1, 1));

		// Cancel from page 4 must leave the earlier choice, lockbg7, in place.
		WallPaperPreview cancel = preview(4);
		cancel.findViewById(R.id.set_cancel).performClick();
		assertEquals("lockbg7", NewsPrefs.getWallPagerId(app));
		assertTrue(cancel.isFinishing());
	}

	/** "From album" opens the picker; the picked image opens in the preview, whose OK stores its path. */
	@Test
	public void anAlbumImageOpensInThePreviewAndOkStoresItsPath() throws Exception {
		LockWallBgSelectNewActivity activity = Robolectric.buildActivity(LockWallBgSelectNewActivity.class).setup().get();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.jpg");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// Inserts a media row; its DATA column then gives the file path that the picked URI stands
		// for.
		Uri picked = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Cursor cursor = app.getContentResolver().query(picked, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		cursor.moveToFirst();
		File file = new File(cursor.getString(0));
		cursor.close();
		file.getParentFile().mkdirs();
		// Fills that path with an asset's bytes, so the picked image can be decoded.
		try (InputStream in = app.getAssets().open("wallpager/lockbg9.jpg");
				FileOutputStream out = new FileOutputStream(file)) {
			out.write(in.readAllBytes());
		}

		activity.findViewById(R.id.tv_2wall_select).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Returns RESULT_OK with the picked URI to the pick request, as a picker would.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		idle();

		Intent intent = shadowOf(activity).getNextStartedActivity();
		// is_neizhi is false for an album image; the default of true makes a missing extra fail
		// the check.
		assertFalse(intent.getBooleanExtra("is_neizhi", true));
		WallPaperPreview preview = Robolectric.buildActivity(WallPaperPreview.class, intent).setup().get();
		ImageView page = (ImageView) preview.viewPager.getChildAt(0);
		assertNotNull(((BitmapDrawable) page.getDrawable()).getBitmap());
		preview.findViewById(R.id.set_ok).performClick();
		// OK stores the album file's path and clears the built-in flag.
		assertEquals(file.getPath(), NewsPrefs.getWallPagerPath(app));
		assertFalse(NewsPrefs.isBuiltInWallpaper(app));
	}

	/** The grid and the preview close each wallpaper file they open, also for a wallpaper shown before. */
	@Test
	public void gridAndPreviewCloseTheWallpaperFilesTheyOpen() {
		GridView grid = (GridView) Robolectric.buildActivity(LockWallBgSelectNewActivity.class).setup().get()
				.findViewById(R.id.grid_wallpager);
		WallPaperPreview preview = preview(2);
		// Reads the asset manager's reference count before any cells are rendered, as the
		// baseline.
		int open = ReflectionHelpers.getField(app.getAssets(), "mNumRefs");
		for (int i = 1; i < grid.getCount(); i++) {
			// Renders cells 1 to 11 with no view to recycle, which forces each one to load its
			// image.
			grid.getAdapter().getView(i, null, grid);
		}
		// Passing false turns off the smooth scroll, so the page changes at once.
		preview.viewPager.setCurrentItem(7, false);
		// An unchanged count after the rendering and the swipe means that every asset opened was
		// closed again.
		assertEquals(open, (int) ReflectionHelpers.getField(app.getAssets(), "mNumRefs"));
	}
}
