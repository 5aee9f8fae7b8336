/*
 * Process-wide singleton that holds the update state shared by the check task, the download thread
 * and the handler. checkUpdate confirms a network exists and starts CheckVersionTask.
 * parseVersionInfo stores the server's version code, name, package name and description lines in
 * package-private fields that the other classes read. startDownload builds an ongoing notification
 * and runs DownloadRunnable on a new thread, whose progress and results come back through
 * downloadHandler. The static downloadProgress is written by the download thread and read when the
 * handler processes code 1.
 */
package com.allerex.screenlock.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.allerex.screenlock.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateManager {

	Context context;

	boolean showCheckingToast;
	/**
	 * Set on each checkUpdate; it decides between dialogs and toasts, and whether the install
	 * intent needs a new task.
	 */
	boolean inActivity;
	private boolean updateAvailable = false;

	int newVerCode = -1;
	String verName = null;
	String apkName = null;
	List<String> descriptions = new ArrayList<String>();
	private static Thread downloadThread;
	static boolean downloadCancelled = false;
	static int downloadProgress;
	private static UpdateManager instance;
	Notification notification;
	NotificationManager notificationManager;
	private Handler handler = new Handler();
	private Runnable downloadTask = new DownloadRunnable(this);
	/**
	 * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
	 * that builds the manager. Messages from DownloadRunnable run there.
	 */
	Handler downloadHandler = new UpdateHandler(this);

	private UpdateManager(Context context) {
		this.context = context;
	}

	/**
	 * The first call fixes the context; later calls return the same object whatever context they
	 * pass, so setContext is the way to replace it.
	 */
	public static UpdateManager getInstance(Context context) {
		if (instance == null) {
			instance = new UpdateManager(context);
		}
		return instance;
	}

	final boolean parseVersionInfo(String json, int currentVerCode) {
		System.out.println("currentVerCode  = " + currentVerCode);
		boolean isNew = false;

		// A value of -1 from getVersionCode means package info could not be read, so no comparison
		// is made.
		if (currentVerCode < 0) {
			return false;
		}

		// Version code, name and descriptions are reset, so values from an earlier check are not
		// reused when parsing fails.
		newVerCode = -1;
		verName = null;
		descriptions.clear();
		try {
			// Expects an array whose first object has verCode, verName, apkname and a
			// descriptionArray of objects that each carry a description string. A missing key
			// throws JSONException, which is caught here, and the method returns false.
			JSONArray array = new JSONArray(json);
			if (array != null) {
				JSONObject resp = array.getJSONObject(0);
				if (resp != null) {
					newVerCode = resp.getInt("verCode");
					verName = resp.getString("verName");
					apkName = resp.getString("apkname");
					System.out.println("newVerCode = " + newVerCode);
					System.out.println("verName = " + verName);
					System.out.println("apkname = " + apkName);
					JSONArray des = resp.getJSONArray("descriptionArray");
					if (des != null && des.length() > 0) {
						int length = des.length();
						for (int i = 0; i < length; i++) {
							descriptions.add(des.getJSONObject(i).getString(
									"description"));
						}
					}

					// The server code must be strictly greater, e.g. server 12 against installed
					// 12 reports no update.
					if (newVerCode > currentVerCode) {// 有更新
						if (!updateAvailable) {
							updateAvailable = true;
						}
						isNew = true;
					} else {// 当前是最新版本
						isNew = false;
					}

				}
			}
		} catch (JSONException e) {

		}
		return isNew;
	}

	/**
	 * The file is named by a digest of url plus version, so a new version or url gives a different
	 * file, and older partial downloads do not match.
	 */
	static String getApkFileName(String url, String ver) {
		return Digest.hash(url + ver) + ".apk";
	}

	public static int getVersionCode(Context context) {
		int versionCode = -1;
		try {
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e("UpdateUtils", e.getMessage());
		}
		return versionCode;
	}

	public static String getVersionName(Context context) {
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e("UpdateUtils", e.getMessage());
		}
		return versionName;
	}

	public final HttpClient createHttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		// Connecting may take up to 10 seconds, and each read may wait up to 30 seconds.
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		HttpConnectionParams.setSoTimeout(params, 30000);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		HttpProtocolParams
				.setUserAgent(
						params,
						"Mozilla/5.0 (Linux; U; Android 2.2; en-us; Nexus One Build/FRF91) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
		// On the listed network types, requests go through a fixed proxy host on port 80; all
		// other types connect directly.
		switch (NetworkType.getNetworkType(context)) {
		case NetworkType.CMWAP:
		case NetworkType.UNIWAP:
		case NetworkType.WAP3G:
			ConnRouteParams.setDefaultProxy(params, new HttpHost("10.0.0.172", 80));
			break;
		case NetworkType.CTWAP:
			ConnRouteParams.setDefaultProxy(params, new HttpHost("10.0.0.200", 80));
			break;
		}
		return new DefaultHttpClient(params);
	}

	public final void updateProgress(int progress) {
		// Values outside 0 to 100 are ignored instead of being shown.
		if (progress < 0 || progress > 100) {
			return;
		}

		notification.contentView.setTextViewText(R.id.noti_offline_textview,
				"已完成" + progress + "%");
		notification.contentView.setProgressBar(R.id.noti_offline_progressbar,
				100, progress, false);
		notificationManager.notify(3001, notification);
	}

	public final void checkUpdate(boolean silent, final UpdateCallback callback,
			boolean isShowCheckingToast, boolean inActivity) {
		this.showCheckingToast = isShowCheckingToast;
		this.inActivity = inActivity;
		// A null active NetworkInfo counts as no connection. The check stops here and shows a
		// toast only for non-silent calls.
		boolean isNetworkValid = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo() != null;
		if (!isNetworkValid) {
			if (!silent) {
				Toast.makeText(context, R.string.str_net_not_connect,
						Toast.LENGTH_LONG).show();
			}
			return;
		}
		new CheckVersionTask(this, silent, callback).execute();
	}

	public final void setContext(Context context) {
		this.context = context;
	}

	/**
	 * act is used only for the notification service and the package name. The notification id 3001
	 * is shared with UpdateHandler, which updates and cancels this same entry.
	 */
	public final void startDownload(Context act) {
		notificationManager = (NotificationManager) act
				.getSystemService(Context.NOTIFICATION_SERVICE);

		notification = new Notification();
		notification.icon = R.drawable.app_logo_32;
		notification.tickerText = "版本更新";
		notification.flags = Notification.FLAG_ONGOING_EVENT;

		notification.contentView = new RemoteViews(act.getPackageName(),
				R.layout.notify_offline_content);

		notification.contentView.setTextViewText(R.id.noti_offline_textview,
				"准备下载更新...");
		notification.contentIntent = null;

		notificationManager.notify(3001, notification);

		// Reset before the thread starts, so the first read in DownloadRunnable always sends a
		// progress message.
		downloadProgress = 0;
		downloadThread = new Thread(downloadTask);
		downloadThread.start();
	}

}
