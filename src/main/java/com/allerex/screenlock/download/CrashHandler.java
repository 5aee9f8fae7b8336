/*
 * Handles an uncaught exception by writing a stack-trace file to a hidden log folder on external
 * storage, with the API level and app version. It then reports the exception message through
 * ErrorReporter and kills the process. The handler that was the default at construction time is
 * captured but never passed the exception.
 */
package com.allerex.screenlock.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;

import com.stats.agent.ErrorReporter;

import java.io.File;
import java.io.PrintWriter;

/**
 * 捕捉 未捕获的异常等
 * 
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Context context;
    private final Thread.UncaughtExceptionHandler defaultHandler;// 默认异常处理
    private static final String TAG = CrashHandler.class.getSimpleName();
    /**
     * Stays null when external storage is not mounted, and then the crash file name is used alone
     * as a relative path.
     */
    File logDir = null;

    public CrashHandler(Context context) {
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            logDir = new File(Environment.getExternalStorageDirectory(),
                    ".jjlock_log");// 错误log
            if (!logDir.exists()) {
                logDir.mkdirs();
            }
        }
    }

    /**
     * System.exit(1) runs only if the kill call returns.
     */
    private static void killProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        PrintWriter pw = null;
        File errorFile = null;
        try {
            final PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // The millisecond timestamp in the name gives each crash its own file.
            errorFile = new File(logDir, "screen-lock-stacktrace_"
                    + System.currentTimeMillis() + ".txt");
            pw = new PrintWriter(errorFile);
            pw.println("Android API level: " + Build.VERSION.SDK_INT);
            pw.println("app version name: " + packageInfo.versionName);
            pw.println("app version code: " + packageInfo.versionCode);
            pw.println();
            ex.printStackTrace(pw);
            /** 上报错误信息 */
            ErrorReporter.report(context, ex.getMessage());
            Logger.debug(TAG, "Stack trace written to " + errorFile);

        } catch (Throwable th) {
            Logger.error(TAG, "Failed to write stack trace to " + errorFile, th);
        } finally {
            CommonUtils.closeQuietly(pw);
            killProcess();
        }
    }

}
