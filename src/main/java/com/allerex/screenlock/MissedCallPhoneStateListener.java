/*
 * Closes the owner's screen when a call rings or is answered, recording in closedForCall that it
 * did so, and refreshes the background when the phone returns to idle after such a call.
 */
package com.allerex.screenlock;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class MissedCallPhoneStateListener extends PhoneStateListener {
    final LockScreenController owner;

    MissedCallPhoneStateListener(final LockScreenController owner) {
        this.owner = owner;
    }

    @Override
    public final void onCallStateChanged(final int state, final String incomingNumber) {
        switch (state) {
        case TelephonyManager.CALL_STATE_IDLE:
            // closedForCall is set only when closeWithFlip returned true, so the refresh happens
            // once per call that closed the screen.
            if (this.owner.closedForCall) {
                this.owner.closedForCall = false;
                this.owner.refreshBackground();
            }
            break;
        case TelephonyManager.CALL_STATE_OFFHOOK:
            // If closeWithFlip returns false the flag keeps its old value, so idle refreshes only
            // if an earlier state of this call closed the screen.
            if (this.owner.closeWithFlip()) {
                this.owner.closedForCall = true;
            }
            break;
        case TelephonyManager.CALL_STATE_RINGING:
            if (this.owner.closeWithFlip()) {
                this.owner.closedForCall = true;
            }
            break;
        default:
            break;
        }
    }
}
