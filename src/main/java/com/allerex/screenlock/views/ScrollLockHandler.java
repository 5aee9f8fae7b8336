/*
 * Handler bound to the constructing thread's Looper that holds a CustomLockScrollView;
 * handleMessage takes no action.
 */
package com.allerex.screenlock.views;

import android.os.Handler;
import android.os.Message;

final class ScrollLockHandler extends Handler {

	final CustomLockScrollView scrollView;

	ScrollLockHandler(CustomLockScrollView scrollView) {
		super();
		this.scrollView = scrollView;
	}

	@Override
	public final void handleMessage(Message msg) {

	}
}
