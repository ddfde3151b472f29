/*
 * Listens to telephony call-state changes from construction onward and shows an overlay popup for
 * calls whose number DeviceUtil.isInvalidNumber accepts. Every state change is recorded for
 * isInCall and passed to the StatusListener. For accepted numbers, ringing shows a window at the
 * top of the screen with the caller name from CallStatusHelper, while off-hook and idle remove it.
 * Start, answer and end times are stamped along the way and cleared to -1 when the call ends.
 */
package com.ralmenix.vdoor.notify;

import android.content.Context;
import android.graphics.PixelFormat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmenix.vdoor.R;
import com.ralmenix.vdoor.control.StatusListener;
import com.ralmenix.vdoor.util.DeviceUtil;
import com.ralmenix.vdoor.util.LogUtil;
import com.ralmenix.vdoortr.manager.CallStatusHelper;

public class IncomingCallMonitor extends PhoneStateListener {

    private int callState = TelephonyManager.CALL_STATE_IDLE;
    private WindowManager windowManager;
    private View popupView;
    private Context context;
    private String phoneNumber = null;
    private long callStartTime;
    private long callAnsweredTime;
    private long callEndTime;
    private StatusListener callListener;
    private WindowManager.LayoutParams layoutParams;

    public IncomingCallMonitor(Context context, StatusListener callListener) {
        super();
        this.context = context;
        this.callListener = callListener;
        // Registering here makes the listener active as soon as the object exists.
        registerListener();
    }

    private void registerListener() {
        TelephonyManager telephony =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        telephony.listen(this, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        LogUtil.debug("Incoming telephone call event, state=" + state + ", number=" +incomingNumber);
        // Updated before the number check, so isInCall reflects every call, not only accepted
        // ones.
        this.callState = state;
        if(null != callListener){
            callListener.onStatus(state,incomingNumber);
        }

        if(DeviceUtil.isInvalidNumber(incomingNumber)) {
            // Detect incoming door call...
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    // Incoming call while phone not in use.
                    phoneNumber = incomingNumber;
                    onDoorCall(phoneNumber);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // A call is established.
                    onDoorCallAnswered(phoneNumber);
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    // Incoming call was stopped before it was answered
                    // or phone call has ended.
                    onCallEnded();
                    break;
            }
        }
    }

    public boolean isInCall() {
        return callState != TelephonyManager.CALL_STATE_IDLE;
    }

    private void onDoorCall(String phoneNumber) {

        LogUtil.debug("The telephone call " + phoneNumber + " is a door call");


        callStartTime = System.currentTimeMillis();

        // Show custom incoming door call popup dialog.
        showPopup();

    }

    private void showPopup(){
        // setup the view
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with a null parent because the view is attached directly to a window by addView
        // below.
        popupView  = inflater.inflate(R.layout.popup_call_incoming_layout, null);

        TextView callNameTextView = (TextView) popupView.findViewById(R.id.call_name_textview);

        ImageView closeDialogButton = (ImageView) popupView.findViewById(R.id.close_button);


        String callName = CallStatusHelper.getInstance().getCallerInfo(phoneNumber);
        callNameTextView.setText(callName);

        // set a click listener on the button
        closeDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopup();
            }
        });


        // Use window manager to display the dialog view...

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        layoutParams = new WindowManager.LayoutParams();
        // TYPE_PHONE shows the popup as a system window over other apps rather than inside an
        // activity.
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;

        layoutParams.format = PixelFormat.RGBX_8888;
        // Not focusable and not touch-modal, so touches outside the popup and key input still
        // reach whatever is beneath. The remaining flags wake the screen, keep it on and show the
        // popup over the lock screen.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
        layoutParams.gravity = Gravity.TOP;

        DisplayMetrics displaymetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;

        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = width;
        // 弹窗占屏幕高度的三分之一
        layoutParams.height = height / 3;
        LogUtil.debug("height = " + layoutParams.height + ", width = " + layoutParams.width);

        windowManager.addView(popupView, layoutParams);

    }

    private void hidePopup() {
        // Both fields are nulled after removal, so later calls from answer, end or the close
        // button do nothing.
        if(null != windowManager && null != popupView) {
            windowManager.removeView(popupView);
            windowManager = null;
            popupView = null;
        }
    }

    private void onDoorCallAnswered(String phoneNumber) {

        LogUtil.debug("The telephone door call is answered.");

        callAnsweredTime = System.currentTimeMillis();

        hidePopup();
    }

    private void onCallEnded() {
        // callEndTime is set here and then reset by resetTimes, so after onCallEnded all three
        // times read -1.
        callEndTime = System.currentTimeMillis();
        hidePopup();
        // Reset time variables
        resetTimes();
    }

    private void resetTimes() {
        callStartTime =  -1;
        callAnsweredTime =  -1;
        callEndTime =  -1;
    }
}
