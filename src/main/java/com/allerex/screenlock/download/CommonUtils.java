/*
 * Static helpers for the screenlock app that share no state with each other. The two news parsers
 * share parseList, which turns an empty, malformed or list-less reply into null, so callers can
 * tell a failed reply from an empty list. The cache-file helpers create the images directory on
 * every call.
 */
package com.allerex.screenlock.download;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.allerex.screenlock.R;
import com.allerex.screenlock.beans.NewsBean;
import com.allerex.screenlock.beans.NewsBean_LockPage;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共工具
 */
public final class CommonUtils {

	/** 设置全局异常处理，只设置一次 */
	public static void installCrashHandler(Context context) {
		// The instanceof test keeps repeated calls from installing a second CrashHandler over the
		// first.
		if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context));
		}
	}

	/**
	 * 当前网络不是移动网络（2G/3G）时为 true；用户打开了“移动网络下加载图片”时也为 true。
	 */
	public static boolean isNotMobileNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// No active network counts as not mobile, so the result is also true when offline.
		if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return true;
		}
		return NewsPrefs.isPicLoad(context);
	}

	public static boolean isScreenOn(Context context) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		return pm.isInteractive();
	}

	/** 取消 ScreenOffReceiver 设置的闹钟 */
	public static void cancelAlarm(Context context, String action) {
		// For the cancel to match, the alarm's PendingIntent must have been built with request
		// code 0 and an Intent carrying only this action.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(action),
				PendingIntent.FLAG_UPDATE_CURRENT);
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pi);
	}

	/** 读系统属性，没有时返回 null */
	public static String getSystemProperty(String key) {
		try {
			// android.os.SystemProperties is a hidden class, so it is reached by reflection; any
			// failure, including its absence, gives null, the same as an empty value.
			Object value = Class.forName("android.os.SystemProperties")
					.getMethod("get", String.class).invoke(null, key);
			return TextUtils.isEmpty((String) value) ? null : (String) value;
		} catch (Exception e) {
			return null;
		}
	}

	public static void setTypeface(Context context, String assetPath, TextView textView) {
		textView.setTypeface(Typeface.createFromAsset(context.getAssets(), assetPath));
	}

	/** 全角字符转半角，全角空格转空格 */
	public static String normalizePunctuation(String text) {
		if (text == null) {
			return null;
		}
		char[] c = text.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// The ideographic space U+3000 lies outside the full-width range, so it is mapped on
			// its own.
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] >= '\uFF01' && c[i] <= '\uFF5E') {
				// Full-width U+FF01 to U+FF5E sits 0xFEE0 above ASCII 0x21 to 0x7E; for example,
				// U+FF0C minus 0xFEE0 is 0x2C, a comma.
				c[i] = (char) (c[i] - 0xFEE0);
			}
		}
		return new String(c);
	}

	/** 按主题设置标题栏背景色 */
	public static void setThemeBackground(Context context, View view) {
		int[] colors = context.getResources().getIntArray(R.array.theme_colors);
		int themeId = NewsPrefs.getThemeId(context);
		// A saved theme id out of range falls back to the first colour instead of throwing.
		view.setBackgroundColor(colors[themeId >= 0 && themeId < colors.length ? themeId : 0]);
	}

	/**
	 * 解析新闻列表。服务器回复的格式：{"list":[{新闻}, ...]}，每条新闻是 NewsBean(JSONObject) 读的键。
	 * 回复不能解析时返回 null。
	 */
	public static List<NewsBean> parseNewsList(String json) {
		JSONArray array = parseList(json);
		if (array == null) {
			return null;
		}
		List<NewsBean> list = new ArrayList<NewsBean>();
		for (int i = 0; i < array.length(); i++) {
			list.add(new NewsBean(array.optJSONObject(i)));
		}
		return list;
	}

	/**
	 * 解析锁屏头条。格式同 parseNewsList：{"list":[{新闻}, ...]}，每条由 NewsBean_LockPage(JSONObject) 读。
	 * 回复不能解析时返回 null。
	 */
	public static ArrayList<NewsBean_LockPage> parseLockPageList(String json) {
		JSONArray array = parseList(json);
		if (array == null) {
			return null;
		}
		ArrayList<NewsBean_LockPage> list = new ArrayList<NewsBean_LockPage>();
		for (int i = 0; i < array.length(); i++) {
			list.add(new NewsBean_LockPage(array.optJSONObject(i)));
		}
		return list;
	}

	private static JSONArray parseList(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			// getJSONArray throws when "list" is missing or is not an array, so that case also
			// ends as null.
			return new JSONObject(json).getJSONArray("list");
		} catch (JSONException e) {
			return null;
		}
	}

	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				// A close failure is swallowed, so cleanup code can call this in a finally block
				// without its own try.
				closeable.close();
			} catch (IOException e) {
			}
		}
	}

	/** 图片缓存目录，Universal Image Loader 和 AsyncImageLoader 共用 */
	public static File getImageCacheDir(Context context) {
		File dir = new File(context.getCacheDir(), "images");
		// The mkdirs result is ignored, so the File is returned whether or not the directory was
		// just created.
		dir.mkdirs();
		return dir;
	}

	public static File getCacheFile(Context context, String name) {
		return new File(getImageCacheDir(context), name);
	}

	public static void deleteRecursively(File file) {
		// listFiles returns null for a plain file, which ends the recursion; children go first
		// because a directory must be empty to be deleted.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursively(child);
			}
		}
		file.delete();
	}
}
