/*
 * Callback run once a lock-screen flow reports that the device is unlocked.
 */
package com.allerex.screenlock;

public interface UnlockListener {
    /**
     * 解锁
     */
    void onUnlocked();
}
