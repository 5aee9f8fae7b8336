/*
 * Unlock listener that opens ViewPagerNewsActivity. FLAG_ACTIVITY_NEW_TASK is required because
 * startActivity is called on the controller's context, which need not be an Activity.
 */
package com.allerex.screenlock;

import android.content.Intent;

final class ViewPagerNewsLauncher implements UnlockListener {
	final LockScrollListener owner;

	ViewPagerNewsLauncher(LockScrollListener OWNER) {
		owner = OWNER;
	}

	@Override
	public final void onUnlocked() {

		Intent intent = new Intent(this.owner.owner.context,
				ViewPagerNewsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		this.owner.owner.context.startActivity(intent);
	}
}
