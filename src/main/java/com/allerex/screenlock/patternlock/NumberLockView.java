/*
 * Builds a four-digit PIN lock screen and adds it directly to a window through a WindowManager.
 * show() inflates the layout, sizes the keypad keys to the screen height, and wires digit, delete
 * and back listeners that read and write this object's package-private fields. When the fourth box
 * reports a complete entry, UnlockCheckCallback compares the PIN and starts worker threads that
 * post delayed reset or dismiss messages to the handler here. The handler then clears the boxes,
 * or calls hide() and the unlock listener.
 */
package com.allerex.screenlock.patternlock;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allerex.screenlock.R;
import com.allerex.screenlock.UnlockListener;

public final class NumberLockView {
   PasswordTextView passwordBox1;
   PasswordTextView passwordBox2;
   PasswordTextView passwordBox3;
   PasswordTextView passwordBox4;
   TextView infoView;
   /**
    * Joined text of the four boxes, rebuilt each time the fourth box reports completion.
    */
   String inputPassword;
   LinearLayout.LayoutParams buttonLayoutParams;

   /**
    * The only state value that UnlockCheckCallback acts on; show() sets state to it before wiring
    * the keys.
    */
   static final int MODE_DEFAULT = 1;
   /**
    * Message codes matched by the switch in NumberLockHandler; the worker tasks post these same
    * constants.
    */
   static final int RESET_MESSAGE = 100;
   static final int DISMISS_MESSAGE = 101;

   private WindowManager windowManager;
   private WindowManager.LayoutParams windowParams;
   private View rootView;

   private RelativeLayout titleLayout;
   private TextView clearButton;
   private Button button0;
   private Button button1;
   private Button button2;
   private Button button3;
   private Button button4;
   private Button button5;
   private Button button6;
   private Button button7;
   private Button button8;
   private Button button9;
   private ImageView backButton;

   /**
    * Ratio of a 1280-pixel reference height to the real screen height, by which key sizes are
    * divided.
    */
   private float scale;
   UnlockListener callback;
   int state;
   /**
    * Last digit pressed, written by each digit listener before it fills a box; -1 until the first
    * press.
    */
   int selectedDigit = -1;
   /**
    * Built during construction with the no-argument Handler constructor, so its messages run on
    * the constructing thread's looper, which must exist at that point.
    */
   Handler handler = new NumberLockHandler(this);
   Context context;

   public NumberLockView(Context context, WindowManager.LayoutParams params, WindowManager manager) {
      this.context = context;
      this.windowManager = manager;
      this.windowParams = params;
   }

   /**
    * Stores the added view so hide() removes the same instance; synchronized with hide() so adding
    * and removing cannot interleave.
    */
   private synchronized void addViewToWindow(View view) {
      rootView = view;
      windowManager.addView(rootView, windowParams);
   }

   /**
    * Each call inflates a fresh layout and adds it to the window; the view fields then refer to
    * that newest copy.
    */
   public final void show() {
      View lockView = View.inflate(context, R.layout.num_lock_activity, null);

      DisplayMetrics metrics = context.getResources().getDisplayMetrics();
      // E.g. on a 1920-pixel-tall screen scale is about 0.667, so the 220 reference size gives 330
      // pixels; on a 1280-pixel screen it stays 220. The int cast truncates fractions.
      scale = 1280f / metrics.heightPixels;
      // One LayoutParams object, taken from the number1 button, is shared by all twelve keys, so
      // every key gets the same square size.
      buttonLayoutParams = (LinearLayout.LayoutParams) lockView.findViewById(R.id.number1)
              .getLayoutParams();
      buttonLayoutParams.width = (int) (220 / scale);
      buttonLayoutParams.height = (int) (220 / scale);
      Log.i("711", "scale is " + scale + " and width " + buttonLayoutParams.width);

      titleLayout = (RelativeLayout) lockView.findViewById(R.id.rl_title);
      // The title text and divider are made INVISIBLE rather than GONE, so they keep their space
      // in the title bar.
      titleLayout.setBackgroundResource(R.color.color_e8);
      lockView.findViewById(R.id.tv_title).setVisibility(View.INVISIBLE);
      lockView.findViewById(R.id.geli_line).setVisibility(View.INVISIBLE);
      infoView = (TextView) lockView.findViewById(R.id.tv_info);
      passwordBox1 = (PasswordTextView) lockView.findViewById(R.id.et_pwd1);
      passwordBox2 = (PasswordTextView) lockView.findViewById(R.id.et_pwd2);
      passwordBox3 = (PasswordTextView) lockView.findViewById(R.id.et_pwd3);
      passwordBox4 = (PasswordTextView) lockView.findViewById(R.id.et_pwd4);
      clearButton = (TextView) lockView.findViewById(R.id.clearbtn);
      button0 = (Button) lockView.findViewById(R.id.number0);
      button1 = (Button) lockView.findViewById(R.id.number1);
      button2 = (Button) lockView.findViewById(R.id.number2);
      button3 = (Button) lockView.findViewById(R.id.number3);
      button4 = (Button) lockView.findViewById(R.id.number4);
      button5 = (Button) lockView.findViewById(R.id.number5);
      button6 = (Button) lockView.findViewById(R.id.number6);
      button7 = (Button) lockView.findViewById(R.id.number7);
      button8 = (Button) lockView.findViewById(R.id.number8);
      button9 = (Button) lockView.findViewById(R.id.number9);

      button1.setLayoutParams(buttonLayoutParams);
      button2.setLayoutParams(buttonLayoutParams);
      button3.setLayoutParams(buttonLayoutParams);
      button4.setLayoutParams(buttonLayoutParams);
      button5.setLayoutParams(buttonLayoutParams);
      button6.setLayoutParams(buttonLayoutParams);
      button7.setLayoutParams(buttonLayoutParams);
      button8.setLayoutParams(buttonLayoutParams);
      button9.setLayoutParams(buttonLayoutParams);
      lockView.findViewById(R.id.number10).setLayoutParams(buttonLayoutParams);
      button0.setLayoutParams(buttonLayoutParams);
      clearButton.setLayoutParams(buttonLayoutParams);

      clearButton.setOnClickListener(new DeleteDigitClickListener(this));
      backButton = (ImageView) lockView.findViewById(R.id.BTN_TITLE_back);
      backButton.setOnClickListener(new LockBroadcastClickListener(this));
      // The inflated view is attached to the window only after all its keys are sized.
      addViewToWindow(lockView);

      // The completion check compares the PIN only when state equals MODE_DEFAULT, so this must be
      // set for unlocking to work.
      this.state = MODE_DEFAULT;
      // The completion listener sits on the fourth box alone, since the digit listeners fill that
      // box last.
      passwordBox4.setListener(new UnlockCheckCallback(this));
      button0.setOnClickListener(new Digit0ClickListener(this));
      button1.setOnClickListener(new Digit1ClickListener(this));
      button2.setOnClickListener(new Digit2ClickListener(this));
      button3.setOnClickListener(new Digit3ClickListener(this));
      button4.setOnClickListener(new Digit4ClickListener(this));
      button5.setOnClickListener(new Digit5ClickListener(this));
      button6.setOnClickListener(new Digit6ClickListener(this));
      button7.setOnClickListener(new Digit7ClickListener(this));
      button8.setOnClickListener(new Digit8ClickListener(this));
      button9.setOnClickListener(new Digit9ClickListener(this));
   }

   public final void setCallback(UnlockListener listener) {
      callback = listener;
   }

   /**
    * Removes the view only if one is attached, and rootView is reset, so a repeated call removes
    * nothing.
    */
   public final synchronized void hide() {
      if (rootView != null) {
         windowManager.removeView(rootView);
      }

      rootView = null;
   }
}
