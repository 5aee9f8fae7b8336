/*
 * Writes each change of the light-screen checkbox straight through
 * ScreenSettings.setLightScreenOn, passing the owning MessageTipManager; the listener keeps no
 * state of its own.
 */
package com.allerex.screenlock;

import android.widget.CompoundButton;

import com.allerex.screenlock.util.ScreenSettings;

/**
 * Stores whether a captured message turns the screen on.
 */
final class LightScreenCheckListener implements CompoundButton.OnCheckedChangeListener {
	final MessageTipManager owner;

	LightScreenCheckListener(MessageTipManager owner) {
		this.owner = owner;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		ScreenSettings.setLightScreenOn(owner, isChecked);
	}
}
