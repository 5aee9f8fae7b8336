/*
 * Holds one question with its answer, plus a local id and a server id, and can be passed as a
 * Parcel through QuestionCreator. SaveQuestionsTask stores title, answer and serverId, and
 * LoadQuestionsTask reads them back.
 */
package cn.jj.helpdesk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 问题类
 */
public class Question implements Parcelable {

	public Question() {
	}

	public Question(String title, String answer) {
		this.title = title;
		this.answer = answer;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setLocalId(int id) {
		this.localId = id;
	}

	public final String getTitle() {
		return title;
	}

	public final void setAnswer(String answer) {
		this.answer = answer;
	}

	public final void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public final String getAnswer() {
		return answer;
	}

	public final int getServerId() {
		return serverId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The ints come before the strings, and QuestionCreator.createFromParcel reads them in
		// this same order.
		dest.writeInt(localId);
		dest.writeInt(serverId);
		dest.writeString(title);
		dest.writeString(answer);

	}

	public static final Creator<Question> CREATOR = new QuestionCreator();

	/**
	 * localId has a setter but no getter. LoadQuestionsTask never sets it, so questions loaded
	 * from the database keep 0.
	 */
	int localId;
	int serverId;
	String title;
	String answer;
}
