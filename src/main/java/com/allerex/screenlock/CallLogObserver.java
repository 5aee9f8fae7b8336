/*
 * Watches the call log; every change notification starts a new thread running CallLogQueryTask,
 * which reads the newest entry through this object's context and projection. Because several of
 * those threads can run at once, they share lastMissedTime under a lock on this observer.
 */
package com.allerex.screenlock;

import android.content.Context;
import android.database.ContentObserver;
import android.provider.CallLog;

public final class CallLogObserver extends ContentObserver {

	final LockScreenController owner;
    long lastMissedTime;

    final String[] projection = new String[]{
                    CallLog.Calls.CACHED_NAME,    // 通话记录的联系人
                    CallLog.Calls.NUMBER,         // 通话记录的电话号码
                    CallLog.Calls.TYPE,           // 通话类型
                    CallLog.Calls.NEW,            // 是否为新记录
                    CallLog.Calls.DATE            // 通话时间
    };
    Context context;
    
    
 // 必须要实现的构造函数
    public CallLogObserver(final LockScreenController owner, Context context) {
        super(null);
        this.owner = owner;
        this.context = context;
    }
    // 实现ContentObserver的onchange接口函数
    @Override
    public final void onChange(boolean selfChange) {
        new Thread(new CallLogQueryTask(this)).start();
    }
}
