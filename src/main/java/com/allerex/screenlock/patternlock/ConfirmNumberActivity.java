/*
 * Four-digit PIN entry screen: number keys fill four PasswordTextView boxes left to right, and the
 * clear key empties them right to left, so the boxes act as a stack of at most four digits. Key
 * sizes are scaled to the screen height at creation. The "confirm" intent extra picks the prompt
 * text, and the check of a full entry is handed to a PasswordCheckCallback attached to the fourth
 * box.
 */
package com.allerex.screenlock.patternlock;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allerex.screenlock.R;
import com.allerex.screenlock.base.BaseActivity;

public class ConfirmNumberActivity extends BaseActivity {

    PasswordTextView pwdBox1;
    PasswordTextView pwdBox2;
    PasswordTextView pwdBox3;
    PasswordTextView pwdBox4;
    TextView infoText;
    LinearLayout.LayoutParams keyParams;

    String pinBuffer;
    private final int msgCheck = 1;
    int ready;

    private RelativeLayout titleLayout;
    private ImageView backButton;
    private int selectedDigit = -1;
    private float scaleFactor;
    int confirmType = -1;
    private final int checkDelay = 100;
    Handler handler = new ConfirmNumberHandler(this);

    // 清空四个密码框并恢复默认背景
    static void clearPasswords(ConfirmNumberActivity activity) {
        activity.pwdBox1.setPassword("");
        activity.pwdBox2.setPassword("");
        activity.pwdBox3.setPassword("");
        activity.pwdBox4.setPassword("");
        activity.pwdBox4.setBackgroundResource(R.drawable.num_small_normal);
        activity.pwdBox3.setBackgroundResource(R.drawable.num_small_normal);
        activity.pwdBox2.setBackgroundResource(R.drawable.num_small_normal);
        activity.pwdBox1.setBackgroundResource(R.drawable.num_small_normal);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.num_lock_activity);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        titleLayout.setBackgroundResource(R.color.white);

        //返回按钮
        backButton = (ImageView) findViewById(R.id.BTN_TITLE_back);
        backButton.setOnClickListener(new FinishClickListener(this));

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Scale relative to a 1280-pixel-tall design: a 1920-pixel screen gives 1.5, a 960-pixel
        // screen about 1.33.
        scaleFactor = 1280 / (float) dm.heightPixels;

        View key1 = findViewById(R.id.number1);
        // This LayoutParams object from the first key is given to every key below, so all twelve
        // keys share one instance and one size.
        keyParams = (LinearLayout.LayoutParams) key1.getLayoutParams();
        // Key side = 220 / scaleFactor = 220 × height / 1280, truncated: a 1920-pixel-tall screen
        // gives (int) 146.67 = 146 px.
        keyParams.width = (int) (220 / scaleFactor);
        keyParams.height = (int) (220 / scaleFactor);

        pwdBox1 = (PasswordTextView) findViewById(R.id.et_pwd1);
        pwdBox2 = (PasswordTextView) findViewById(R.id.et_pwd2);
        pwdBox3 = (PasswordTextView) findViewById(R.id.et_pwd3);
        pwdBox4 = (PasswordTextView) findViewById(R.id.et_pwd4);

        infoText = (TextView) findViewById(R.id.tv_info);
        findViewById(R.id.number1).setLayoutParams(keyParams);
        findViewById(R.id.number2).setLayoutParams(keyParams);
        findViewById(R.id.number3).setLayoutParams(keyParams);
        findViewById(R.id.number4).setLayoutParams(keyParams);
        findViewById(R.id.number5).setLayoutParams(keyParams);
        findViewById(R.id.number6).setLayoutParams(keyParams);
        findViewById(R.id.number7).setLayoutParams(keyParams);
        findViewById(R.id.number8).setLayoutParams(keyParams);
        findViewById(R.id.number9).setLayoutParams(keyParams);
        findViewById(R.id.number0).setLayoutParams(keyParams);
        findViewById(R.id.number10).setLayoutParams(keyParams);
        findViewById(R.id.clearbtn).setLayoutParams(keyParams);

        // Only the fourth box gets the callback, the box appendDigit fills last.
        pwdBox4.setListener(new PasswordCheckCallback(this));

        if (getIntent() != null) {
            // The value is -1 when the extra is absent; 2 and 3 switch the prompt to asking for
            // the old password, and any other value keeps the layout's text.
            confirmType = getIntent().getIntExtra("confirm", -1);
            if (confirmType == 2 || confirmType == 3) {
                infoText.setText("输入旧密码");
            }
        }

        // ready is set only after all views and listeners exist.
        ready = 1;
    }

    /**
     * Click handler for the title back button and the keypad: a digit key records its value in
     * selectedDigit and appends it as a one-character string; the clear key removes only the last
     * filled digit.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.BTN_TITLE_back:
                finish();
                break;
            case R.id.number1:
                selectedDigit = 1;
                appendDigit(selectedDigit + "");
                break;
            case R.id.number2:
                selectedDigit = 2;
                appendDigit(selectedDigit + "");
                break;
            case R.id.number3:
                selectedDigit = 3;
                appendDigit(selectedDigit + "");
                break;
            case R.id.number4:
                selectedDigit = 4;
                appendDigit(selectedDigit + "");
                break;
            case R.id.number5:
                selectedDigit = 5;
                appendDigit(selectedDigit + "");
                break;
            case R.id.number6:
                selectedDigit = 6;
                appendDigit(selectedDigit + "");
                break;
            case R.id.number7:
                selectedDigit = 7;
                appendDigit(selectedDigit + "");
                break;
            case R.id.number8:
                selectedDigit = 8;
                appendDigit(selectedDigit + "");
                break;
            case R.id.number9:
                selectedDigit = 9;
                appendDigit(selectedDigit + "");
                break;
            case R.id.number0:
                selectedDigit = 0;
                appendDigit(selectedDigit + "");
                break;
            case R.id.clearbtn:
                // Checks boxes from the fourth backwards, so with "1","2","","" only the second
                // box is emptied; with all boxes empty nothing changes.
                if (!TextUtils.isEmpty(pwdBox4.getPassword())) {
                    pwdBox4.setPassword("");
                    pwdBox4.setBackgroundResource(R.drawable.num_small_normal);
                } else if (!TextUtils.isEmpty(pwdBox3.getPassword())) {
                    pwdBox3.setPassword("");
                    pwdBox3.setBackgroundResource(R.drawable.num_small_normal);
                } else if (!TextUtils.isEmpty(pwdBox2.getPassword())) {
                    pwdBox2.setPassword("");
                    pwdBox2.setBackgroundResource(R.drawable.num_small_normal);
                } else if (!TextUtils.isEmpty(pwdBox1.getPassword())) {
                    pwdBox1.setPassword("");
                    pwdBox1.setBackgroundResource(R.drawable.num_small_normal);
                }
                break;
        }
    }

    //将数字填入第一个空的密码框
    private void appendDigit(String str) {
       // Fills the first empty box; with all four full, the digit is dropped. Example: boxes
       // "5","","","" and input 7 set the second box to 7.
       if(TextUtils.isEmpty(pwdBox1.getPassword())){
           pwdBox1.setPassword(str);

       }else if(TextUtils.isEmpty(pwdBox2.getPassword())){
           pwdBox2.setPassword(str);
       }else if(TextUtils.isEmpty(pwdBox3.getPassword())){
          pwdBox3.setPassword(str);
       }else if(TextUtils.isEmpty(pwdBox4.getPassword())){
           pwdBox4.setPassword(str);
       }
    }

}
