/*
 * Rebuilds a Question from a Parcel in the field order Question.writeToParcel uses.
 */
package cn.jj.helpdesk.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class QuestionCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel source) {
		final Question qus = new Question();

		// The order must match writeToParcel: localId, serverId, title, answer.
		qus.localId = source.readInt();
		qus.serverId = source.readInt();
		qus.title = source.readString();
		qus.answer = source.readString();

		return qus;
	}

	@Override
	public final Object[] newArray(int size) {
		return new Question[size];
	}
}
