package com.allerex.screenlock.notification.accessibility;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * 判断某个无障碍服务是否被打开
 */
public final class AccessibilityUtil {

    public static boolean isAccessibilityEnabled(Context context, String packageName, String serviceName) {
        String settingValue = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (settingValue == null) {
            return false;
        }
        // 已打开的服务以 ':' 分隔，每项为 包名/类名
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(settingValue);
        while (splitter.hasNext()) {
            if ((packageName + '/' + serviceName).equals(splitter.next())) {
                return true;
            }
        }
        return false;
    }
}
