/*
 * Handles the SHOW_CREDIT action. It waits one second, then adds the "credit_point" amount to both
 * the current and total points of the current user, which are stored as strings. It writes the
 * user back to the application and opens ShowCreditActivity with the amount.
 */
package com.tortenor.property.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tortenor.property.BuildConfig;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.common.ShowCreditActivity;
import com.tortenor.property.entities.UserInfoEntity;

/**
 * 显示积分的广播接收者
 */
public class ShowCreditReceiver extends BroadcastReceiver {

  // The package name comes from BuildConfig: the receiver class may be loaded before the
  // application object exists.
  public final static String showCreditAction = BuildConfig.APPLICATION_ID + ".SHOW_CREDIT";

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if (showCreditAction.equals(action)) {
      try {
        // This sleep blocks the thread running onReceive for one second before anything else
        // happens.
        Thread.sleep(1000);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      String credit = intent.getStringExtra("credit_point");
      UserInfoEntity userInfo = RedSunApplication.getInstance().getCurrentUser();
      if (userInfo != null) {
        // Empty counts are treated as 0. With integralnum "120" and credit "5", the new value is
        // "125", and the total grows by the same 5. credit must be a decimal integer string, or
        // parseInt throws.
        int integralnum = Integer.parseInt(TextUtils.isEmpty(userInfo.getIntegralnum()) ? "0" : userInfo.getIntegralnum());
        int integraltotal = Integer.parseInt(TextUtils.isEmpty(userInfo.getIntegraltotal()) ? "0" : userInfo.getIntegraltotal());
        int integralnumChange = integralnum + Integer.parseInt(credit);
        userInfo.setIntegraltotal(String.valueOf(integraltotal + Integer.parseInt(credit)));
        userInfo.setIntegralnum(String.valueOf(integralnumChange));

        RedSunApplication.getInstance().setUserInfo(userInfo);
      }
      Intent creditIntent = ShowCreditActivity.makeCreditIntent(context, credit);
      // The receiver's context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed to start
      // ShowCreditActivity.
      creditIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(creditIntent);
    }
  }
}
