/*
 * Runs a two-step SMS check and returns RESULT_OK to the caller once it passes. The code button
 * validates the phone, fetches a picture captcha and shows it in a GetGraphicsRandomCodeDialog.
 * The dialog's positive button sends the phone, the typed captcha and the SERIAL extra to
 * getRandomCode, and the returned code drives the hint area, the dialog and a 60-second resend
 * countdown. The OK button validates phone and code locally, then asks the server and finishes
 * when it answers code "1". The dialog and the timer are kept in fields so that later responses
 * and onDestroy can dismiss or cancel them.
 */
package com.ralmenix.lxj.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmenix.lxj.R;
import com.ralmenix.lxj.biz.util.UiUtils;
import com.ralmenix.lxj.biz.util.log.Logger2;
import com.ralmenix.lxj.biz.http.HttpHelper;
import com.ralmenix.lxj.biz.http.response.CheckRandomCodeResponse;
import com.ralmenix.lxj.biz.http.response.PicRandomResponse;
import com.ralmenix.lxj.biz.http.response.RandomCodeResponse;
import com.ralmenix.lxj.biz.httpkit.HttpHandler;
import com.ralmenix.lxj.biz.httpkit.result.ApiResponse;
import com.ralmenix.lxj.ui.activity.base.BaseTitleActivity;
import com.ralmenix.lxj.ui.dialog.GetGraphicsRandomCodeDialog;
import com.ralmenix.lxj.ui.utils.InputValidator;

import java.util.Timer;
import java.util.TimerTask;

public class OwnerUnbindActivity extends BaseTitleActivity implements View.OnClickListener {
    EditText phoneEdit;
    EditText codeEdit;
    Button getCodeButton;
    Button okButton;

    View hintLayout;
    ImageView hintIcon;
    TextView hintText;

    HttpHelper httpHelper;
    /**
     * Set when the captcha response arrives; read by the positive listener, by
     * dismissPicCodeDialog and, through it, by requestRandomCode and onDestroy.
     */
    GetGraphicsRandomCodeDialog picCodeDialog;
    /**
     * The single resend countdown: startCountDown cancels the old one before replacing it, and
     * codes "3" and "4" and onDestroy cancel it.
     */
    CountDownTimer countDownTimer;
    /**
     * Time in milliseconds of the last code-button tap that isDoubleClick accepted.
     */
    protected long lastClickTime;
    /**
     * Milliseconds left on the countdown; updated on each tick and set to 0 when it finishes or
     * when verification succeeds.
     */
    private long countdownRemain;
    private String serial = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_owner_unbind;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("解除绑定住房");
        phoneEdit = (EditText) findViewById(R.id.edt_verify_phone);
        codeEdit = (EditText) findViewById(R.id.edt_verify_code);
        getCodeButton = (Button) findViewById(R.id.btn_verify_code);
        okButton = (Button) findViewById(R.id.btn_ok);

        hintLayout = findViewById(R.id.ll_hint);
        hintIcon = (ImageView) findViewById(R.id.iv_hint);
        hintText = (TextView) findViewById(R.id.tv_hint);

        httpHelper = new HttpHelper(this);

        getCodeButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        // Replaces the default with the "SERIAL" extra, which is null if the caller did not supply
        // it; it is sent with every SMS code request.
        serial = getIntent().getStringExtra("SERIAL");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_verify_code) {
            // Only the code button is debounced; taps on OK each start a server check.
            if (!isDoubleClick()) {
                requestPicCode(phoneEdit.getText().toString());
            }
        } else if (v.getId() == R.id.btn_ok) {
            verifyRandomCode(phoneEdit.getText().toString(), codeEdit.getText().toString());
        }
    }

    private void verifyRandomCode(String phone, String code) {
        try {
            // Both validators report bad input by throwing, and the exception message is shown in
            // the hint area instead of calling the server.
            InputValidator.validatePhone(phone);
            InputValidator.validateField("验证码", code);
        } catch (Exception e) {
            hintLayout.setVisibility(View.VISIBLE);
            hintIcon.setImageResource(R.drawable.ic_warn);
            hintText.setText(e.getMessage());
            return;
        }
        httpHelper.checkRandomCode(phone, code, new HttpHandler.HttpSuccessCallback() {
            @Override
            public void onHttpSuccess(ApiResponse response) {
                // Both the response success flag and code "1" are needed; any other code, for
                // example "0", shows the wrong-code hint.
                if (response.isSuccess() && "1".equals(((CheckRandomCodeResponse) response).code)) {
                    Logger2.nonNullTag("验证码正确");
                    countdownRemain = 0;
                    // RESULT_OK is the caller's only sign that the phone and code were verified.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    hintLayout.setVisibility(View.VISIBLE);
                    hintIcon.setImageResource(R.drawable.ic_warn);
                    hintText.setText("验证码错误");
                }
            }
        });
    }

    private void requestPicCode(final String phone) {
        try {
            InputValidator.validatePhone(phone);
        } catch (Exception e) {
            UiUtils.showToast(e.getMessage());
            return;
        }
        httpHelper.getPicRandomCode(phone, new HttpHandler.HttpSuccessCallback() {
            @Override
            public void onHttpSuccess(ApiResponse response) {
                if (response.isSuccess()) {
                    Logger2.nonNullTag("get pic random sucess!");
                    PicRandomResponse result = (PicRandomResponse) response;
                    // The dialog is not cancelable, so the back key does not close it; the
                    // negative button, requestRandomCode or onDestroy dismiss it.
                    picCodeDialog = showPicCodeDialog(OwnerUnbindActivity.this, result.picRandomUrl, phone, false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // An empty captcha entry sends no request and is only logged.
                            if (picCodeDialog != null && !TextUtils.isEmpty(picCodeDialog.getInputText())) {
                                requestRandomCode(phone, picCodeDialog.getInputText());
                            } else {
                                Logger2.nonNullTag("图形对话框：图形验证码获取为空");
                            }

                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    Logger2.nonNullTag("get pic random failed");
                    UiUtils.showToast("似乎已断开与互联网的连接…");
                }

            }
        });
    }

    /**
     * Builds the dialog with the phone as request key and the captcha URL, shows it, then 200 ms
     * later calls builder.showKeyboard on the Timer's background thread.
     */
    public GetGraphicsRandomCodeDialog showPicCodeDialog(Context context, String picUrl, String requestKey,
                                                         boolean isCancelable, DialogInterface.OnClickListener positiveListener
            , DialogInterface.OnClickListener cancelListener) {

        final GetGraphicsRandomCodeDialog.Builder builder = new GetGraphicsRandomCodeDialog.Builder(context);
        builder.setPositiveListener(positiveListener);
        builder.setNegativeListener(cancelListener);
        builder.setRequestKey(requestKey);
        builder.setImageUrl(picUrl);
        GetGraphicsRandomCodeDialog dialog = builder.create();
        dialog.setCancelable(isCancelable);
        dialog.show();
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                builder.showKeyboard();
                // Cancelling inside run ends the Timer thread after its single run.
                timer.cancel();
            }
        }, 200);
        return dialog;
    }

    private void requestRandomCode(final String phone, final String graphicsCode) {
        httpHelper.getRandomCode(phone, graphicsCode, "2", serial, new HttpHandler.HttpSuccessCallback() {
            @Override
            public void onHttpSuccess(ApiResponse response) {
                if (response.isSuccess()) {
                    RandomCodeResponse result = (RandomCodeResponse) response;
                    showCodeResult(result.code);
                    // Trace: code "12" keeps the dialog and loads a new captcha, code "2" closes
                    // the dialog without a countdown, and any other code, e.g. "1", closes it and
                    // starts a 60-second countdown. For "3" and "4", showCodeResult cancels the
                    // running countdown and a fresh one starts right after. An unsuccessful
                    // response changes nothing.
                    if (!"12".equals(result.code)) {
                        dismissPicCodeDialog();
                        if (!"2".equals(result.code)) {
                            startCountDown(60000L);
                        }
                    } else {
                        // Static call on the dialog class, which does not go through the
                        // picCodeDialog field.
                        GetGraphicsRandomCodeDialog.loadPicRandomCode();
                    }
                }
            }
        });

    }

    private void dismissPicCodeDialog() {
        // Covers the case where no captcha was ever fetched and the case where the dialog is
        // already closed.
        if (picCodeDialog != null && picCodeDialog.isShowing()) {
            picCodeDialog.dismiss();
        }
    }

    /**
     * Codes "-1" to "4" write into the inline hint area with an icon, codes "5" to "12" show
     * toasts, and any other code shows the unknown-code toast.
     */
    private void showCodeResult(String code) {
        switch (code) {
            case "-1": {
                hintLayout.setVisibility(View.VISIBLE);
                hintIcon.setImageResource(R.drawable.ic_warn);
                hintText.setText("获取手机验证码次数过多，请12小时之后重试！");
                break;
            }
            case "1": {
                hintLayout.setVisibility(View.VISIBLE);
                hintIcon.setImageResource(R.drawable.ic_yes);
                hintText.setText("验证码已发送");
                break;
            }
            case "2": {
                hintLayout.setVisibility(View.VISIBLE);
                hintIcon.setImageResource(R.drawable.ic_warn);
                hintText.setText("该手机号尚未在物业管理处登记");
                break;
            }
            case "3": {
                hintLayout.setVisibility(View.VISIBLE);
                hintIcon.setImageResource(R.drawable.ic_warn);
                hintText.setText("暂时没有可关联的新住房");
                // The null check is needed because no countdown may have started yet.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                break;
            }
            case "4": {
                hintLayout.setVisibility(View.VISIBLE);
                hintIcon.setImageResource(R.drawable.ic_warn);
                hintText.setText("预留手机号不正确");
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                break;
            }
            case "5": {
                UiUtils.showToast("请您等待业主关联住房后再重试");
                break;
            }
            case "6": {
                UiUtils.showToast("房间存在其他号码绑定");
                break;
            }
            case "7": {
                UiUtils.showToast("该手机号未注册");
                break;
            }
            case "8": {
                UiUtils.showToast("您已关联住房，请勿重复操作");
                break;
            }
            case "9": {
                UiUtils.showToast("子账号个数不能超过9个");
                break;
            }
            case "10": {
                UiUtils.showToast("请到物业管理处申请关联住房");
                break;
            }
            case "11": {
                UiUtils.showToast("住房主号已被停用，暂无法关联住房");
                break;
            }
            case "12": {
                UiUtils.showToast("图形验证码不正确");
                break;
            }
            default:
                UiUtils.showToast("未知Code");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed and the countdown cancelled so that neither touches this
        // activity's views after it is destroyed.
        dismissPicCodeDialog();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void startCountDown(long time) {
        // A time of zero or less does nothing.
        if (time > 0) {
            hintText.setVisibility(View.VISIBLE);
            // The button stays disabled until onFinish, so no new captcha can be requested while
            // the countdown runs.
            getCodeButton.setEnabled(false);
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownTimer = new CountDownTimer(time, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    countdownRemain = millisUntilFinished;
                    // Integer division truncates, so 59,400 ms left shows "59s重新获取".
                    getCodeButton.setText(millisUntilFinished / 1000 + "s重新获取");
                }

                @Override
                public void onFinish() {
                    countdownRemain = 0;
                    getCodeButton.setText("获取验证码");
                    getCodeButton.setEnabled(true);
                }
            }.start();
        }
    }

    /**
     * A tap counts as a double click when it comes less than 1000 ms after the last accepted tap,
     * and it does not update lastClickTime. Example: accepted at 5000, a tap at 5600 (d=600)
     * returns true, and a tap at 6200 (d=1200) returns false and records 6200. A d of 0 or less
     * counts as a new tap.
     */
    public boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        long d = time - lastClickTime;
        if (0 < d && d < 1000) {
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }
}
