package com.allerex.screenlock;

import android.content.Context;
import android.content.Intent;
import android.provider.CallLog;

/**
 * After the unlock that a tap on the missed-call note asks for, opens the call log.
 */
class LockHideCallback implements UnlockListener {
	final Context context;

	LockHideCallback(LockHideClickListener owner) {
		this(owner.handler.owner.context);
	}

	LockHideCallback(Context context) {
		this.context = context;
	}

	@Override
	public final void onUnlocked() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setType(CallLog.Calls.CONTENT_TYPE);
		// A context that is not an activity cannot start an activity without a new task; without
		// this flag startActivity throws.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
