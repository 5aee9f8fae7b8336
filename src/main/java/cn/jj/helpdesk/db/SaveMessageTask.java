/*
 * Inserts one Message on a background thread, then writes the new row id into the passed object's
 * localId so later update and delete calls can target that row. The object changes on the worker
 * thread some time after addMessage returns.
 */
package cn.jj.helpdesk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import cn.jj.helpdesk.bean.Message;

final class SaveMessageTask extends AsyncTask {

	final HelpDeskDao owner;

	SaveMessageTask(HelpDeskDao host) {
		owner = host;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		final Context ctx = owner.context;

		Message msg = (Message) params[0];

		HelpDeskDbHelper helper = new HelpDeskDbHelper(ctx);

		SQLiteDatabase db = helper.getWritableDatabase();

		// Closes and returns without inserting when no message was passed or the database opened
		// read-only.
		if (db.isReadOnly() || msg == null) {
			db.close();
			return null;
		}

		ContentValues cv = new ContentValues();

		cv.put("time", msg.getTime());
		cv.put("type", msg.getType());
		cv.put("content", msg.getContent());
		cv.put("serverId", msg.getServerId());

		db.insert(" Message", null, cv);

		// Update local id
		Cursor cursor = db.rawQuery("select max(_id) from Message", null);

		// max(_id) is taken as the id of the row just inserted. With AUTOINCREMENT that holds as
		// long as no other insert runs between these two statements.
		if (cursor.moveToNext()) {
			msg.setLocalId(cursor.getInt(0));
		}

		cursor.close();

		db.close();
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
	}
}
