/*
 * Feedback form with one field for advice and one for contact details. The title action button is
 * handled by FeedBackClickListener, and the back button closes the screen.
 */
package com.allerex.screenlock;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.allerex.screenlock.base.BaseActivity;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView submit;
	private EditText editText, contactEdit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		this.setContentView(R.layout.feedback_layout);
		findViewById(R.id.BTN_TITLE_back).setOnClickListener(this);
		submit = (TextView)findViewById(R.id.BTN_TITLE_action);
		
		editText = (EditText)findViewById(R.id.advise_feedback_edit);
		contactEdit = (EditText) findViewById(R.id.advise_feedback_contact_way_edit);
		
		// Submitting goes through its own listener, not through this activity's onClick.
		submit.setOnClickListener(new FeedBackClickListener(this));
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.BTN_TITLE_back:
			finish();
			break;
		}
	}

}
