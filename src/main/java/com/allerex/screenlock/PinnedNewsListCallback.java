/*
 * UpdateCallback tied to PinnedNewsListActivity; it declares nothing besides the activity
 * reference.
 */
package com.allerex.screenlock;

import com.allerex.screenlock.download.UpdateCallback;

final class PinnedNewsListCallback implements UpdateCallback {
	final PinnedNewsListActivity activity;

	PinnedNewsListCallback(PinnedNewsListActivity pinnedNewsListActivity) {
		this.activity = pinnedNewsListActivity;
	}
}
