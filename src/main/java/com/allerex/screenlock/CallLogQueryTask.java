/*
 * Runs on its own thread for each call-log change and looks only at the first row, which the
 * default sort order makes the newest call. If that call is a missed call still flagged as new and
 * its date differs from the last one reported, it stores the date and posts message 1 carrying a
 * MissedCallInfo to the owner's updateHandler one second later; every other case only logs or does
 * nothing.
 */
package com.allerex.screenlock;

import android.database.Cursor;
import android.os.Message;
import android.provider.CallLog;
import android.util.Log;

final class CallLogQueryTask implements Runnable {

    final CallLogObserver observer;

    CallLogQueryTask(final CallLogObserver observer) {
        this.observer = observer;
    }

    @Override
    public final void run() {
        Cursor cursor = null;
        // 先查询系统中的数据库，也就是查询通话记录，通过cursor这个游标来指向
        try {
            // A failed query is printed and leaves cursor null, so the rest of the method is
            // skipped.
            cursor = observer.context.getContentResolver().query(CallLog.Calls.CONTENT_URI, observer.projection, null,
                            null, CallLog.Calls.DEFAULT_SORT_ORDER);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        // cursor.moveToFirst的返回值是boolean型，判断是否存在通话记录
        if (cursor != null) {
            // An empty call log gives false here and nothing is posted, but the cursor is still
            // closed below.
            if (cursor.moveToFirst()) {
                // 得到通话类型
                final int type = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
                switch (type) {
                case CallLog.Calls.INCOMING_TYPE:
                    Log.v("MissedCallContentObserver", "incoming type");
                    break;
                case CallLog.Calls.OUTGOING_TYPE:
                    Log.v("MissedCallContentObserver", "outgoing type");
                    break;
                case CallLog.Calls.MISSED_TYPE:
                    Log.v("MissedCallContentObserver", "missed type");
                    // 检查该通话记录是否为新的未接电话
                    if (cursor.getInt(cursor.getColumnIndex(CallLog.Calls.NEW)) == 1) {
                        // 获取该记录中联系人和电话号码的信息
                        final String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                        final String name = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
                        final long callTime = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
                        // 根据时间戳判断是否为同一条未接来电

                        // Two query threads may run at once; only one of them takes a new time.
                        synchronized (observer) {
                            // Any later change that leaves the same missed call first and still
                            // marked new arrives here with the same date and is only logged, so
                            // one call is posted once.
                            if (!(observer.lastMissedTime == callTime)) {
                                Log.d("MissedCallContentObserver", " not the same missed!");
                                observer.lastMissedTime = callTime;
                                // Message what is 1 and it is delivered after 1000 ms; the owner's
                                // handler gets name and number through message.obj.
                                Message message = observer.owner.updateHandler.obtainMessage(1);                  
                                message.obj = new MissedCallInfo(observer, name, number);
                                observer.owner.updateHandler.sendMessageDelayed(message, 1000);                         
                            } else {
                                Log.d("MissedCallContentObserver", " The same missed call, ignore it!");
                            }
                        }
                    }
                    break;
                default:
                    break;
                }
            }
            cursor.close();
        }
    }
}
