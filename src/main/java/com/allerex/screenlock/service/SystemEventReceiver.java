/*
 * Handles the broadcasts ScreenService registers it for: closing the lock screen when the power
 * menu opens, loading fresh news when the repeating refresh alarm fires, and clearing the image
 * memory cache. It reads the service's lockScreen field directly.
 */
package com.allerex.screenlock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.allerex.screenlock.download.Logger;
import com.allerex.screenlock.download.NewsPrefs;
import com.nostra13.universalimageloader.core.ImageLoader;

final class SystemEventReceiver extends BroadcastReceiver {

	final ScreenService service;
	
	SystemEventReceiver(ScreenService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}

		String action = intent.getAction();
		if (TextUtils.isEmpty(action)) {
			return;
		}
		if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
			String reason = intent.getStringExtra("reason");
			// Only the power-menu reason closes the lock screen; the home-key reason is matched
			// but does nothing.
			if ("globalactions".equals(reason)) {
				Logger.e("UmsAgent", "ACTION_CLOSE_SYSTEM_DIALOGS_POWER");
				service.lockScreen.closeWithCallback(false, null);
			} else if ("homekey".equals(reason)) {
			}
		}
		// 通知重新下载新闻
		else if ("need_update_news".equals(action)) {
			Logger.e("UmsAgent", "need_update_news");
			// News loads only with locking enabled and a controller present; ScreenOffReceiver
			// schedules this alarm at screen-off and cancels it at screen-on.
			if (NewsPrefs.isOpenLock(context) && service.lockScreen != null) {
				service.lockScreen.loadNews(true);
			}
		}
		// 清除图片内存缓存
		else if ("jjlock_clear_memory_cache".equals(action)) {
			ImageLoader.getInstance().clearMemoryCache();
		}
	}
}
