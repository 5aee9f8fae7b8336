/*
 * Public entry point to the local help-desk store. Each method creates a new AsyncTask, and that
 * task opens and closes its own database connection. Calls return at once, and loads report their
 * results later through the callback interfaces. Saves, updates and deletes report nothing back.
 */
package cn.jj.helpdesk.db;

import android.content.Context;

import cn.jj.helpdesk.bean.Message;
import cn.jj.helpdesk.bean.Question;

import java.util.List;

public final class HelpDeskDao {
	/**
	 * Every task reads this to build its HelpDeskDbHelper.
	 */
	Context context;

	public HelpDeskDao(Context context) {
		this.context = context;
	}

	public final void addMessage(Message msg) {
		new SaveMessageTask(this).execute(msg);
	}

	public final void countMessages(CountCallback callback) {
		new CountMessagesTask(this,callback).execute();
	}

	public final void loadUnsentMessages(
			final UnsentMessagesCallback callback) {
		new LoadUnsentMessagesTask(this,callback).execute();
	}

	/**
	 * With lastId 0 it loads the newest 25 messages; otherwise it loads the 25 with _id below
	 * lastId. Passing the smallest id of the previous page steps further back.
	 */
	public final void loadMessagePage(
			MessagePageCallback callback,
			int lastId) {

		new LoadMessagePageTask(this, callback).execute(lastId,
				25);
	}

	public final void loadQuestions(
			final QuestionsCallback callback) {
		new LoadQuestionsTask(this,callback).execute();
	}

	/**
	 * A null or empty list starts no task.
	 */
	public final void saveMessages(List<Message> msgs) {
		if (msgs != null && msgs.size() != 0) {
			new SaveMessagesTask(this).execute(msgs);
		}
	}

	public final void updateMessage(Message msg) {
		new UpdateMessageTask(this).execute(msg);
	}

	public final void saveQuestions(List<Question> qus) {
		if (qus != null && qus.size() > 0) {
			new SaveQuestionsTask(this).execute(qus);
		}
	}

	public final void deleteMessage(Message msg) {
		if (msg != null) {
			new DeleteMessageTask(this).execute(msg);
		}
	}
}
