package android.support.v4.app;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Stand-in for the support library's ActionBarDrawerToggle, which no served support-v4 has. As
 * its drawer's listener it shows the drawer image as the action bar's home indicator and describes
 * it by the text for what a tap will do; without an action bar there is nothing to show.
 */
public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
	private final Activity activity;
	private final int openDrawerContentDescRes;
	private final int closeDrawerContentDescRes;

	/**
	 * Ignores drawerLayout; the support toggle uses it to open and close the drawer.
	 */
	public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int drawerImageRes,
			int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		this.activity = activity;
		this.openDrawerContentDescRes = openDrawerContentDescRes;
		this.closeDrawerContentDescRes = closeDrawerContentDescRes;
		ActionBar bar = activity.getActionBar();
		if (bar != null) {
			bar.setHomeAsUpIndicator(drawerImageRes);
			bar.setHomeActionContentDescription(openDrawerContentDescRes);
		}
	}

	public void onDrawerOpened(View drawerView) {
		ActionBar bar = activity.getActionBar();
		if (bar != null)
			bar.setHomeActionContentDescription(closeDrawerContentDescRes);
	}

	public void onDrawerClosed(View drawerView) {
		ActionBar bar = activity.getActionBar();
		if (bar != null)
			bar.setHomeActionContentDescription(openDrawerContentDescRes);
	}
}
