package com.allerex.screenlock.download;

import android.content.Context;

/**
 * 服务器地址配置。新闻服务器地址来自系统属性 "screenlock.server"，升级服务器地址来自
 * "screenlock.update.server"，默认都是本机。
 */
public final class AppConfig {

	public static final String serverUrl = System.getProperty("screenlock.server", "http://127.0.0.1:18080");

	/**
	 * Built from serverUrl when the class loads, so both are fixed once per process.
	 */
	public static final String imageUrlPrefix = serverUrl + "/images/";
	public static final String newsListUrl = serverUrl + "/news/list";
	public static final String headListUrl = serverUrl + "/news/head";
	public static final String cacheTimeUrl = serverUrl + "/news/cachetime";

	public static final String updateServerUrl = System.getProperty("screenlock.update.server", "http://127.0.0.1:18081");

	/** 调试模式：锁屏看过的新闻直接删除 */
	public static boolean debugMode = false;

	/**
	 * The address of a file on the update server, such as "version.json" or the APK's name.
	 */
	public static String buildUpdateUrl(Context context, String file) {
		// For example, "version.json" gives the update server address followed by "/version.json";
		// the file name is not encoded.
		return updateServerUrl + "/" + file;
	}
}
