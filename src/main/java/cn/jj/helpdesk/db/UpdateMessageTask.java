/*
 * Overwrites time, type, content and serverId of an existing Message row, found by localId, on a
 * background thread.
 */
package cn.jj.helpdesk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import cn.jj.helpdesk.bean.Message;

final class UpdateMessageTask extends AsyncTask {

	final HelpDeskDao owner;

	UpdateMessageTask(HelpDeskDao host) {
		owner = host;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		final Context ctx = owner.context;

		Message msg = (Message) params[0];

		HelpDeskDbHelper helper = new HelpDeskDbHelper(ctx);

		SQLiteDatabase db = helper.getWritableDatabase();

		// A localId of 0 or below matches no saved row, because ids start at 1, so the write is
		// skipped.
		if (db.isReadOnly() || msg == null || msg.getLocalId() <= 0) {
			db.close();
			return null;
		}

		ContentValues cv = new ContentValues();

		cv.put("time", msg.getTime());
		cv.put("type", msg.getType());
		cv.put("content", msg.getContent());
		cv.put("serverId", msg.getServerId());

		// Every column is overwritten from the object, so any field the caller left unset becomes
		// null or 0 in the row.
		db.update(" Message", cv, "_id=?",
				new String[] { String.valueOf(msg.getLocalId()) });

		db.close();
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
	}
}
