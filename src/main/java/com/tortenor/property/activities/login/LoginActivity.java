/*
 * Runs the login screen, which offers a password form and an SMS-code form, with a mode link that
 * swaps between them. Both forms are checked locally and then sent through LoginApi, and the reply
 * comes back to this activity's own onResponse or onErrorResponse. Failures are counted per mode:
 * three failed SMS logins reveal and load an image captcha, and six failed password logins trigger
 * an account-lock query. A successful login either restarts MainActivity or, in guest mode,
 * broadcasts refresh actions. It then saves the password if the password form was used, logs in to
 * the market service with the stored credentials and finishes with RESULT_OK.
 */
package com.tortenor.property.activities.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.afngbd.ryuhgrty.R;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.MainActivity;
import com.tortenor.property.api.login.LoginApi;
import com.tortenor.property.api2.sms.SmsValidatorRequestFactory;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.AppPrefs;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.entities.LoginLockEntity;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.entities.market.MarketUserInfoResponse;
import com.tortenor.property.entities.request.LoginLockRequestEntity;
import com.tortenor.property.entities.request.LoginMsgRequestEntity;
import com.tortenor.property.entities.request.LoginRequestEntity;
import com.tortenor.property.entities.request.SmsValidatorRequestEntity;
import com.tortenor.property.entities.request.market.LoginRequest;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.MarketGSonRequest;
import com.tortenor.property.stats.DensityUtils;
import com.tortenor.property.stats.InputValidator;
import com.tortenor.property.stats.PasswordEncoder;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This activity is the callback for both login requests, so onResponse and onErrorResponse use
 * messageLoginMode, as it stands when the reply arrives, to tell the two modes apart.
 */
public class LoginActivity extends XTActionBarActivity implements View.OnClickListener, GSonRequest.Callback<UserInfoEntity> {

    public static final String TAG = "LoginActivity";

    /**
     * Extra holding a phone number to prefill after an automatic login failed; it is read only
     * when the activity is not opened in guest mode.
     */
    public static final String EXTRA_FAILURE_PHONE = "failure.phone";
    /**
     * Value of EXTRA_GUEST_LOGIN that marks guest mode: the back button stays visible, and a
     * successful login broadcasts refresh actions instead of restarting MainActivity.
     */
    public static final String GUEST = "guest";
    public static final String EXTRA_GUEST_LOGIN = "extra_guest_login";

    private EditText phoneEdit;
    private EditText passwordEdit;

    private TextView loginModeText;
    private LinearLayout passwordLoginLayout;
    private LinearLayout smsLoginLayout;

    private EditText smsPhoneEdit;
    private EditText smsCodeEdit;
    private LinearLayout imageCodeLayout;
    private EditText imageCodeEdit;
    private ImageView imageCodeView;
    private ImageView imageRefreshView;
    private Button requestSmsButton;

    /**
     * Phone number used by the previous password attempt. A different number on the next attempt
     * resets passwordFailCount to zero, so the lock query follows six failures for one number.
     */
    private String lastUsername;
    private String guestMode;

    private DialogPlus moreDialog;
    private InputMethodManager inputMethodManager;

    private LoginApi accountRequester = new LoginApi();

    /**
     * Chooses which form the sign-in button submits and which failure counter onErrorResponse
     * increments; only the mode link toggles it.
     */
    private boolean messageLoginMode = false;
    private int passwordFailCount = 0;
    private int smsFailCount = 0;
    /**
     * True while an SMS request is in flight or its 60-second countdown runs, so repeated taps
     * send nothing. It is cleared by the countdown's onFinish or by the request's error.
     */
    private boolean smsRequesting = false;

    private SmsValidatorRequestFactory smsRequester = new SmsValidatorRequestFactory();
    private CountDownTimer smsTimer;

    /**
     * Builds an intent that opens this screen with the given phone prefilled in the password form.
     */
    public static Intent makeAutoLoginFailureIntent(Context context, String phone) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(EXTRA_FAILURE_PHONE, phone);
        return intent;
    }

    /**
     * Builds an intent carrying the guest mode value; passing GUEST prefills the last saved login
     * name instead of a failure phone.
     */
    public static Intent guestLoginIntent(Context context, String guestMode) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(EXTRA_GUEST_LOGIN, guestMode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 视图引用
        setXTContentView(R.layout.activity_login);

        // initView must run before initActionBar, because initView reads guestMode from the intent
        // and initActionBar checks it to decide whether to hide the back button.
        initView();
        initActionBar();
        initListener();

        passwordFailCount = 0;
        smsFailCount = 0;
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onDestroy() {
        // Cancels a running SMS countdown so its ticks stop writing to the button once the
        // activity is gone.
        if (smsTimer != null) {
            smsTimer.cancel();
            smsTimer = null;
        }
        super.onDestroy();
    }

    private void initActionBar() {
        getXTActionBar().setTitleText("登录");

        // Outside guest mode the user cannot back out of login; a guest can return to the previous
        // screen.
        if (!GUEST.equals(guestMode)) {
            getXTActionBar().hideBackButton();
        }
        getXTActionBar().hideRightButton();

        ImageView moreView = new ImageView(this);
        moreView.setImageResource(R.drawable.ic_activity_more_white);

        // Kept for hideSoftKeyboard, which needs this service to close the keyboard of the focused
        // view.
        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void hideSoftKeyboard() {
        // Skips the call when the window is already set to keep the keyboard hidden; with no
        // focused view there is no window token to pass.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Builds the dialog on the first call and reuses it afterwards; its three buttons all go to
     * moreDialogClickListener.
     */
    private void showMoreDialog() {
        if (moreDialog == null) {
            moreDialog = DialogPlus.newDialog(this)
                    .setContentHolder(new ViewHolder(R.layout.layout_login_more_dialog))
                    .setCancelable(true)
                    .create();

            View holderView = moreDialog.getHolderView();

            View findPswView = holderView.findViewById(R.id.button_find_psw);
            findPswView.setOnClickListener(moreDialogClickListener);

            View registerView = holderView.findViewById(R.id.button_register);
            registerView.setOnClickListener(moreDialogClickListener);

            View cancelView = holderView.findViewById(R.id.from_cancel);
            cancelView.setOnClickListener(moreDialogClickListener);
        }
        moreDialog.show();
    }

    private void initView() {
        phoneEdit = (EditText) findViewById(R.id.phone_edit);
        passwordEdit = (EditText) findViewById(R.id.password_edit);

        loginModeText = (TextView) findViewById(R.id.action_message_login);
        passwordLoginLayout = (LinearLayout) findViewById(R.id.layout_psw_login);
        smsLoginLayout = (LinearLayout) findViewById(R.id.layout_message_login);

        smsPhoneEdit = (EditText) findViewById(R.id.telphone_edit);
        smsCodeEdit = (EditText) findViewById(R.id.sms_code_edit);
        requestSmsButton = (Button) findViewById(R.id.action_request_sms_code);

        imageCodeLayout = (LinearLayout) findViewById(R.id.linearLayout_image_code);
        imageCodeEdit = (EditText) findViewById(R.id.image_code_edit);
        // The watcher runs on each edit of the image code and enables the SMS request button at
        // four or more characters, disabling it below that.
        imageCodeEdit.addTextChangedListener(codeTextWatcher);
        imageCodeView = (ImageView) findViewById(R.id.imageView_code);
        imageRefreshView = (ImageView) findViewById(R.id.imageView_refresh);
        imageRefreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadImageCode();
            }
        });

        // Read here so that initActionBar and onResponse can compare it with GUEST later.
        guestMode = getIntent().getStringExtra(EXTRA_GUEST_LOGIN);
        // In guest mode the last saved login name is prefilled with the cursor at its end;
        // otherwise the failure phone extra is used. An empty value leaves the field blank in both
        // cases.
        if ("guest".equals(guestMode)) {
            AppPrefs appPrefs = AppPrefs.getInstance(this);
            appPrefs.openGlobalPreference();
            String lastname = appPrefs.getLastLoginName();
            if (!TextUtils.isEmpty(lastname)) {
                phoneEdit.setText(lastname);
                phoneEdit.setSelection(lastname.length());
            }
        } else {
            String phone = getIntent().getStringExtra(EXTRA_FAILURE_PHONE);
            if (!TextUtils.isEmpty(phone)) {
                phoneEdit.setText(phone);
                phoneEdit.setSelection(phone.length());
            }
        }
    }

    /**
     * Fetches a fresh captcha image through Volley. A max width and height of 0 keep the image at
     * full size, decoded as RGB_565. On failure a toast is shown and the previous image stays.
     */
    private void loadImageCode() {
        String url = ApiConfig.UserApi.captchaUrl;
        ImageRequest request = new ImageRequest(url, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                setCaptchaBitmap((Bitmap) o);
            }

            private void setCaptchaBitmap(Bitmap bitmap) {
                // A null bitmap leaves the current image in place.
                if (bitmap != null) {
                    imageCodeView.setImageBitmap(bitmap);
                }
            }
        }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showToast(R.string.picture_code_error, Toast.LENGTH_LONG);
            }
        });
        performRequest(request);
    }

    private void initListener() {
        findViewById(R.id.action_sign_in).setOnClickListener(this);
        findViewById(R.id.action_message_login).setOnClickListener(this);
        findViewById(R.id.action_regeist_tv).setOnClickListener(this);
        findViewById(R.id.forget_pwd_tv).setOnClickListener(this);
        requestSmsButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_sign_in:
                // Before either login, opens the stored preferences of the last logged-in user. If
                // that user's current community id is 1031, their user preferences are cleared.
                AppPrefs appPrefs = AppPrefs.getInstance(this);
                appPrefs.openGlobalPreference();
                String uid = appPrefs.getLastLoginUid();
                if (uid != null && !"".equals(uid)) {
                    appPrefs.openPreference(uid);
                    if (appPrefs.getCurrentCommunity() != null) {
                        String communityId = appPrefs.getCurrentCommunity().getCommunityId();
                        if ("1031".equals(communityId)) {
                            appPrefs.clearUserPreference();
                        }
                    }
                }

                // The visible form decides what is submitted: the SMS code login, or the password
                // validation.
                if (messageLoginMode) {
                    submitMessageLogin();
                } else {
                    validator();
                }
                break;
            case R.id.action_regeist_tv:
                openRegister();
                break;
            // Flips the mode flag and swaps the visible form. The failure counters are kept per
            // mode and are not reset here.
            case R.id.action_message_login: {
                if (messageLoginMode) {
                    messageLoginMode = false;
                    showPasswordLogin();
                } else {
                    messageLoginMode = true;
                    showMessageLogin();
                }
            }
            break;
            case R.id.forget_pwd_tv:
                openFindPassword();
                break;
            case R.id.action_request_sms_code:
                requestSmsCode();
                break;
        }
    }

    private void showPasswordLogin() {
        smsLoginLayout.setVisibility(View.GONE);
        passwordLoginLayout.setVisibility(View.VISIBLE);
        loginModeText.setText("用短信验证码登录");
    }

    private void showMessageLogin() {
        passwordLoginLayout.setVisibility(View.GONE);
        smsLoginLayout.setVisibility(View.VISIBLE);
        loginModeText.setText("用澳海会密码登录");
    }

    private void openRegister() {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
    }

    private void openFindPassword() {
        Intent intent = new Intent(this, PwdFindValidateActivity.class);
        startActivity(intent);
    }

    /**
     * Checks the phone, and also the image code while the captcha row is shown, marking the
     * failing field. If the checks pass and no request is pending, it sends a login-purpose SMS
     * request.
     */
    private void requestSmsCode() {
        smsPhoneEdit.setError(null);
        imageCodeEdit.setError(null);

        String phone = smsPhoneEdit.getText().toString();
        String code = imageCodeEdit.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            smsPhoneEdit.setError(getString(R.string.prompt_username));
            smsPhoneEdit.requestFocus();
        } else if (!isValidUsername(phone)) {
            smsPhoneEdit.setError(getString(R.string.error_invalid_username));
            smsPhoneEdit.requestFocus();
        } else if (imageCodeLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(code)) {
            imageCodeEdit.setError(getString(R.string.prompt_image_code));
            imageCodeEdit.requestFocus();
        } else {
            // smsRequesting stays true until the countdown ends, so a new code can be requested at
            // most once a minute.
            if (!smsRequesting) {
                smsRequesting = true;
                showProgressDialog(R.string.gl_wait_msg);
                SmsValidatorRequestEntity requestEntity = new SmsValidatorRequestEntity(phone, "login", code);
                Request<?> request = smsRequester.sendSmsValidator(this, requestEntity, new GSonRequest.Callback<Object>() {
                    @Override
                    public void onResponse(Object o) {
                        removeProgressDialog();
                        // Example tick: with 42500 ms left, 42500 / 1000 = 42 and the button shows
                        // 42 before the seconds text. The timer is stored in smsTimer so onDestroy
                        // can cancel it.
                        smsTimer = new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                requestSmsButton.setText(millisUntilFinished / 1000 + "秒后再次获取");
                            }

                            @Override
                            public void onFinish() {
                                smsRequesting = false;
                                requestSmsButton.setText(R.string.action_request_sms_code);
                            }
                        }.start();
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        removeProgressDialog();
                        showErrorMsg(volleyError);
                        // On failure the button is unlocked immediately, so the user can retry
                        // without waiting for a countdown.
                        smsRequesting = false;
                        requestSmsButton.setText(R.string.action_request_sms_code);
                    }
                });
                performRequest(request);
            }
        }
    }

    /**
     * The password is checked before the username, so when both are invalid the phone field gets
     * focus because focusView is set last; both errors are still displayed.
     */
    private void validator() {
        // Reset errors.
        phoneEdit.setError(null);
        passwordEdit.setError(null);

        // Store values at the time of the login attempt.
        String username = phoneEdit.getText().toString();
        String password = passwordEdit.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Check for a valid password.
        if (TextUtils.isEmpty(password)) {
            passwordEdit.setError(getString(R.string.error_empty_password));
            focusView = passwordEdit;
            cancel = true;
        } else if (!isValidPassword(password)) {
            passwordEdit.setError(getString(R.string.error_invalid_password));
            focusView = passwordEdit;
            cancel = true;
        }

        // Check for a valid username.
        if (TextUtils.isEmpty(username)) {
            phoneEdit.setError(getString(R.string.prompt_username));
            focusView = phoneEdit;
            cancel = true;
        } else if (!isValidUsername(username)) {
            phoneEdit.setError(getString(R.string.error_invalid_username));
            focusView = phoneEdit;
            cancel = true;
        }

        // Runs even when validation fails, so entering a new number resets the failure count
        // before anything is sent.
        if (lastUsername == null || !username.equals(lastUsername)) {
            lastUsername = username;
            passwordFailCount = 0;
        }

        if (cancel) {
            // cancel is only set together with focusView, so focusView is non-null here.
            focusView.requestFocus();
        } else {
            submitPasswordLogin(username, password);
        }
    }

    private void submitMessageLogin() {
        smsPhoneEdit.setError(null);
        smsCodeEdit.setError(null);
        imageCodeEdit.setError(null);

        String phone = smsPhoneEdit.getText().toString();
        String sms = smsCodeEdit.getText().toString();
        String code = imageCodeEdit.getText().toString();

        View focusView = null;
        boolean cancel = false;

        // The SMS code must be exactly four characters. The checks run in the order SMS code,
        // phone, image code, so the last failing field in that order receives focus.
        if (TextUtils.isEmpty(sms)) {
            smsCodeEdit.setError(getString(R.string.error_invalid_sms_code));
            focusView = smsCodeEdit;
            cancel = true;
        } else if (4 != sms.length()) {
            smsCodeEdit.setError(getString(R.string.error_invalid_sms_code));
            focusView = smsCodeEdit;
            cancel = true;
        }

        if (TextUtils.isEmpty(phone)) {
            smsPhoneEdit.setError(getString(R.string.prompt_username));
            focusView = smsPhoneEdit;
            cancel = true;
        } else if (!isValidUsername(phone)) {
            smsPhoneEdit.setError(getString(R.string.error_invalid_username));
            focusView = smsPhoneEdit;
            cancel = true;
        }

        // The image code is checked only once three SMS failures have made its row visible; it
        // reuses the SMS code error text.
        if (imageCodeLayout.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(code)) {
                imageCodeEdit.setError(getString(R.string.error_invalid_sms_code));
                focusView = imageCodeEdit;
                cancel = true;
            } else if (4 != code.length()) {
                imageCodeEdit.setError(getString(R.string.error_invalid_sms_code));
                focusView = imageCodeEdit;
                cancel = true;
            }
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            requestMessageLogin(phone, sms, code);
        }
    }

    private void requestMessageLogin(String phone, String sms, String code) {
        // The dialog cannot be cancelled by the user; it is removed in onErrorResponse or at the
        // end of the market login.
        showProgressDialog("请稍等", false);

        LoginMsgRequestEntity requestEntity = new LoginMsgRequestEntity(phone, sms, code);
        Request<?> request = accountRequester.requestSmsLogin(this, requestEntity, this);
        performRequest(request);
    }

    private boolean isValidUsername(String username) {
        return InputValidator.isPhoneNumber(username);
    }

    private boolean isValidPassword(String password) {
        // Accepts 6 to 20 ASCII letters or digits. For example, abc123 passes, abc12 is too short,
        // and abc-123 fails on the dash.
        Pattern pattern = Pattern.compile("^[0-9a-zA-Z]{6,20}$");
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }

    private void submitPasswordLogin(String username, String password) {
        showProgressDialog("请稍等", false);
        String deviceId = DensityUtils.getDeviceId(this);
        // The password is sent as the upper-cased output of PasswordEncoder rather than as typed.
        // The phone number fills both the first and the last field of the request.
        LoginRequestEntity requestEntity = new LoginRequestEntity(username, PasswordEncoder.encode(password).toUpperCase(), deviceId, username);
        Request<?> request = accountRequester.requestPasswordLogin(this, requestEntity, this);
        performRequest(request);
    }

    /**
     * Handles failures of both login requests; the mode flag at reply time decides which counter
     * grows.
     */
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        removeProgressDialog();

        // 3 failed SMS logins require an image code; 6 failed password logins query the account lock
        if (messageLoginMode) {
            smsFailCount++;
            if (smsFailCount >= 3) {
                imageCodeLayout.setVisibility(View.VISIBLE);
                loadImageCode();
            }
        } else {
            passwordFailCount++;
            // The count is not reset here, so from the sixth failure on, each further failure
            // queries the lock again.
            if (passwordFailCount >= 6) {
                checkLoginLock();
            }
        }

        // From the sixth password failure the generic error is hidden, leaving the lock query's
        // toast as the only feedback. For example, failure five shows the error, and failure six
        // shows only a non-empty lock message.
        if (messageLoginMode || passwordFailCount < 6) {
            showErrorMsg(volleyError);
        }
    }

    /**
     * Asks the server about a lock on the phone currently in the password field. A reply with a
     * non-empty message is shown as a long toast; an empty message shows nothing.
     */
    private void checkLoginLock() {
        String phone = phoneEdit.getText().toString();
        LoginLockRequestEntity requestEntity = new LoginLockRequestEntity(phone);
        Request<?> request = accountRequester.requestLoginLock(this, requestEntity, new GSonRequest.Callback() {
            @Override
            public void onResponse(Object response) {
                showLockMessage((LoginLockEntity) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
            }

            private void showLockMessage(LoginLockEntity loginLock) {
                if (loginLock != null) {
                    if (!loginLock.getMsg().isEmpty()) {
                        showToast(loginLock.getMsg(), Toast.LENGTH_LONG);
                    }
                }
            }
        });
        performRequest(request);
    }

    /**
     * For a normal login, opens MainActivity. In guest mode, the three local broadcasts let other
     * screens refresh, and the finish in loadMarketUser returns the user to the screen underneath.
     */
    @Override
    public void onResponse(UserInfoEntity response) {
        if (!GUEST.equals(guestMode)) {
            openMain();
        } else {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_home_updata"));
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_mine_updata"));
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_circle_updata"));
        }

        // 保存登录密码 (an SMS-code login leaves the password form's unchecked text unsaved)
        String password = passwordEdit.getText().toString();
        if (!messageLoginMode && !TextUtils.isEmpty(password)) {
            AppPrefs appPrefs = AppPrefs.getInstance(this);
            appPrefs.openGlobalPreference();
            // Both the encoded and the plain password go to global preferences; loadMarketUser
            // reads the plain one straight afterwards.
            appPrefs.saveLastLoginPwd(PasswordEncoder.encode(password).toUpperCase());
            appPrefs.saveLastLoginPwdPlain(password);
        }

        // Also runs after an SMS login. In that case the market login uses whatever plain password
        // is already stored from an earlier password login.
        loadMarketUser();
    }

    /**
     * Logs in to the market service with the last login name and plain password from global
     * preferences. Whether that login succeeds, is refused or errors, it removes the progress
     * dialog and finishes with RESULT_OK. The market user id is saved only when the reply is
     * non-null.
     */
    private void loadMarketUser() {
        AppPrefs appPrefs = AppPrefs.getInstance(this);
        appPrefs.openGlobalPreference();
        String account = appPrefs.getLastLoginName();
        String password = appPrefs.getLastLoginPwdPlain();

        LoginRequest request = new LoginRequest(account, password);
        Request<?> marketLoginRequest = accountRequester.requestMarketLogin(this, request, new MarketGSonRequest.Callback() {
            @Override
            public void onResponse(Object object) {
                handleMarketUserInfo((MarketUserInfoResponse) object);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                Log.i(TAG, "onErrorResponse: " + error);
                setResult(Activity.RESULT_OK);
                finish();
            }

            private void handleMarketUserInfo(MarketUserInfoResponse info) {
                Log.i(TAG, "onResponse: " + info);

                removeProgressDialog();
                AppPrefs appPrefs = AppPrefs.getInstance(LoginActivity.this);
                appPrefs.openGlobalPreference();
                // A refused market login is delivered as a null result (MarketGSonRequest).
                if (info != null) {
                    appPrefs.saveMarketUserId(info.getId());
                }

                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        performRequest(marketLoginRequest);
    }

    /**
     * Both flags are added so that existing activities are cleared when MainActivity starts.
     */
    private void openMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * On a background thread, resumes JPush if it is stopped and opens the current user's
     * preferences. It then tries to set the push alias from the user's uid and phone up to five
     * times, waiting one second before each try and stopping at the first success.
     */
    private void syncUserAfterLogin() {
        final LoginApi api = new LoginApi();
        Runnable syncUser = new Runnable() {
            @Override
            public void run() {
                if (JPushInterface.isPushStopped(getApplicationContext())) {
                    JPushInterface.resumePush(getApplicationContext());
                }

                AppPrefs appPrefs = AppPrefs.getInstance(LoginActivity.this);
                UserInfoEntity user = RedSunApplication.getInstance().getCurrentUser();
                appPrefs.openPreference(user.getUid());
                int aliasAttempts = 0;
                boolean aliasSet = false;
                // Example: if the third call returns true, the loop exits after about three
                // seconds and three attempts.
                while (!aliasSet && aliasAttempts < 5) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    aliasAttempts++;
                    aliasSet = api.setJPushAlias(LoginActivity.this, user.getUid(), user.getPhone());
                }
            }
        };
        new Thread(syncUser).start();
    }

    /**
     * The register and find-password buttons dismiss the dialog before opening their screens; the
     * cancel button only dismisses it.
     */
    private View.OnClickListener moreDialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.button_register: {
                    // 注册
                    if (moreDialog != null) {
                        moreDialog.dismiss();
                    }
                    openRegister();
                }
                break;

                case R.id.button_find_psw: {
                    // 忘记密码
                    if (moreDialog != null) {
                        moreDialog.dismiss();
                    }
                    openFindPassword();
                }
                break;

                case R.id.from_cancel: {
                    // 取消
                    if (moreDialog != null) {
                        moreDialog.dismiss();
                    }
                }
                break;
            }
        }
    };

    /**
     * Only afterTextChanged acts; the other two callbacks are required by the interface.
     */
    private TextWatcher codeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Example: after typing a3k the button stays disabled; adding a fourth character,
            // a3k9, enables it, and deleting back to three disables it again.
            if (editable.toString().length() >= 4) {
                requestSmsButton.setEnabled(true);
            } else {
                requestSmsButton.setEnabled(false);
            }
        }
    };

}
