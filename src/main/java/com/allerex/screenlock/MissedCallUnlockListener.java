package com.allerex.screenlock;

/**
 * After the unlock that a tap on the missed-call banner asks for, opens the missed call in the
 * call log, as LockHideCallback does for the note.
 */
final class MissedCallUnlockListener extends LockHideCallback {

	MissedCallUnlockListener(MissedCallClickListener owner) {
		// Uses the context three owners up; the unlock action is inherited unchanged.
		super(owner.owner.owner.context);
	}
}
