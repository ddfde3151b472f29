/*
 * Lets the user edit one profile field, chosen by an int code passed in the intent extras:
 * nickname, sex, ID card number or phone number. onCreate reads the starting value and the code;
 * initViews binds the widgets; initView shows the matching section and adds a save view to the
 * action bar. Nickname and ID card go through validateInput and then saveValue, while sex goes
 * straight to saveValue with the label the user tapped. The phone section uses its own buttons
 * instead: requestSmsCode first, then submitPhoneChange. On success each path returns RESULT_OK
 * with the new value under ARG_COMMON and finishes; the fields text, type, smsRequesting and
 * failedSmsAttempts carry state between these steps.
 */
package com.tortenor.property.activities.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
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
import com.tortenor.property.api2.sms.SmsValidatorRequestFactory;
import com.tortenor.property.api.user.AccountApi;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.entities.request.EditUserInfoRequestEntity;
import com.tortenor.property.entities.request.EditUserPhoneRequestEntity;
import com.tortenor.property.entities.request.SmsValidatorRequestEntity;
import com.tortenor.property.network.ApiException;
import com.tortenor.property.network3.BaseResponseWrapper;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.RequestParamsWrapper;
import com.tortenor.property.stats.InputValidator;
import com.tortenor.property.views.ClearEditText;

import java.text.ParseException;

/**
 * 个人信息修改
 */
public class EditSettingActivity extends XTActionBarActivity implements View.OnClickListener {
    private static final String TAG = EditSettingActivity.class.getSimpleName();
    /**
     * Private key for the field code; outside callers set it through setParams, which writes it
     * together with ARG_COMMON.
     */
    private static final String ARG_TYPE = "argType";
    public static final String ARG_COMMON = "argCommon";
    /**
     * The four codes below pick the edited field; a missing extra reads as 0, which matches no
     * case, so no section is shown.
     */
    public static final int NICK_NAME_CODE = 275;
    public static final int SEX_CODE = 276;
    public static final int ID_CARD_CODE = 277;
    public static final int PHONE_CODE = 278;

    private LinearLayout otherLayout;
    private ClearEditText otherEdit;
    /**
     * Starts as the value passed in, is replaced by the user's entry or choice, and is the value
     * put in the result on success.
     */
    private String text;
    private int code;
    /**
     * True from the moment an SMS request is sent until it fails or the 60 s countdown ends; while
     * true, taps on the request button do nothing.
     */
    private boolean smsRequesting = false;
    private CountDownTimer smsTimer;
    // 性别样式
    private LinearLayout sexLayout;
    private TextView boyText;
    private TextView girlText;
    private Drawable sexCheckDrawable;
    private Button signUpButton;
    // 手机号码修改
    private LinearLayout phoneLayout;
    private ClearEditText phoneEdit;
    private Button requestSmsButton;
    /**
     * Created only in the PHONE_CODE branch of initView, which is also the only place the SMS
     * button gets a click listener.
     */
    private SmsValidatorRequestFactory smsRequestService = null;
    private ClearEditText smsCodeEdit;
    /**
     * Server-side field name ("nickname", "sex" or "idcard"), set in the save click handler just
     * before saveValue reads it.
     */
    private String type;

    /** 图形验证码，当失败多次后显示 */
    private ImageView imageCodeView;
    private EditText imageCodeEdit;
    private ImageView refreshCodeButton;
    private LinearLayout imageCodeLayout;

    /** 记录当前页面手机号修改提交失败的次数 */
    private int failedSmsAttempts = 0;

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must be read before initView, because initView switches on code and fills the
        // edit box from text.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            text = bundle.getString(ARG_COMMON);
            code = bundle.getInt(ARG_TYPE);
        }
        setXTContentView(R.layout.activity_edit_setting);
        initViews();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching the button after the activity is
        // gone.
        if (smsTimer != null) {
            smsTimer.cancel();
            smsTimer = null;
        }
        super.onDestroy();
    }

    private void initViews() {
        otherLayout = (LinearLayout) findViewById(R.id.other_layout);
        phoneLayout = (LinearLayout) findViewById(R.id.update_phone_layout);
        sexLayout = (LinearLayout) findViewById(R.id.update_sex_layout);
        otherEdit = (ClearEditText) findViewById(R.id.update_other_text);
        phoneEdit = (ClearEditText) findViewById(R.id.update_phone_edit);
        requestSmsButton = (Button) findViewById(R.id.update_action_request_sms_code);
        smsCodeEdit = (ClearEditText) findViewById(R.id.update_sms_code_edit);
        boyText = (TextView) findViewById(R.id.update_boy_text);
        girlText = (TextView) findViewById(R.id.update_gril_text);
        boyText.setOnClickListener(this);
        girlText.setOnClickListener(this);
        signUpButton = (Button) findViewById(R.id.update_action_sign_up);
        signUpButton.setOnClickListener(this);
        // The watcher enables the SMS button only once the image code has at least 4 characters.
        imageCodeEdit = (EditText) findViewById(R.id.image_code_edit);
        imageCodeEdit.addTextChangedListener(textWatcher);
        imageCodeView = (ImageView) findViewById(R.id.imageView_code);
        refreshCodeButton = (ImageView) findViewById(R.id.imageView_refresh);
        // Each tap fetches a fresh captcha image.
        refreshCodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadCaptcha();
            }
        });
        imageCodeLayout = (LinearLayout) findViewById(R.id.linearLayout_image_code);
    }


    /**
     * Fetches the captcha image with a Volley ImageRequest; the 0, 0 size means Volley does not
     * scale it down, and RGB_565 decoding uses 2 bytes per pixel.
     */
    private void loadCaptcha() {
        String url = ApiConfig.UserApi.captchaUrl;
        performRequest(new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                showBitmap(response);
            }

            public void showBitmap(Bitmap bitmap) {
                // A null bitmap leaves the previous image in place.
                if (bitmap != null)
                    imageCodeView.setImageBitmap(bitmap);
            }

        }, 0, 0, Bitmap.Config.RGB_565,new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                // On failure only a toast is shown; the old image stays.
                showToast(R.string.picture_code_error, Toast.LENGTH_LONG);
            }
        }));
    }

    /**
     * Adds a "保存" text view to the action bar and shows the section for code. The save handler
     * looks at code at click time, so its branches match the section shown here.
     */
    private void initView() {
        // 保存按钮
        TextView textView = new TextView(this);
        textView.setText("保存");
        textView.setTextColor(getResources().getColor(com.ralmenix.lxj.R.color.white));
        textView.setGravity(Gravity.CENTER);
        getXTActionBar().addActionView(textView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (code) {
                    case NICK_NAME_CODE:
                        type = "nickname";
                        // Nickname and ID card read the edit box into text before validating, so
                        // the result later carries what was typed.
                        text = otherEdit.getText().toString();
                        validateInput(text);
                        break;
                    case SEX_CODE:
                        type = "sex";
                        // Sex skips validation; text is the starting value unless a sex option was
                        // tapped.
                        saveValue(text);
                        break;
                    case ID_CARD_CODE:
                        type = "idcard";
                        text = otherEdit.getText().toString();
                        validateInput(text);
                        break;
                    case PHONE_CODE:
                        // Phone changes are submitted from signUpButton, so the action bar save
                        // does nothing here.
                        break;
                }
            }
        });
        switch (code) {
            case NICK_NAME_CODE:
                getXTActionBar().setTitleText(R.string.activity_title_name_setting);
                otherLayout.setVisibility(View.VISIBLE);
                otherEdit.setHint("输入昵称");
                otherEdit.setText(text);
                // Puts the cursor after the prefilled value.
                otherEdit.setSelection(otherEdit.getText().length());
                break;
            case SEX_CODE:
                getXTActionBar().setTitleText(R.string.activity_title_sex_setting);
                sexLayout.setVisibility(View.VISIBLE);
                sexCheckDrawable = getResources().getDrawable(
                        R.drawable.ic_sex_confirm);
                // setCompoundDrawables draws using the drawable's own bounds, so they must be set
                // first or the check mark would not appear.
                sexCheckDrawable.setBounds(0, 0, sexCheckDrawable.getMinimumWidth(), sexCheckDrawable.getMinimumHeight());
                // Marks the current sex; any other starting value leaves both options unmarked.
                if (text.equals("男")) {//设置默认选项为男
                    boyText.setCompoundDrawables(null, null, sexCheckDrawable, null);
                } else if (text.equals("女")) {//设置默认选项为女
                    girlText.setCompoundDrawables(null, null, sexCheckDrawable, null);
                }
                break;
            case ID_CARD_CODE:
                getXTActionBar().setTitleText(R.string.activity_title_card_setting);
                otherLayout.setVisibility(View.VISIBLE);
                otherEdit.setHint("请输入身份证号码");
                otherEdit.setText(text);
                otherEdit.setSelection(otherEdit.getText().length());
                break;
            case PHONE_CODE:
                smsRequestService = new SmsValidatorRequestFactory();
                getXTActionBar().setTitleText(R.string.activity_title_phone_setting);
                // The captcha is loaded up front even though its layout stays hidden until
                // submissions fail.
                loadCaptcha();
                phoneLayout.setVisibility(View.VISIBLE);
                requestSmsButton.setOnClickListener(this);
                // Blanking the save view and removing its listener hides the action bar save for
                // the phone flow.
                textView.setOnClickListener(null);
                textView.setText("");
                signUpButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 提交之前先进行合理性校验
     */
    private void validateInput(String text) {
        // An empty value only shows an error; nothing is sent.
        if (TextUtils.isEmpty(text)) {
            otherEdit.setError(getString(R.string.edit_text_be_empty));
        } else {
            switch (code) {
                case EditSettingActivity.NICK_NAME_CODE:
                    // A 9-character nickname, for example, is rejected here.
                    if (text.length() < 1 || text.length() > 8) {
                        otherEdit.setError("昵称长度是1-8位哦");
                        return;
                    }
                    break;
                case EditSettingActivity.ID_CARD_CODE:
                    try {
                        // The validator returns a non-empty message for an invalid number and an
                        // empty one for a valid number; a ParseException is also treated as
                        // invalid.
                        String result = InputValidator.validateIdCard(text);
                        if (!TextUtils.isEmpty(result)) {
                            otherEdit.setError(result);
                            return;
                        }
                    } catch (ParseException e) {
                        otherEdit.setError("身份证格式不正确");
                        return;
                    }
                    break;
                default:
                    break;
            }
            // Reached only when the checks for the current code pass; the default case saves
            // without checks.
            saveValue(text);
        }
    }


    /**
     * 保存修改的值至服务端
     */
    private void saveValue(final String value) {
        // Sends type and value to editUserInfo, with a progress dialog shown until either callback
        // removes it.
        AccountApi api = new AccountApi();
        EditUserInfoRequestEntity requestEntity = new EditUserInfoRequestEntity();
        requestEntity.setType(type);
        requestEntity.setValue(value);
        showProgressDialog("请稍候");
        performRequest(api.editUserInfo(
                new RequestParamsWrapper<EditUserInfoRequestEntity>(
                        this, requestEntity),
                new Response.Listener<BaseResponseWrapper.EmptyEntity>() {
                    @Override
                    public void onResponse(BaseResponseWrapper.EmptyEntity response) {
                        handleSuccess(response);
                    }

                    public void handleSuccess(BaseResponseWrapper.EmptyEntity response) {
                        removeProgressDialog();
                        Intent data = new Intent();
                        // Returns the text field; every caller passes text itself, so it equals
                        // the value just saved.
                        data.putExtra(ARG_COMMON, text);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the screen stays open so the user can retry.
                        showErrorMsg(error);
                        removeProgressDialog();
                    }
                }));
    }

    // 页面跳转参数
    public static Bundle setParams(String text, int code) {
        // Builds the extras bundle that onCreate reads back.
        Bundle args = new Bundle();
        args.putString(EditSettingActivity.ARG_COMMON, text);
        args.putInt(EditSettingActivity.ARG_TYPE, code);
        return args;
    }

    @Override
    public void onClick(View v) {
        // A sex option stores its own label as the value and moves the check mark to itself; the
        // sign-up button validates the phone form before submitting.
        switch (v.getId()) {
            case R.id.update_boy_text:
                text = boyText.getText().toString();
                boyText.setCompoundDrawables(null, null, sexCheckDrawable, null);
                girlText.setCompoundDrawables(null, null, null, null);
                break;
            case R.id.update_gril_text:
                text = girlText.getText().toString();
                boyText.setCompoundDrawables(null, null, null, null);
                girlText.setCompoundDrawables(null, null, sexCheckDrawable, null);
                break;
            case R.id.update_action_request_sms_code:
                requestSmsCode();
                break;
            case R.id.update_action_sign_up:
                // 把所有错误提示清零
                smsCodeEdit.setError(null);
                phoneEdit.setError(null);
                // Checks run in order: phone empty, phone format, SMS code empty, SMS code length.
                // A 3-digit code such as "123" fails the length check.
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    phoneEdit.setError("请输入手机号码");
                    phoneEdit.requestFocus();
                } else if (!InputValidator.validatePhone(phoneEdit.getText().toString())) {
                    phoneEdit.setError("请输入正确的手机号码");
                    phoneEdit.requestFocus();
                } else if (TextUtils.isEmpty(smsCodeEdit.getText().toString())) {
                    smsCodeEdit.setError(getString(R.string.error_invalid_sms_code));
                    smsCodeEdit.requestFocus();
                } else if (4 != smsCodeEdit.getText().toString().length()) {
                    smsCodeEdit.setError(getString(R.string.error_invalid_sms_code));
                    smsCodeEdit.requestFocus();
                } else {
                    submitPhoneChange();
                }
                break;
        }
    }

    /**
     * Validates the phone number, and the image code only when its layout is visible, then asks
     * for an SMS code with purpose "modifyphone".
     */
    private void requestSmsCode() {
        phoneEdit.setError(null);
        String phoneNumber = phoneEdit.getText().toString();
        String imageCode = imageCodeEdit.getText().toString();

        if (TextUtils.isEmpty(phoneNumber)) {
            phoneEdit.setError(getString(R.string.prompt_username));
            phoneEdit.requestFocus();
        } else if (!isValidPhone(phoneNumber)) {
            phoneEdit.setError(getString(R.string.error_invalid_username));
            phoneEdit.requestFocus();
        } else if (imageCodeLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(imageCode)) {
            imageCodeEdit.setError(getString(R.string.prompt_image_code));
            imageCodeEdit.requestFocus();
        } else {
            // Blocks duplicate sends while a request or its countdown is still running.
            if (!smsRequesting) {
                smsRequesting = true;

                showProgressDialog(R.string.gl_wait_msg);
                performRequest(smsRequestService.sendSmsValidator(this,
                        new SmsValidatorRequestEntity(phoneNumber, "modifyphone",imageCode),
                        new GSonRequest.Callback<Object>() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                removeProgressDialog();
                                if (error instanceof ApiException) {
                                    ApiException apiException = (ApiException) error;
                                    showToast(apiException.getMsg(), Toast.LENGTH_SHORT);
                                }  else {
                                    Log.d("error", error.getMessage() + "");
                                    showErrorMsg(error);
                                }
                                // Resetting the flag and the label lets the user ask again at once
                                // after an error.
                                smsRequesting = false;
                                requestSmsButton.setText(R.string.action_request_sms_code);
                            }

                            @Override
                            public void onResponse(Object response) {
                                removeProgressDialog();
                                //60s倒计时
                                smsTimer = new CountDownTimer(60000L, 1000L) {

                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        // Whole seconds left, truncated: 45500 ms left shows
                                        // "45秒后再次获取".
                                        requestSmsButton.setText(millisUntilFinished/1000+"秒后再次获取");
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

    private boolean isValidPhone(String phone) {
        return InputValidator.validatePhone(phone);
    }

    /**
     * 提交手机号码更改
     */
    private void submitPhoneChange() {
        // Sends the new phone, the SMS code and the trimmed image code, which may be empty while
        // the image code layout is hidden.
        AccountApi api = new AccountApi();
        EditUserPhoneRequestEntity requestModel = new EditUserPhoneRequestEntity();
        requestModel.setPhone(phoneEdit.getText().toString());
        requestModel.setVcode(smsCodeEdit.getText().toString());
        requestModel.setImgvalidator(imageCodeEdit.getText().toString().trim());

        showProgressDialog("请稍后...");

        performRequest(api.editUserPhone(
                new RequestParamsWrapper<EditUserPhoneRequestEntity>(
                        this, requestModel),
                new GSonRequest.Callback<BaseResponseWrapper.EmptyEntity>() {
                    @Override
                    public void onResponse(BaseResponseWrapper.EmptyEntity response) {
                        handleSuccess(response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showErrorMsg(error);
                        removeProgressDialog();

                        // Counts failed submissions on this screen; the third failure shows the
                        // image code layout, and from then on requestSmsCode requires an image
                        // code.
                        failedSmsAttempts++;
                        if (failedSmsAttempts >= 3) {
                            imageCodeLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    public void handleSuccess(BaseResponseWrapper.EmptyEntity response) {
                        removeProgressDialog();
                        Toast.makeText(EditSettingActivity.this, "号码修改成功!", Toast.LENGTH_SHORT).show();
                        // text is set to the new number so the result carries it.
                        text = phoneEdit.getText().toString();
                        Intent data = new Intent();
                        data.putExtra(ARG_COMMON, text);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }));
    }

    /**
     * 图形验证码输入至少4位时才允许获取短信验证码
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Enables the SMS button at 4 or more characters; "ab3" keeps it disabled.
            if (s.toString().length() >= 4) {
                requestSmsButton.setEnabled(true);
            } else {
                requestSmsButton.setEnabled(false);
            }
        }
    };

}
