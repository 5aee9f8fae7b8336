/*
 * A plain data holder for one help-desk message that Android can pass between components as a
 * Parcel. MessageCreator, in the same package, rebuilds it by assigning the package-private fields
 * directly. The db tasks store and load localId, type, serverId, time and content, but they never
 * store note or tag.
 */
package cn.jj.helpdesk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Message implements Parcelable {

	public final void setLocalId(int id) {
		this.localId = id;
	}

	public final void setTime(String time) {
		this.time = time;
	}

	public final String getTime() {
		return time;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final int getType() {
		return type;
	}

	public final void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public final void setNote(String note) {

		this.note = note;
	}

	public final String getContent() {
		return content;
	}

	public final void setTag(String tag) {

		this.tag = tag;
	}

	public final int getLocalId() {
		return localId;
	}

	public static final Creator<Message> CREATOR = new MessageCreator();

	public final int getServerId() {
		return serverId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(localId);
		dest.writeInt(type);
		dest.writeInt(serverId);
		dest.writeString(time);
		dest.writeString(content);
		dest.writeString(note);
		dest.writeString(tag);
	}

	/**
	 * This is the row's _id in the Message table. The save tasks set it after an insert, and the
	 * load tasks set it when they read a row.
	 */
	int localId;
	int type;
	int serverId;
	String time;
	String content;
	String note;
	String tag;
}
