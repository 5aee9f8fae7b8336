/*
 * Deletes one Message row, matched by its local id, on a background thread.
 * HelpDeskDao.deleteMessage passes the message as the only parameter.
 */
package cn.jj.helpdesk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import cn.jj.helpdesk.bean.Message;

final class DeleteMessageTask extends AsyncTask {

	final HelpDeskDao owner;

	DeleteMessageTask(HelpDeskDao host) {
		owner = host;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		final Context ctx = owner.context;

		Message msg = (Message) params[0];

		// Returns before opening the database when no message was passed.
		if (msg == null) {
			return null;
		}

		HelpDeskDbHelper helper = new HelpDeskDbHelper(ctx);

		SQLiteDatabase db = helper.getWritableDatabase();

		// The id is bound as a string argument. A localId of 0 matches no row, because
		// AUTOINCREMENT ids start at 1.
		int count = db.delete(" Message", "_id=?",
				new String[] { msg.getLocalId() + "" });

		Log.i("MessageDB", count + "");

		db.close();

		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
	}
}
