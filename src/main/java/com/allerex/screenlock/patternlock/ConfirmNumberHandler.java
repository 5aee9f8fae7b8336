/*
 * Receives messages on the handler's looper thread; message code 100 asks the confirm-PIN activity
 * to clear its entered digits, and any other code is ignored.
 */
package com.allerex.screenlock.patternlock;

import android.os.Handler;
import android.os.Message;

final class ConfirmNumberHandler extends Handler {
 final ConfirmNumberActivity activity;

 ConfirmNumberHandler(ConfirmNumberActivity activity) {
  this.activity=activity;
 }


 public final void handleMessage(Message msg) {
  switch (msg.what)
  {
   case 100:
    ConfirmNumberActivity.clearPasswords(activity);
  }
 }
}
