/*
 * Volley listener for news requests that ignores the result and reloads the pager only when
 * constructed with refresh true.
 */
package com.allerex.screenlock;

final class NewsRefreshCallback implements com.android.volley.Response.Listener {
	final LockScreenController owner;
	final boolean refresh;

	NewsRefreshCallback(LockScreenController owner, boolean refresh) {
		this.owner = owner;
		this.refresh = refresh;
	}

	@Override
	public final void onResponse(Object result) {
		if (refresh) {
			this.owner.reloadNews();
		}
	}
}
