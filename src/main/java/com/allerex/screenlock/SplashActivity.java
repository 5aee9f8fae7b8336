/*
 * Shows a full-screen splash image for two seconds, then posts a delayed message to SplashHandler,
 * whose what value depends on the welcome preference. openNewsPage and openWelcomePage start
 * ViewPagerNewsActivity or WelcomeActivity and finish the splash, so back does not return to it.
 * Back pressed during the wait removes the pending message before leaving.
 */
package com.allerex.screenlock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.b.a.a.b;
import com.allerex.screenlock.base.BaseActivity;
import com.allerex.screenlock.download.NewsPrefs;

public class SplashActivity extends BaseActivity {

    private Handler handler = new SplashHandler(this);

    static void openNewsPage(SplashActivity activity) {
        activity.startActivity(new Intent(activity, ViewPagerNewsActivity.class));
        activity.finish();
    }

    static void openWelcomePage(SplashActivity activity) {
        activity.startActivity(new Intent(activity, WelcomeActivity.class));
        activity.finish();
    }

    @Override
    public void onBackPressed() {
        // The preference is read again here, so it must still match the value onCreate saw for the
        // right pending message to be removed. Otherwise the handler could open a page after the
        // user has backed out.
        boolean isShowWelcome = NewsPrefs.isShowWelcome(this);
        if (isShowWelcome) {
            handler.removeMessages(2);
        } else {
            handler.removeMessages(1);
        }
        super.onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, otherwise the platform
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ImageView splashView = new ImageView(this);
        splashView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        splashView.setBackgroundResource(R.drawable.app_splash);
        setContentView(splashView);
        boolean isShowWelcome = NewsPrefs.isShowWelcome(this);
        if (isShowWelcome) {
            // 2000 ms is how long the splash stays on screen before the handler acts.
            handler.sendEmptyMessageDelayed(2, 2000);
        } else {
            handler.sendEmptyMessageDelayed(1, 2000);
        }

        com.b.a.a_2.a();
        com.b.a.a_2.a("http://analytics.example/analysis/index.php?");
        com.b.a.a_2.e(this);
        com.b.a.a_2.a(this, b.g(this));
        com.b.a.a_2.f(this);
        com.b.a.a_2.a(this);
    }
}
