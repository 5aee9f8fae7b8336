/*
 * Counts the rows of the Message table on a background thread, then passes the number to a
 * CountCallback on the main thread once the task completes.
 */
package cn.jj.helpdesk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

final class CountMessagesTask extends AsyncTask {

	final HelpDeskDao owner;
	CountCallback listener;

	public CountMessagesTask(HelpDeskDao owner,
			CountCallback listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		final Context ctx = owner.context;

		HelpDeskDbHelper helper = new HelpDeskDbHelper(ctx);

		SQLiteDatabase db = helper.getReadableDatabase();
		// Stays 0 if the query returns no row.
		int count = 0;

		Cursor cursor = db.rawQuery("select count(*) from Message", null);

		if (cursor != null && cursor.moveToNext()) {
			count = cursor.getInt(0);
			Log.i("MessageDB", "count:" + count);
		}

		cursor.close();

		db.close();

		return count;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// doInBackground returns an int autoboxed to Integer, so this cast holds. The value is
		// unboxed again for onCounted.
		final Integer i = (Integer) result;
		super.onPostExecute(i);

		if (listener != null) {
			listener.onCounted(i);
		}
	}
}
