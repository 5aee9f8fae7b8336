package com.allerex.screenlock;

import android.content.Intent;
import android.provider.CallLog;

/**
 * After the unlock that a tap on the missed-call note asks for, opens the call log.
 */
final class LockHideCallback implements UnlockListener {
	final LockHideClickListener owner;

	LockHideCallback(LockHideClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onUnlocked() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setType(CallLog.Calls.CONTENT_TYPE);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.owner.handler.owner.context.startActivity(intent);
	}
}
