package com.allerex.screenlock.patternlock;

/**
 * Told by a PasswordTextView once its digit has been entered and masked.
 */
public interface PasswordCallback {
    /**
     * Called on the handler's thread after the box shows filled.
     */
    void onComplete();
}
