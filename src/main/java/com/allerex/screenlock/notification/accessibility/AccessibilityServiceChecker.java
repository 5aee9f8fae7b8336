/*
 * Reports whether JJLockMsgService is among the accessibility services the user has enabled, by
 * reading the system's enabled-services setting and looking for this app's entry in it.
 */
package com.allerex.screenlock.notification.accessibility;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 系统权限判断类
 */
public final class AccessibilityServiceChecker {

    /**
     * Returns true if the {@link JJLockMsgService} is enabled.
     * 判断 JJLockMsgService 是否被打开
     */
    public static boolean isServiceEnabled(Context context){

        // Context Package Name
        String packageName = context.getPackageName();
        // Accessibility Service canonical name 由系统注册的accessibilityService的类名
        String serviceName = JJLockMsgService.class.getName();
        ArrayList<String> serviceList = new ArrayList<>();
        TextUtils.SimpleStringSplitter simpleStringSplitter = new TextUtils.SimpleStringSplitter(':');
        // The setting is a colon-separated list of package/class entries; it is null when unset,
        // and then the list stays empty and the result is false.
        String settingValue = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);

        // Collect the enabled accessibility services
        if (settingValue != null) {
            simpleStringSplitter.setString(settingValue);
            // Matching is by exact string, so an entry must equal packageName + "/" + the full
            // class name; a short form such as "pkg/.Service" would not match.
            while (simpleStringSplitter.hasNext()){
                serviceList.add(simpleStringSplitter.next());
            }
        }


        // 如果已获取JJLockMsgService权限，则返回真
        return serviceList.contains(
                new StringBuffer(packageName)
                        .append('/')
                        .append(serviceName)
                        .toString());
    }
}
