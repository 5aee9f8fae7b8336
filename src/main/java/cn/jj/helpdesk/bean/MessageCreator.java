/*
 * Rebuilds a Message from a Parcel by reading fields in the order Message.writeToParcel writes
 * them, and it creates typed arrays for unparcelling lists.
 */
package cn.jj.helpdesk.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class MessageCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel source) {
		final Message msg = new Message();

		// The order must match writeToParcel: localId, type and serverId, then time, content, note
		// and tag.
		msg.localId = source.readInt();
		msg.type = source.readInt();
		msg.serverId = source.readInt();
		msg.time = source.readString();
		msg.content = source.readString();
		msg.note = source.readString();
		msg.tag = source.readString();

		return msg;
	}

	@Override
	public final Object[] newArray(int size) {
		return new Message[size];
	}
}
