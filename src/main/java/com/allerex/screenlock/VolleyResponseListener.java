package com.allerex.screenlock;

import com.android.volley.Response;

/**
 * Reloads news on any response only when constructed with refresh true; otherwise the result is
 * ignored.
 */
final class VolleyResponseListener implements Response.Listener {
	final LockScreenController owner;
	final boolean refresh;

	VolleyResponseListener(final LockScreenController owner,
			boolean refresh) {
		this.owner = owner;
		this.refresh = refresh;
	}

	@Override
	public final void onResponse(final Object result) {
		if (refresh) {
			this.owner.reloadNews();
		}
	}
}
