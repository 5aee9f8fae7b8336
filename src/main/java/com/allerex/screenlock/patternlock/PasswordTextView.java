/*
 * Text view holding a password string, with a PasswordHandler bound to it at construction and an
 * optional PasswordCallback listener.
 */
package com.allerex.screenlock.patternlock;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class PasswordTextView extends TextView {

	private final String defaultText = "";
	String password = "";
	PasswordCallback listener;
	Handler handler;

	public PasswordTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new PasswordHandler(this);
	}

	public final String getPassword() {
		return this.password;
	}

	public final void setListener(PasswordCallback listener) {
		this.listener = listener;
	}

	public final void setPassword(String password) {
		this.password = password;
		// TextUtils.isEmpty treats null as empty, so null just blanks the text, while each
		// non-empty call displays the value and starts ClearPasswordTask on its own new thread.
		if (!TextUtils.isEmpty(password)) {
			setText(password);
			new Thread(new ClearPasswordTask(this)).start();
		} else {
			setText("");
		}
	}

}
