/*
 * Receives all stored questions from LoadQuestionsTask.
 */
package cn.jj.helpdesk.db;

import cn.jj.helpdesk.bean.Question;

import java.util.List;

public interface QuestionsCallback {
	public void onQuestionsLoaded(List<Question> qus);
}
