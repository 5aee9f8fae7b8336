/*
 * Runnable that fills JJLockMsgService.launcherPackages with the package names of apps that have a
 * launcher activity, then calls the service's onAppsLoaded once all names are added.
 */
package com.allerex.screenlock.notification.accessibility;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 获取当前手机上可从桌面启动的应用包名
 */
final class InstalledAppsLoader implements Runnable {
    /**
     * Constructor of {@link InstalledAppsLoader}.
     *
     * @param service Instance of {@link JJLockMsgService}.
     */
    InstalledAppsLoader(JJLockMsgService service) {
        this.service = service;
    }

    @Override
    public final void run() {
	    //intent，它的Action为MAIN，而且Category为LAUNCHER,这一个intent与AndroidManifest里的启动的Activity一致
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        // MAIN plus LAUNCHER matches the activities that appear as icons in the home screen's app
        // list.
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        //通过PackageManager的queryIntentActivities()方法，去找到匹配该intent的应用列表,也就是所有支持使用该intent来启动Activity的应用列表
        List<ResolveInfo> availableActivities = service.getPackageManager()
                .queryIntentActivities(intent, 0);
		//用于排除的应用列表，初始为空
        List<ApplicationInfo> excludedApps = new ArrayList<ApplicationInfo>();
        //不在排除列表中的包名添加进JJLockMsgService的包名列表
		for(ResolveInfo resolveInfo : availableActivities){
            String packageName = resolveInfo.activityInfo.packageName;
            // A package is skipped when any ApplicationInfo in excludedApps has the same
            // packageName; the inner loop stops at the first match.
            Iterator<ApplicationInfo> applicationInfoIterator = excludedApps.iterator();
            boolean excluded = false;
			while (applicationInfoIterator.hasNext()){
				ApplicationInfo applicationInfo = applicationInfoIterator.next();
                if(applicationInfo.packageName.equals(packageName)) {
                    excluded = true;
                    break;
                }
            }

            if(excluded){
                continue;
			}

			// One entry is added per matching launcher activity, not per app, so an app with two
			// launcher activities reaches this line twice.
			JJLockMsgService.launcherPackages.add(packageName);
        }
		// 通知AccessibilityService已加载完应用列表
        service.onAppsLoaded();
    }

    /**
     * Instance of {@link JJLockMsgService}.
     */
    final JJLockMsgService service;
}
