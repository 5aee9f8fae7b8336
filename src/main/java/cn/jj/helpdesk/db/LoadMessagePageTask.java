/*
 * Loads one page of messages on a background thread, newest first, and delivers the list to a
 * MessagePageCallback. HelpDeskDao.loadMessagePage passes lastId and the page size as Integer
 * params, in that order. A lastId of 0 means the page starts from the newest row.
 */
package cn.jj.helpdesk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import cn.jj.helpdesk.bean.Message;

import java.util.ArrayList;
import java.util.List;

final class LoadMessagePageTask extends AsyncTask {

	final HelpDeskDao owner;
	MessagePageCallback listener;

	public LoadMessagePageTask(
			HelpDeskDao owner,
			MessagePageCallback listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		final Context ctx = owner.context;

		// Both params must be Integers, as HelpDeskDao supplies them; any other type throws
		// ClassCastException here.
		int lastId = (Integer) params[0];
		int pageSize = (Integer) params[1];

		HelpDeskDbHelper helper = new HelpDeskDbHelper(ctx);

		String sql = null;
		// Example: with rows 1 to 60 and page size 25, lastId 0 gives ids 60 down to 36. Passing
		// 36 next gives 35 to 11, and passing 11 then gives 10 to 1.
		if (lastId == 0) {
			sql = "select * from Message order by _id DESC limit " + pageSize;
		} else {
			sql = "select * from Message where _id<" + lastId
					+ " order by _id DESC limit " + pageSize;
		}

		SQLiteDatabase db = helper.getReadableDatabase();

		Cursor cursor = db.rawQuery(sql, null);

		String time = null;
		String content = null;
		int type = 0;
		int serverId = 0;
		int localId = 0;

		List<Message> datas = new ArrayList<Message>();

		while (cursor.moveToNext()) {
			Message msg = new Message();

			time = cursor.getString(cursor.getColumnIndex("time"));
			content = cursor.getString(cursor.getColumnIndex("content"));
			type = cursor.getInt(cursor.getColumnIndex("type"));
			serverId = cursor.getInt(cursor.getColumnIndex("serverId"));
			localId = cursor.getInt(cursor.getColumnIndex("_id"));

			msg.setLocalId(localId);
			msg.setContent(content);
			msg.setTime(time);
			msg.setType(type);
			msg.setServerId(serverId);

			datas.add(msg);
		}

		cursor.close();
		db.close();

		return datas;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// When no rows match, the callback gets an empty list, not null.
		List<Message> datas = (List<Message>) result;
		if (listener != null) {
			listener.onPageLoaded(datas);
		}
	}
}
