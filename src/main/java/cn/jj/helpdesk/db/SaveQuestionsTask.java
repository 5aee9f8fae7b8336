/*
 * Replaces the whole Question table with a new list. It first deletes every row on one connection,
 * then inserts each question on a second one. The delete runs only for a non-empty list, so
 * passing nothing leaves the stored questions in place.
 */
package cn.jj.helpdesk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import cn.jj.helpdesk.bean.Question;

import java.util.List;

final class SaveQuestionsTask extends AsyncTask {

	final HelpDeskDao owner;

	SaveQuestionsTask(HelpDeskDao host) {
		owner = host;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		List<Question> qus = (List<Question>) params[0];

		// Clear old questions
		if (qus != null && qus.size() > 0) {
			final Context ctx = owner.context;

			HelpDeskDbHelper helper = new HelpDeskDbHelper(ctx);

			SQLiteDatabase db = helper.getReadableDatabase();

			// A null where clause deletes all rows.
			db.delete(" Question", null, null);

			db.close();
		}

		final Context ctx = owner.context;

		HelpDeskDbHelper helper = new HelpDeskDbHelper(ctx);

		SQLiteDatabase db = helper.getWritableDatabase();

		if (db.isReadOnly() || qus == null || qus.size() == 0) {
			db.close();
			return null;
		}

		// No _id is given, so the database assigns new ids, and the Question objects' localId is
		// left unchanged.
		for (Question q : qus) {
			ContentValues cv = new ContentValues();

			cv.put("title", q.getTitle());
			cv.put("answer", q.getAnswer());
			cv.put("serverId", q.getServerId());

			db.insert(" Question", null, cv);
		}

		db.close();
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
	}
}
