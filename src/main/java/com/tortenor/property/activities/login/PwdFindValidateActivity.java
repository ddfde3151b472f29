/*
 * Starts password recovery. The user enters a phone number, requests an SMS code (an image captcha
 * can be required), and submits phone and code for verification. The smsRequesting flag allows one
 * SMS request at a time and stays set through a 60-second CountDownTimer after a success.
 * imageCodeWatcher enables the SMS button only once four captcha characters are typed. validator
 * checks the inputs and calls submitFindPwd, whose success opens PwdFindFinishActivity with the
 * phone and SMS code. Three failed verifications reveal the captcha row, after which
 * requestSmsCode also demands an image code.
 */
package com.tortenor.property.activities.login;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.afngbd.ryuhgrty.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api.login.LoginApi;
import com.tortenor.property.api2.sms.SmsValidatorRequestFactory;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.network.ApiException;
import com.tortenor.property.entities.request.SmsValidatorRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.stats.InputValidator;

/**
 * 密码重置校验信息并请求短信
 */
public class PwdFindValidateActivity extends XTActionBarActivity implements View.OnClickListener {

    public static final String TAG = "PwdFindValidateActivity";

    private EditText phoneEdit;
    private EditText smsCodeEdit;
    private LinearLayout imageCodeLayout;
    private EditText imageCodeEdit;
    private ImageView captchaImageView;
    private ImageView refreshCaptchaView;
    private Button requestSmsButton;

    private SmsValidatorRequestFactory smsApi = new SmsValidatorRequestFactory();
    private LoginApi accountApi = new LoginApi();

    /**
     * True from the moment an SMS request is sent until it fails or the 60-second countdown ends;
     * while true, further taps on the SMS button do nothing.
     */
    private boolean smsRequesting = false;

    /**
     * Held so onDestroy can cancel a running countdown.
     */
    private CountDownTimer smsTimer;

    /**
     * Counts failed verification calls for the life of this screen and is never reset; at 3 the
     * captcha row becomes visible.
     */
    private int failCount = 0;

    // 图片验证码输入满4位才允许获取短信验证码
    private TextWatcher imageCodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Threshold is length ≥ 4: "ab1" disables the SMS button, "ab1c" or anything longer
            // enables it.
            String code = s.toString();
            if (code.length() >= 4) {
                requestSmsButton.setEnabled(true);
            } else {
                requestSmsButton.setEnabled(false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_pwd_find_validate);
        initialize();
        // The captcha is fetched at start even if its row is hidden, so an image is already shown
        // when three failures reveal the row.
        loadCaptcha();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its ticks no longer write to the button after the screen is gone.
        if (smsTimer != null) {
            smsTimer.cancel();
            smsTimer = null;
        }
        super.onDestroy();
    }

    private void initialize() {
        getXTActionBar().setTitleText("找回密码");

        phoneEdit = (EditText) findViewById(R.id.phone_edit);
        smsCodeEdit = (EditText) findViewById(R.id.sms_code_edit);
        requestSmsButton = (Button) findViewById(R.id.action_request_sms_code);
        findViewById(R.id.action_sign_up).setOnClickListener(this);
        findViewById(R.id.action_request_sms_code).setOnClickListener(this);

        imageCodeEdit = (EditText) findViewById(R.id.image_code_edit);
        // Attached here so every change to the image code toggles the SMS button.
        imageCodeEdit.addTextChangedListener(imageCodeWatcher);
        captchaImageView = (ImageView) findViewById(R.id.imageView_code);
        refreshCaptchaView = (ImageView) findViewById(R.id.imageView_refresh);
        refreshCaptchaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCaptcha();
            }
        });
        imageCodeLayout=(LinearLayout) findViewById(R.id.linearLayout_image_code);
    }

    private void loadCaptcha() {
        String pcUrl = ApiConfig.UserApi.captchaUrl;
        // Volley ImageRequest with max width and height 0 decodes the bitmap without scaling, in
        // RGB_565. Each call re-requests the same captcha URL, which is how the refresh icon gets
        // a new image.
        ImageRequest request = new ImageRequest(pcUrl, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                showBitmap(bitmap);
            }

            public void showBitmap(Bitmap img) {
                // A null bitmap is ignored, leaving the previous image in place.
                if (img != null) {
                    captchaImageView.setImageBitmap(img);
                }
            }
        }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only a toast is shown; the old image stays.
                showToast(R.string.picture_code_error, Toast.LENGTH_LONG);
            }
        });
        performRequest(request);
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_sign_up:
                validator();
                break;
            case R.id.action_request_sms_code:
                requestSmsCode();
                break;
        }
    }

    private void requestSmsCode() {

        // Reset errors.
        phoneEdit.setError(null);

        // Store values at the time of the request.
        String phone = phoneEdit.getText().toString();
        // The image code is read even when its row is hidden and is then sent as is, possibly
        // empty.
        String imagecode=imageCodeEdit.getText().toString();

        View focusView = null;

        // Only the first failing check is reported; each branch moves focus itself and no request
        // is sent.
        if (TextUtils.isEmpty(phone)) {
            phoneEdit.setError(getString(R.string.prompt_username));
            //输入的手机注册为错误
            focusView = phoneEdit;
            focusView.requestFocus();
        } else if (!InputValidator.isMobileNumber(phone)) {
            phoneEdit.setError(getString(R.string.error_invalid_username));
            focusView = phoneEdit;
            focusView.requestFocus();
        } else if(imageCodeLayout.getVisibility()==View.VISIBLE && TextUtils.isEmpty(imagecode)){
            imageCodeEdit.setError(getString(R.string.prompt_image_code));
            focusView = imageCodeEdit;
            focusView.requestFocus();
        }else{
            // A tap while a request is in flight or the countdown runs is ignored without any
            // message.
            if(!smsRequesting){
                smsRequesting=true;
                showProgressDialog(R.string.gl_wait_msg);
                // Purpose passed as "returnpwd"; the registration screen passes "register" to the
                // same factory.
                SmsValidatorRequestEntity entity = new SmsValidatorRequestEntity(phone,"returnpwd",imagecode);

                performRequest(smsApi.sendSmsValidator(this, entity, new GSonRequest.Callback<Object>() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        removeProgressDialog();
                        // Server-side errors arrive as ApiException and show their own message;
                        // other Volley errors go to showErrorMsg.
                        if( error instanceof ApiException){
                            ApiException errorResponse=(ApiException)error;
                            showToast(errorResponse.getMsg(),Toast.LENGTH_SHORT);
                        }else{
                            Log.d("error",""+error.getMessage());
                            showErrorMsg(error);
                        }
                        // Clearing the flag without starting a timer lets the user retry at once
                        // after a failure.
                        smsRequesting = false;
                        requestSmsButton.setText(R.string.action_request_sms_code);
                    }

                    @Override
                    public void onResponse(Object response) {
                        removeProgressDialog();

                        // 启动计时器， 一分钟后才能重新发送
                        smsTimer = new CountDownTimer(60 * 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                requestSmsButton.setText((millisUntilFinished / 1000) + "秒后再次获取");
                            }

                            @Override
                            public void onFinish() {
                                // Only the end of the countdown re-allows sending after a
                                // successful request.
                                smsRequesting = false;
                                requestSmsButton.setText(R.string.action_request_sms_code);
                            }
                        }.start();
                    }
                }));
            }
        }


    }

    private void validator() {

        // Reset errors.
        phoneEdit.setError(null);
        smsCodeEdit.setError(null);

        // Store values at the time of the attempt.
        String phone = phoneEdit.getText().toString();
        String smsCode = smsCodeEdit.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // The SMS code must be exactly 4 characters; empty and wrong length show the same message.
        if (TextUtils.isEmpty(smsCode)) {
            smsCodeEdit.setError(getString(R.string.error_invalid_sms_code));
            focusView = smsCodeEdit;
            cancel = true;
        } else if (4 != smsCode.length()) {
            smsCodeEdit.setError(getString(R.string.error_invalid_sms_code));
            focusView = smsCodeEdit;
            cancel = true;
        }

        // Phone is checked last, so when both fields fail, focus ends on the phone field.
        if (TextUtils.isEmpty(phone)) {
            phoneEdit.setError(getString(R.string.prompt_username));
            //输入的手机注册为错误
            cancel = true;
            focusView = phoneEdit;
        } else if (!InputValidator.isMobileNumber(phone)) {
            phoneEdit.setError(getString(R.string.error_invalid_username));
            cancel = true;
            focusView = phoneEdit;
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            submitFindPwd();
        }
    }

    private void submitFindPwd() {
        final String phone = phoneEdit.getText().toString();
        final String smsCode = smsCodeEdit.getText().toString();
        // Sent even when the captcha row is hidden, in which case it may be empty.
        String imagecode=imageCodeEdit.getText().toString();
        showProgressDialog(R.string.gl_wait_msg);

        performRequest(accountApi.requestVerifyCode(this, phone, smsCode, imagecode, new GSonRequest.Callback<String>() {

            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();

                showErrorMsg(error);

                // The third failure and every later one keep the row visible; no new captcha is
                // loaded here, so the image fetched in onCreate or by the refresh icon is what the
                // user sees.
                failCount++;
                if (failCount >= 3) {
                    imageCodeLayout.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onResponse(String response) {
                removeProgressDialog();

                // This screen is not finished, and the SMS code is passed on as the vcode extra
                // the next screen sends with the new password.
                startActivity(PwdFindFinishActivity.makeIntent(PwdFindValidateActivity.this, phone, smsCode));
            }
        }));
    }


}
