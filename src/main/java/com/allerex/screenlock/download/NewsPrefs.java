/*
 * Reads and writes the app's settings as static helpers over the SharedPreferences file
 * locknews_config, plus a separate file for per-category news switches. Each setter commits at
 * once, and each getter supplies its own default when the key is absent. The two wallpaper setters
 * also flip the built-in flag, which ties the wallpaper id and path keys together.
 */
package com.allerex.screenlock.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public final class NewsPrefs {

    private static final String APP_CONFIG = "locknews_config";

    /**
     * MODE_MULTI_PROCESS is used from SDK 16 upward so that opening the file reloads values
     * written by another process of the app.
     */
    public static int PREF_MODE = Build.VERSION.SDK_INT >= 16 ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE;

    public static void setPicLoad(Context ctx, boolean isLoad) {
        // commit writes synchronously, and its boolean result is ignored here, as in every setter
        // in this class.
        ctx.getSharedPreferences(APP_CONFIG, PREF_MODE).edit()
                .putBoolean("isPicLoad", isLoad).commit();
    }

    /**
     * Image loading defaults to on when nothing has been stored.
     */
    public static boolean isPicLoad(Context ctx) {
        return ctx.getSharedPreferences(APP_CONFIG, PREF_MODE).getBoolean(
                "isPicLoad", true);
    }

    public static void setNewsMaxTime(Context ctx, String maxTime) {
        ctx.getSharedPreferences(APP_CONFIG, PREF_MODE).edit()
                .putString("NewsMaxTime", maxTime).commit();
    }

    public static void setWallPagerId(Context ctx, String wallPagerId) {
        // Storing an id marks the wallpaper as built-in; the path key keeps whatever value it had.
        ctx.getSharedPreferences(APP_CONFIG, PREF_MODE).edit()
                .putString("WallPagerId", wallPagerId).commit();
        /**
         * 设定wallpageid为内置
         */
        setBuiltInWallpaper(ctx, true);
    }

    public static String getWallPagerId(Context ctx) {
        // lock_default_bg is returned until an id is saved.
        return ctx.getSharedPreferences(APP_CONFIG, PREF_MODE).getString(
                "WallPagerId", "lock_default_bg");
    }

    public static String getWallPagerPath(Context ctx) {
        return ctx.getSharedPreferences(APP_CONFIG, PREF_MODE).getString(
                "WallPagerPath", "");
    }

    public static void setWallPagerPath(Context ctx, String wallPagerPath) {
        // Storing a path marks the wallpaper as custom, so isBuiltInWallpaper returns false until
        // setWallPagerId is called again.
        ctx.getSharedPreferences(APP_CONFIG, PREF_MODE).edit()
                .putString("WallPagerPath", wallPagerPath).commit();
        /**
         * 已存在路径 wallpagerId为自定义
         */
        setBuiltInWallpaper(ctx, false);
    }

    /**
     * 赋初值 ：当是内置壁纸时候 需要更新
     */
    private static void setBuiltInWallpaper(Context ctx, Boolean value) {
        // Stored under the key isWallPagerNeiZhi, which isBuiltInWallpaper reads with a default of
        // true.
        ctx.getSharedPreferences(APP_CONFIG, PREF_MODE)
                .edit().putBoolean("isWallPagerNeiZhi", value).commit();
    }

    public static Boolean isBuiltInWallpaper(Context ctx) {
        return ctx.getSharedPreferences(APP_CONFIG, PREF_MODE).getBoolean(
                "isWallPagerNeiZhi", true);
    }

    public static int getThemeId(Context ctx) {
        // Defaults to 2 when unset.
        return ctx.getSharedPreferences(APP_CONFIG, PREF_MODE).getInt(
                "ThemeId", 2);
    }

    /**
     * The long is stored as given, with no unit conversion.
     */
    public static void setOutDateUpdateTime(Context ctx, long OutDateUpdateTime) {
        ctx.getSharedPreferences(APP_CONFIG, PREF_MODE).edit()
                .putLong("OutDateUpdateTime", OutDateUpdateTime).commit();

    }

    public static long getOutDateUpdateTime(Context ctx) {
        // 0 until a value is stored.
        return ctx.getSharedPreferences(APP_CONFIG, PREF_MODE).getLong(
                "OutDateUpdateTime", 0);
    }

    /**
     * The welcome and news guide flags both start true, so each stays true until its setter stores
     * false.
     */
    public static Boolean isShowWelcome(Context ctx) {
        return ctx.getSharedPreferences(APP_CONFIG, PREF_MODE).getBoolean(
                "isShowWelcome", true);
    }

    public static void setShowWelcome(Context ctx, Boolean isShowWelcome) {
        ctx.getSharedPreferences(APP_CONFIG, PREF_MODE).edit()
                .putBoolean("isShowWelcome", isShowWelcome).commit();
    }

    public static Boolean isNewsGuide(Context ctx) {
        return ctx.getSharedPreferences(APP_CONFIG, PREF_MODE).getBoolean(
                "isNewsGuide", true);
    }

    public static void setNewsGuide(Context ctx, Boolean isNewsGuide) {
        ctx.getSharedPreferences(APP_CONFIG, PREF_MODE).edit()
                .putBoolean("isNewsGuide", isNewsGuide).commit();
    }

    /**
     * Empty string until a date is stored.
     */
    public static String getLockNewsDate(Context ctx) {
        return ctx.getSharedPreferences(APP_CONFIG, PREF_MODE).getString(
                "LockNewsDate", "");
    }

    public static void setLockNewsDate(Context ctx, String date) {
        ctx.getSharedPreferences(APP_CONFIG, PREF_MODE).edit()
                .putString("LockNewsDate", date).commit();
    }

    /**
     * Defaults to 6 hours.
     */
    public static int getNewsOutDateHours(Context ctx) {
        return ctx.getSharedPreferences(APP_CONFIG, PREF_MODE).getInt(
                "NewsOutDateHours", 6);
    }

    public static void setNewsOutDateHours(Context ctx, int hours) {
        ctx.getSharedPreferences(APP_CONFIG, PREF_MODE).edit()
                .putInt("NewsOutDateHours", hours).commit();
    }

    /**
     * 0 until a load time is stored.
     */
    public static long getNewsLoadTime(Context ctx) {
        return ctx.getSharedPreferences(APP_CONFIG, PREF_MODE).getLong(
                "NewsLoadTime", 0);
    }

    public static void setNewsLoadTime(Context ctx, long time) {
        ctx.getSharedPreferences(APP_CONFIG, PREF_MODE).edit()
                .putLong("NewsLoadTime", time).commit();
    }

    /**
     * The lock and the lock sound both default to enabled.
     */
    public static boolean isOpenLock(Context ctx) {
        return ctx.getSharedPreferences(APP_CONFIG, PREF_MODE).getBoolean(
                "isOpenLock", true);
    }

    public static void setOpenLock(Context ctx, boolean isOpen) {
        ctx.getSharedPreferences(APP_CONFIG, PREF_MODE).edit()
                .putBoolean("isOpenLock", isOpen).commit();
    }

    public static boolean isOpenLockSound(Context ctx) {
        return ctx.getSharedPreferences(APP_CONFIG, PREF_MODE).getBoolean(
                "isOpenLockSound", true);
    }

    public static void setOpenLockSound(Context ctx, boolean isOpen) {
        ctx.getSharedPreferences(APP_CONFIG, PREF_MODE).edit()
                .putBoolean("isOpenLockSound", isOpen).commit();
    }

    public static Boolean isLightScreenOnMsg(Context ctx) {
        // Reads the key spelled isLighttScreenOnMsg, defaulting to true; a writer has to use the
        // same spelling.
        return ctx.getSharedPreferences(APP_CONFIG, PREF_MODE).getBoolean(
                "isLighttScreenOnMsg", true);
    }

    /**
     * Stores newVersionCode only when it is strictly greater than the stored code, and returns
     * whether it did. The stored code starts at 0, so with old 3, new 5 is stored and returns
     * true, while new 3 returns false.
     */
    public static boolean updateNewVersionCode(Context ctx, int newVersionCode) {
        boolean update = false;
        // These version and apk helpers pass 0 as the mode instead of PREF_MODE, so they open the
        // file without the multi-process flag.
        SharedPreferences prefs = ctx.getSharedPreferences(APP_CONFIG, 0);
        int oldVersionCode = prefs.getInt("newversioninfo_code", 0);
        if (newVersionCode > oldVersionCode) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("newversioninfo_code", newVersionCode);
            editor.commit();
            update = true;
        }
        return update;
    }

    public static void setNewVersionName(Context ctx, String versionname) {
        SharedPreferences prefs = ctx.getSharedPreferences(APP_CONFIG, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("newversioninfo_name", versionname);
        editor.commit();
    }

    public static void setNewsCategoryEnabled(Context ctx, String key,
                                              boolean isOpen) {
        // Category switches live in their own file, class_news_config, keyed by the caller's
        // category key.
        ctx.getSharedPreferences("class_news_config", PREF_MODE).edit()
                .putBoolean(key, isOpen).commit();
    }

    public static boolean isNewsCategoryEnabled(Context ctx, String key) {
        // An unknown category reads as disabled.
        return ctx.getSharedPreferences("class_news_config", PREF_MODE)
                .getBoolean(key, false);
    }

    public static int getNewVersionTimes(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(APP_CONFIG, 0);
        // 0 until set.
        return prefs.getInt("newversioninfo_times", 0);
    }

    public static void setNewVersionTimes(Context ctx, int update_times) {
        SharedPreferences prefs = ctx.getSharedPreferences(APP_CONFIG, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("newversioninfo_times", update_times);
        editor.commit();
    }

    public static void setApkName(Context ctx, String name) {
        SharedPreferences prefs = ctx.getSharedPreferences(APP_CONFIG, 0);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("apkName", name);
        editor.commit();
    }

    public static String getApkName(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(APP_CONFIG, 0);

        // Empty string until a name is saved.
        return prefs.getString("apkName", "");
    }

    public static void setApkSize(Context ctx, long size) {
        SharedPreferences prefs = ctx.getSharedPreferences(APP_CONFIG, 0);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("apkSize", size);
        editor.commit();
    }

    public static long getApkSize(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(APP_CONFIG, 0);

        // 0 until a size is saved.
        return prefs.getLong("apkSize", 0);
    }

    /**
     * Enables seven picture categories and disables pic_gaoxiao, issuing eight separate commits.
     */
    public static void resetNewsCategories(Context ctx) {
        NewsPrefs.setNewsCategoryEnabled(ctx, "pic_guonei", true);
        NewsPrefs.setNewsCategoryEnabled(ctx, "pic_keji", true);
        NewsPrefs.setNewsCategoryEnabled(ctx, "pic_jingji", true);
        NewsPrefs.setNewsCategoryEnabled(ctx, "pic_guoji", true);
        NewsPrefs.setNewsCategoryEnabled(ctx, "pic_tiyu", true);
        NewsPrefs.setNewsCategoryEnabled(ctx, "pic_yule", true);
        NewsPrefs.setNewsCategoryEnabled(ctx, "pic_shenghuo", true);
        NewsPrefs.setNewsCategoryEnabled(ctx, "pic_gaoxiao", false);
    }
}
