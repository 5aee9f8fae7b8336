/*
 * Hands the question list read from the local store to the adapter; it is used offline and when
 * the server list fails or is empty.
 */
package cn.jj.helpdesk.session;

import cn.jj.helpdesk.db.QuestionsCallback;
import cn.jj.helpdesk.bean.Question;

import java.util.List;

final class QuestionsListener implements QuestionsCallback {
	final ChatSession session;

	QuestionsListener(ChatSession session) {
		this.session = session;
	}

	@Override
	public final void onQuestionsLoaded(List<Question> questions) {
		this.session.adapter.addQuestions(questions);
	}
}
