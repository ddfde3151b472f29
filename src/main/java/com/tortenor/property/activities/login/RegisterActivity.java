/*
 * Registers a new account. It collects phone, SMS code and password, shows a tappable agreement
 * line, and submits through LoginApi.requestRegisterFinish. SMS sending mirrors the recovery
 * screen: requestSmsCode sends purpose "register", and smsRequesting with a 60-second
 * CountDownTimer limits resending. The captcha row appears after three failed registrations.
 * Sign-up taps pass ClickThrottle.allowClick, then validator, then submitRegister, which makes the
 * sign-up button unclickable until the server answers. On success the encoded and the typed
 * password are stored in AppPrefs and MainActivity opens.
 */
package com.tortenor.property.activities.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afngbd.ryuhgrty.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.tortenor.property.activities.MainActivity;
import com.tortenor.property.activities.common.WebViewActivity;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api.login.LoginApi;
import com.tortenor.property.api2.sms.SmsValidatorRequestFactory;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.AppPrefs;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.entities.request.RegisterFinishRequestEntity;
import com.tortenor.property.entities.request.SmsValidatorRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.stats.ClickThrottle;
import com.tortenor.property.stats.DensityUtils;
import com.tortenor.property.stats.InputValidator;
import com.tortenor.property.stats.PasswordEncoder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册1 发短信
 */
public class RegisterActivity extends XTActionBarActivity implements View.OnClickListener {

    public static final String TAG = "RegisterActivity";

    private EditText phoneEdit;
    private EditText passwordEdit;
    private EditText smsCodeEdit;
    private LinearLayout imageCodeLayout;
    private EditText imageCodeEdit;
    private ImageView captchaImageView;
    private ImageView refreshCaptchaView;

    private Button requestSmsButton;
    private Button signUpButton;

    /**
     * True while an SMS request is in flight or the 60-second countdown runs; cleared on failure
     * or when the countdown ends.
     */
    private boolean smsRequesting = false;


    private SmsValidatorRequestFactory smsApi = new SmsValidatorRequestFactory();
    private LoginApi accountApi = new LoginApi();

    /**
     * Failed registration attempts for the life of this screen, never reset; at 3 and above each
     * failure shows the captcha row and loads a new image.
     */
    private int failCount = 0;

    /**
     * Held so onDestroy can cancel a running countdown.
     */
    private CountDownTimer smsTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_register);
        initActionBar();
        initView();
        // initListener is the only place signUpButton is assigned, and submitRegister relies on
        // it, so it must run before any sign-up tap.
        initListener();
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

    /**
     * Unlike the recovery screen, this is not called in onCreate; the first image comes from the
     * refresh icon or the third failed registration.
     */
    private void loadCaptcha() {
        String pcUrl = ApiConfig.UserApi.captchaUrl;
        // Volley ImageRequest with max width and height 0 decodes without scaling, in RGB_565; a
        // null bitmap is ignored.
        ImageRequest request = new ImageRequest(pcUrl, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                showBitmap(bitmap);
            }

            public void showBitmap(Bitmap img) {
                if (img != null) {
                    captchaImageView.setImageBitmap(img);
                }
            }
        }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(R.string.picture_code_error, Toast.LENGTH_LONG);
            }
        });
        performRequest(request);
    }

    private void initActionBar() {
        getXTActionBar().setTitleText("注册");
    }

    private void initView() {
        phoneEdit = (EditText) findViewById(R.id.phone_edit);
        smsCodeEdit = (EditText) findViewById(R.id.sms_code_edit);
        passwordEdit = (EditText) findViewById(R.id.password_edit);
        requestSmsButton = (Button) findViewById(R.id.action_request_sms_code);
        imageCodeLayout= (LinearLayout) findViewById(R.id.linearLayout_image_code);

        imageCodeEdit = (EditText) findViewById(R.id.image_code_edit);
        // imageCodeWatcher is a field initialised when the object is constructed, before onCreate,
        // so it is set here even though it is declared at the bottom of the class.
        imageCodeEdit.addTextChangedListener(imageCodeWatcher);
        captchaImageView = (ImageView) findViewById(R.id.imageView_code);
        refreshCaptchaView = (ImageView) findViewById(R.id.imageView_refresh);
        refreshCaptchaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCaptcha();
            }
        });

        TextView protocolText = (TextView) findViewById(R.id.protocol_text);

        SpannableString spannableString = new SpannableString("我已阅读并同意《安居坊用户服务协议》");
        // Colour runs from index 7 to the end: the first seven characters keep the default colour
        // and the bracketed agreement title gets the theme colour.
        spannableString.setSpan(new ForegroundColorSpan(
                this.getResources().getColor(R.color.theme_color)), 7,
                spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        protocolText.setText(spannableString);
    }

    private void initListener() {
        // The whole text view opens the agreement, not only the coloured part.
        findViewById(R.id.protocol_text).setOnClickListener(this);
        signUpButton = (Button) findViewById(R.id.action_sign_up);
        signUpButton.setOnClickListener(this);
        findViewById(R.id.action_request_sms_code).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_sign_up:
                // 防止用户快速点击注册
                if (ClickThrottle.allowClick()) {
                    validator();
                }
                break;
            case R.id.action_request_sms_code:
                requestSmsCode();
                break;
            case R.id.protocol_text:
                openAgreement();
                break;
        }
    }

    @Override
    public String setTag() {
        return TAG;
    }

    private void openAgreement() {
        startActivity(WebViewActivity.makeIntent(this, "服务协议", ApiConfig.liveAgreementUrl));
    }

    private void submitRegister() {
        showProgressDialog(R.string.gl_wait_msg);

        // Blocks repeat submissions while the request runs; both callbacks make the button
        // clickable again.
        signUpButton.setClickable(false);

        String cidentifier = DensityUtils.getClientIdentifier(this);

        RegisterFinishRequestEntity entity = new RegisterFinishRequestEntity();
        // Submitted values are trimmed, while validator checked the untrimmed text; the alias is
        // set to the same trimmed phone.
        entity.setPhone(phoneEdit.getText().toString().trim());
        entity.setPwd(PasswordEncoder.encode(passwordEdit.getText().toString().trim()).toUpperCase());
        entity.setCidentifier(cidentifier);
        entity.setAlias(entity.getPhone());

        entity.setVcode(smsCodeEdit.getText().toString().trim());
        // Sent even when the captcha row is hidden, in which case it may be empty.
        entity.setImgvalidator(imageCodeEdit.getText().toString().trim());


        performRequest(accountApi.requestRegisterFinish(this, entity, new GSonRequest.Callback<UserInfoEntity>() {

            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();

                showErrorMsg(error);

                signUpButton.setClickable(true);

                // Counts 1, 2, 3: the third failure shows the row and fetches a captcha, and every
                // later failure fetches a new one.
                failCount++;
                if (failCount >= 3) {
                    imageCodeLayout.setVisibility(View.VISIBLE);
                    loadCaptcha();
                }

            }

            @Override
            public void onResponse(UserInfoEntity response) {
                removeProgressDialog();

                signUpButton.setClickable(true);

                // 保存密码
                String password = passwordEdit.getText().toString().trim();
                // validator already rejected an empty password, but the field is read again here.
                // It is stored encoded and upper-cased (the form PwdFindFinishActivity compares
                // the old password with) and also through saveLastLoginPwdPlain.
                if(!TextUtils.isEmpty(password)){
                    AppPrefs appPrefs = AppPrefs.getInstance(RegisterActivity.this);
                    appPrefs.openGlobalPreference();
                    appPrefs.saveLastLoginPwd(PasswordEncoder.encode(password).toUpperCase());
                    appPrefs.saveLastLoginPwdPlain(password);
                 }


                // 跳转到首页
                Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // This screen is not finished explicitly after MainActivity is started.
                startActivity(intent);
            }
        }));
    }

    private void requestSmsCode() {

        // Reset errors.
        phoneEdit.setError(null);

        // Store values at the time of the request.
        String phone = phoneEdit.getText().toString();
        String imagecode=imageCodeEdit.getText().toString();

        View focusView = null;

        // Only the first failing check is reported; each branch moves focus itself and no request
        // is sent.
        if (TextUtils.isEmpty(phone)) {
            phoneEdit.setError(getString(R.string.prompt_username));
            //输入的手机注册为错误
            focusView = phoneEdit;
            focusView.requestFocus();
        } else if (!isValidPhone(phone)) {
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
                SmsValidatorRequestEntity entity = new SmsValidatorRequestEntity(phone,"register",imagecode);

                performRequest(smsApi.sendSmsValidator(this, entity, new GSonRequest.Callback<Object>() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        removeProgressDialog();

                        showErrorMsg(error);

                        // Clearing the flag without a timer lets the user retry at once after a
                        // failure.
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
        passwordEdit.setError(null);

        // Store values at the time of the registration attempt.
        String phone = phoneEdit.getText().toString();
        String smsCode = smsCodeEdit.getText().toString();
        String password = passwordEdit.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // The empty check runs after the format check, so an empty password, which also fails the
        // pattern, ends with the empty-password message instead of the invalid one.
        if (!isValidPassword(password)) {
            passwordEdit.setError(getString(R.string.error_invalid_password));
            focusView = passwordEdit;
            cancel = true;
        }

        if (TextUtils.isEmpty(password)) {
            passwordEdit.setError(getString(R.string.error_empty_password_register));
            focusView = passwordEdit;
            cancel = true;
        }

        // The SMS code must be exactly 4 characters; empty and wrong length share one message.
        if (TextUtils.isEmpty(smsCode)) {
            smsCodeEdit.setError(getString(R.string.error_invalid_sms_code));
            focusView = smsCodeEdit;
            cancel = true;
        } else if (4 != smsCode.length()) {
            smsCodeEdit.setError(getString(R.string.error_invalid_sms_code));
            focusView = smsCodeEdit;
            cancel = true;
        }

        // Checks run in the order password, SMS code, phone, and each failure overwrites
        // focusView, so when several fail the phone field gets focus.
        if (TextUtils.isEmpty(phone)) {
            phoneEdit.setError(getString(R.string.prompt_username));
            //输入的手机注册为错误
            cancel = true;
            focusView = phoneEdit;
        } else if (!isValidPhone(phone)) {
            phoneEdit.setError(getString(R.string.error_invalid_username));
            cancel = true;
            focusView = phoneEdit;
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            submitRegister();
        }
    }

    /**
     * 输入的手机号码是否正确
     */
    private boolean isValidPhone(String phone) {
        return InputValidator.isMobileNumber(phone);
    }

    private boolean isValidPassword(String password) {

        // Same rule as the recovery screen: 6 to 20 ASCII letters or digits, so "abc123" passes
        // and "abc 123" or "ab12" fail.
        Pattern p = Pattern.compile("^[0-9a-zA-Z]{6,20}$");
        Matcher m = p.matcher(password);
        boolean b = m.matches();

        return b;

    }

    private TextWatcher imageCodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String code = s.toString();
            // Threshold is length ≥ 4: three characters disable the SMS button, four or more
            // enable it.
            if (code.length() >= 4) {
                requestSmsButton.setEnabled(true);
            } else {
                requestSmsButton.setEnabled(false);
            }
        }
    };
}
