/*
 * Full-screen activity with no title bar that shows over the lock screen and asks the system to
 * dismiss the keyguard. Touches go to BlankActivityTouchListener. The "Action_UnLock" receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.allerex.screenlock;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class BlankActivity extends Activity {
	
	boolean locked = true;
	
	BroadcastReceiver unlockReceiver = new UnlockReceiver(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter("Action_UnLock");
		registerReceiver(unlockReceiver, filter);
		
		// requestWindowFeature must come before any content is set, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		
		View view = getWindow().getDecorView();
		view.setOnTouchListener(new BlankActivityTouchListener(this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(unlockReceiver);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
        // The fullscreen system-UI flag exists only from API 16 on, and it is applied again on
        // every resume.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
       }
	}
}
