/*
 * Reads every row of the Question table on a background thread and passes the list to a
 * QuestionsCallback. The query has no ORDER BY, so the order is whatever SQLite returns.
 */
package cn.jj.helpdesk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import cn.jj.helpdesk.bean.Question;

import java.util.ArrayList;
import java.util.List;

final class LoadQuestionsTask extends AsyncTask {

	final HelpDeskDao owner;
	QuestionsCallback listener;

	public LoadQuestionsTask(HelpDeskDao owner,
			QuestionsCallback listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		final Context ctx = owner.context;

		HelpDeskDbHelper helper = new HelpDeskDbHelper(ctx);

		SQLiteDatabase db = helper.getReadableDatabase();

		String sql = "select * from Question";

		Cursor cursor = db.rawQuery(sql, null);

		String title = null;
		String answer = null;
		int serverId = 0;

		List<Question> datas = new ArrayList<Question>();

		// _id is not read, so each Question keeps localId 0; only serverId, title and answer are
		// filled in.
		while (cursor.moveToNext()) {
			Question qus = new Question();

			title = cursor.getString(cursor.getColumnIndex("title"));
			answer = cursor.getString(cursor.getColumnIndex("answer"));
			serverId = cursor.getInt(cursor.getColumnIndex("serverId"));

			qus.setServerId(serverId);
			qus.setTitle(title);
			qus.setAnswer(answer);

			datas.add(qus);
		}

		cursor.close();
		db.close();

		return datas;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// The list is empty, not null, when the table has no rows.
		List<Question> datas = (List<Question>) result;
		if (listener != null) {
			listener.onQuestionsLoaded(datas);
		}
	}
}
