/*
 * Handler tied to PinnedNewsListActivity whose handleMessage ignores every message it receives.
 */
package com.allerex.screenlock;

import android.os.Handler;
import android.os.Message;

final class PinnedNewsHandler extends Handler {
	final PinnedNewsListActivity activity;

	PinnedNewsHandler(PinnedNewsListActivity pinnedNewsListActivity) {
		this.activity = pinnedNewsListActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		
	}
}
