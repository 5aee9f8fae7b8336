/*
 * Collects the messages whose serverId is 0 or below, in ascending _id order, on a background
 * thread, and delivers them to an UnsentMessagesCallback. Ascending _id keeps them in the order
 * they were inserted locally.
 */
package cn.jj.helpdesk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import cn.jj.helpdesk.bean.Message;

import java.util.ArrayList;
import java.util.List;

final class LoadUnsentMessagesTask extends AsyncTask {

	final HelpDeskDao owner;
	UnsentMessagesCallback listener;

	public LoadUnsentMessagesTask(HelpDeskDao owner,
			UnsentMessagesCallback listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		final Context ctx = owner.context;

		HelpDeskDbHelper helper = new HelpDeskDbHelper(ctx);

		SQLiteDatabase db = helper.getReadableDatabase();

		// Example: rows with serverId 12, 0 and -1 return only the last two. A message saved with
		// the default serverId 0 stays in this result until UpdateMessageTask stores a positive
		// serverId for it.
		String sql = "select * from Message where serverId<=0 order by _id";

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
		List<Message> datas = (List<Message>) result;
		if (listener != null) {
			listener.onMessagesLoaded(datas);
		}
	}
}
