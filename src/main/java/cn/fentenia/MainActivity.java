/*
 * Launcher screen that opens HelpDeskActivity and finishes at once, so pressing back from the chat
 * does not return here.
 */
package cn.fentenia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.allerex.screenlock.R;

/**
 * MainActivity
 * 启动界面，仅用于启动客服对话页面
 */
public class MainActivity extends Activity {
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helpdesk_main);
		startActivity(new Intent(this, HelpDeskActivity.class));
		this.finish();
	}
}
