/*
 * Settings screen for choosing between no lock, a number lock and a pattern lock, and for changing
 * the current code. In onClick, row taps read the stored type from LockSettings. They then either
 * switch directly or first open the confirm screen for the current type. onResume re-syncs the
 * three checkboxes and the change-password row from LockSettings. onActivityResult completes the
 * switch to no lock once that confirmation returns RESULT_OK.
 */
package com.allerex.screenlock.patternlock;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.allerex.screenlock.R;
import com.allerex.screenlock.base.BaseActivity;

public class PasswordSettingActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private RelativeLayout noPwdLayout;
	private RelativeLayout numberLayout;
	private RelativeLayout patternLayout;
	private CheckBox noPwdCheck;
	private CheckBox numberCheck;
	private CheckBox patternCheck;
	private View backButton;
	private View changePwdView;
	/**
	 * Kept across recreation through onSaveInstanceState and onCreate, and reset when a
	 * confirmation for one of the three request codes below returns without RESULT_OK.
	 */
	private boolean confirmStarted = false;

	/**
	 * Only RESULT_OK changes lock state. For 19951210, the request started from the no-password
	 * row, the boxes show none, LockSettings gets type 0 and its password is cleared. 19951209
	 * sets up a pattern lock. 19951208 only logs and falls through to default.
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (resultCode == RESULT_OK) {
			Log.i("717", "Passsetting onActivityResult");
			switch (requestCode) {
			case 19951210:
				Log.i("717", "Passsetting onActivityResult none");
				noPwdCheck.setChecked(true);
				numberCheck.setChecked(false);
				patternCheck.setChecked(false);
				LockSettings.setLockType(0, getApplicationContext());
				LockSettings.clearPassword(getApplicationContext());
				break;
			case 19951209:
				Log.i("717", "Passsetting onActivityResult pattern");
				LockSettings.setupPatternLock(getApplicationContext());
				break;
				
			case 19951208:
				Log.i("717", "Passsetting onActivityResult num");
			default:
				break;
			}
		} else if (requestCode == 19951210
				|| requestCode == 19951209 || requestCode == 19951208) {
			confirmStarted = false;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Left empty because the boxes are not clickable, so their state is driven by onClick results
	 * and onResume rather than by this listener.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.BTN_TITLE_back:
			finish();
			break;
		// Dropping the lock requires confirming the current code first. Type 1 opens
		// ConfirmNumberActivity and any other enabled type opens ConfirmPatternActivity, both
		// under request 19951210 so onActivityResult finishes the switch; with no lock enabled the
		// tap does nothing.
		case R.id.rl_lock_nopwd:
			if (!noPwdCheck.isChecked()) {
				if (LockSettings.isLockEnabled(this)) {
					if (1 == LockSettings.getLockType(this)) {
						Log.i("717", "confirm ptn type is number");
						startActivityForResult(new Intent(this, ConfirmNumberActivity.class), 19951210);
					} else {
						startActivityForResult(new Intent(this, ConfirmPatternActivity.class), 19951210);
						Log.i("717", "confirm ptn type is pattern");
					}
				}
			}
			break;
			
		case R.id.rl_lock_number:
			if (!numberCheck.isChecked()) {
				// Leaving a pattern lock (type 2) goes through ConfirmPatternActivity with confirm
				// extra 3, while from no lock the number lock is set up directly without
				// confirmation.
				if (2 == LockSettings.getLockType(this)) {
					Intent intent = new Intent(this,
							ConfirmPatternActivity.class);
					intent.putExtra("confirm", 3);
					startActivity(intent);
				} else {
					LockSettings.setupNumberLock(this);
					Log.i("717", "");
				}
			}
			break;
		case R.id.rl_lock_pattern:
			if (!patternCheck.isChecked()) {
				// Mirror of the number row: leaving a number lock (type 1) confirms via
				// ConfirmNumberActivity with confirm extra 3, otherwise the pattern lock is set up
				// directly.
				if (1 == LockSettings.getLockType(this)) {
					Intent intent = new Intent(this,
							ConfirmNumberActivity.class);
					intent.putExtra("confirm", 3);
					startActivity(intent);
				} else {
					LockSettings.setupPatternLock(this);
				}
			}
			break;
		case R.id.tv_lock_changepwd:
			// Opens the confirm screen matching the stored type with confirm extra 2; with neither
			// type 1 nor 2 stored, a short toast reports that no password is set.
			if (1 == LockSettings.getLockType(this)) {
				Intent intent = new Intent(this,
						ConfirmNumberActivity.class);
				intent.putExtra("confirm", 2);
				startActivity(intent);
				Log.i("717","change numlock");

			} else if (2 == LockSettings.getLockType(this)) {
				Log.i("717","change patternlock");
				Intent intent = new Intent(this,
						ConfirmPatternActivity.class);
				intent.putExtra("confirm", 2);
				startActivity(intent);
			} else {
				Log.i("717","no lock");
				Toast.makeText(getApplicationContext(), "未设定密码",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_setting);
		backButton = findViewById(R.id.BTN_TITLE_back);
		noPwdLayout = (RelativeLayout) findViewById(R.id.rl_lock_nopwd);
		numberLayout = (RelativeLayout) findViewById(R.id.rl_lock_number);
		patternLayout = (RelativeLayout) findViewById(R.id.rl_lock_pattern);
		noPwdCheck = (CheckBox) findViewById(R.id.kaiguan_lock_nopwd);
		numberCheck = (CheckBox) findViewById(R.id.kaiguan_lock_number);
		patternCheck = (CheckBox) findViewById(R.id.kaiguan_lock_pattern);
		changePwdView = findViewById(R.id.tv_lock_changepwd);
		// Uses the checkbox state from the inflated layout, and onResume recomputes this
		// visibility from LockSettings right after.
		if (numberCheck.isChecked() || patternCheck.isChecked()) {
			findViewById(R.id.changepd).setVisibility(View.VISIBLE);
		}else {
			findViewById(R.id.changepd).setVisibility(View.INVISIBLE);
		}
		// Direct taps on the boxes are disabled so every change passes through the row listeners
		// and their confirmation steps.
		noPwdCheck.setClickable(false);
		numberCheck.setClickable(false);
		patternCheck.setClickable(false);
		backButton.setOnClickListener(this);
		noPwdLayout.setOnClickListener(this);
		numberLayout.setOnClickListener(this);
		patternLayout.setOnClickListener(this);
		changePwdView.setOnClickListener(this);
		noPwdCheck.setOnCheckedChangeListener(this);
		numberCheck.setOnCheckedChangeListener(this);
		patternCheck.setOnCheckedChangeListener(this);
		if (savedInstanceState != null)
			confirmStarted = savedInstanceState.getBoolean("confirmStarted");
	}

	protected void onResume() {
		// lock type: 0 = none, 1 = number, 2 = pattern
		int state = LockSettings.getLockType(getApplicationContext());
		// For stored types 0 to 2 exactly one box ends up checked; any other value leaves all
		// three unchecked and hides the change row.
		patternCheck.setChecked(state == 2);
		numberCheck.setChecked(state == 1);
		noPwdCheck.setChecked(state == 0);
		if (numberCheck.isChecked() || patternCheck.isChecked()) {
			findViewById(R.id.changepd).setVisibility(View.VISIBLE);
		}else {
			findViewById(R.id.changepd).setVisibility(View.INVISIBLE);
		}
		super.onResume();
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("confirmStarted", confirmStarted);
	}
	
}
