/*
 * Inserts a list of messages one at a time over a single connection, and gives each object the row
 * id read back right after its insert. HelpDeskDao.saveMessages already skips null or empty lists.
 */
package cn.jj.helpdesk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import cn.jj.helpdesk.bean.Message;

import java.util.List;

final class SaveMessagesTask extends AsyncTask {

	final HelpDeskDao owner;

	SaveMessagesTask(HelpDeskDao host) {
		owner = host;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		final Context ctx = owner.context;

		List<Message> msgs = (List<Message>) params[0];

		HelpDeskDbHelper helper = new HelpDeskDbHelper(ctx);

		SQLiteDatabase db = helper.getWritableDatabase();

		if (db.isReadOnly() || msgs == null || msgs.size() == 0) {
			db.close();
			return null;
		}

		// Each insert is its own statement with no surrounding transaction, so rows inserted
		// before a failure stay stored.
		for (Message msg : msgs) {
			ContentValues cv = new ContentValues();

			cv.put("time", msg.getTime());
			cv.put("type", msg.getType());
			cv.put("content", msg.getContent());
			cv.put("serverId", msg.getServerId());

			db.insert(" Message", null, cv);

			// Update local id
			Cursor cursor = db.rawQuery("select max(_id) from Message",
					null);

			// Example: if the last assigned _id is 7, saving three messages sets their localIds to
			// 8, 9 and 10.
			if (cursor.moveToNext()) {
				msg.setLocalId(cursor.getInt(0));
			}

			cursor.close();
		}

		db.close();
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
	}

}
