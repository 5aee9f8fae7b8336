package com.allerex.screenlock;

import android.content.Intent;
import android.provider.CallLog;

/**
 * After the unlock that a tap on the missed-call banner asks for, opens the missed call in the
 * call log.
 */
final class MissedCallUnlockListener implements UnlockListener {
	final MissedCallClickListener owner;

	MissedCallUnlockListener(MissedCallClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onUnlocked() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setType(CallLog.Calls.CONTENT_TYPE);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.owner.owner.owner.context.startActivity(intent);
	}
}
