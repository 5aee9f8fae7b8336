/*
 * Dialog-styled activity that shows the text of its "message" extra with a single OK button
 * handled by JJTipCloseListener. The other two buttons are hidden and both spacers are shown, so
 * the OK button is laid out between them.
 */
package com.allerex.screenlock;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.allerex.screenlock.base.BaseActivity;

public class JJTipActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sui_alert_dialog);
		
		Intent intent = getIntent();
		String message = intent.getStringExtra("message");
		
		TextView tipText = (TextView) findViewById(R.id.message);
		// Left alignment suits tips that span several lines.
		tipText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		tipText.setText(message);
		
		Button ok = (Button) findViewById(R.id.button2);
		// Restyles the middle button as the only confirm action.
		ok.setBackgroundResource(R.drawable.sui_btn_ok_selector);
		ok.setText(R.string.jjlock_ok);
		ok.setOnClickListener(new JJTipCloseListener(this));
		
		findViewById(R.id.button3).setVisibility(View.GONE);
		findViewById(R.id.button1).setVisibility(View.GONE);
		
		findViewById(R.id.leftSpacer).setVisibility(View.VISIBLE);
		findViewById(R.id.rightSpacer).setVisibility(View.VISIBLE);
	}
}
