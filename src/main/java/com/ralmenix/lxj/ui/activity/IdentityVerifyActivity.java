/*
 * Collects an application to join a household as a member and submits it. The launching intent
 * supplies a list of candidate households and the phone number they were found by. With a single
 * household the screen shows its address; with several it shows a generic join message for that
 * phone. Submitting builds the apply type from the list size, the relation from the radio buttons
 * and the required message, then calls applySubAccount. Server code "0" shows a non-cancellable
 * success dialog that finishes the activity, and code "1" shows a failure dialog. The last dialog
 * shown is kept so onDestroy can dismiss it.
 */
package com.ralmenix.lxj.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralmenix.lxj.R;
import com.ralmenix.lxj.biz.util.log.Logger2;
import com.ralmenix.lxj.biz.util.UiUtils;
import com.ralmenix.lxj.biz.http.HttpHelper;
import com.ralmenix.lxj.biz.http.response.BaseCodeResponse;
import com.ralmenix.lxj.biz.http.response.ValidQrcPhoneResponse;
import com.ralmenix.lxj.biz.httpkit.HttpHandler;
import com.ralmenix.lxj.biz.httpkit.result.ApiResponse;
import com.ralmenix.lxj.ui.activity.base.BaseTitleActivity;
import com.ralmenix.lxj.ui.dialog.CustomDialog;
import com.ralmenix.lxj.ui.widget.NoEmojiEditText;
import com.ralmenix.lxj.ui.widget.SubmitButton;

import java.util.ArrayList;
import java.util.List;

public class IdentityVerifyActivity extends BaseTitleActivity implements View.OnClickListener {
    TextView addressView;
    RadioButton relationRadio;
    RadioButton renterRadio;
    NoEmojiEditText messageEdit;
    SubmitButton submitButton;
    String phone;
    /**
     * Starts as an empty list, but initTitleBar overwrites it with the intent extra, which may be
     * null.
     */
    List<ValidQrcPhoneResponse.ValidQrcPhone> phoneList = new ArrayList<>();
    /**
     * Holds the most recently shown result dialog so onDestroy can dismiss it instead of leaving
     * its window attached.
     */
    CustomDialog dialog = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_identity_verify;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("申请信息");
        initLayout();
        // initLayout must run first because initTitleBar writes into addressView, which initLayout
        // looks up.
        initTitleBar();
    }

    /**
     * 初始化OK
     */
    private void initLayout() {
        addressView = (TextView) findViewById(R.id.tv_address);
        relationRadio = (RadioButton) findViewById(R.id.rb_relation);
        renterRadio = (RadioButton) findViewById(R.id.rb_renter);
        messageEdit = (NoEmojiEditText) findViewById(R.id.edt_message);
        submitButton = (SubmitButton) findViewById(R.id.btn_positive);
        submitButton.setOnClickListener(this);
    }

    /**
     * 填充好标题栏地址信息
     */
    private void initTitleBar() {
        Intent intent = getIntent();
        phoneList = (List<ValidQrcPhoneResponse.ValidQrcPhone>) intent.getSerializableExtra("intent_key_list");
        phone = intent.getStringExtra("intent_key_phone");

        // If the list is missing or empty, or the phone is missing, the address text stays as the
        // layout set it and only a log line is written.
        if (phoneList == null || phoneList.isEmpty() || TextUtils.isEmpty(phone)) {
            Logger2.logVerbose("输入信息不正确");
        } else {
            if (1 == phoneList.size()) {
                // This local shadows the phone field, which is why the else branch uses
                // this.phone.
                ValidQrcPhoneResponse.ValidQrcPhone phone = phoneList.get(0);
                addressView.setText(phone.getHouseholdAddress());
            } else {
                addressView.setText("申请成为" + this.phone + "住房的成员");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_positive:
                // 申请成为住户
                submitApplication();
                break;
            default:
                break;
        }
    }

    private void submitApplication() {
        //判断是一对多还是一对一
        String applyType;
        String householdSerial = "";
        // Exactly one household gives type "2" and sends that household's serial. Zero or several
        // give type "1" with an empty serial, so for a two-item list the server receives applyType
        // "1" and householdSerial "".
        if (1 == phoneList.size()) {
            applyType = "2";
            householdSerial = phoneList.get(0).getHouseholdSerial();
        } else {
            applyType = "1";
        }

        // 申请关系
        String applyRelation = null;
        // With neither radio button checked, the relation stays null and is sent as null.
        if (relationRadio.isChecked()) {
            applyRelation = "2";
        } else if (renterRadio.isChecked()) {
            applyRelation = "3";
        }

        String msg = messageEdit.getText().toString();
        // An empty message stops the submission with a toast, and no request is sent.
        if (TextUtils.isEmpty(msg)) {
            UiUtils.showToast("请输入验证信息…");
        } else {
            new HttpHelper(this).applySubAccount(applyType, applyRelation, msg, phone, householdSerial,
                    new HttpHandler.HttpSuccessCallback() {
                        @Override
                        public void onHttpSuccess(ApiResponse apiResponse) {
                            BaseCodeResponse response = (BaseCodeResponse) apiResponse;
                            if (response.isSuccess()) {
                                // Only codes "0" and "1" get a response. Other codes, and
                                // responses where isSuccess() is false, leave the screen unchanged
                                // with no feedback.
                                switch (response.code) {
                                    case "0":
                                        Spanned spContent = Html.fromHtml("你的申请已发送<font color='#ff661b'>[成功]</font>，请等待对方确认。");
                                        dialog = showDialog("", spContent, "知道了", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                // Only the success dialog closes the activity; the
                                                // failure dialog just dismisses so the user can send
                                                // again.
                                                IdentityVerifyActivity.this.finish();
                                            }
                                        });
                                        break;
                                    case "1":
                                        Spanned spContent2 = Html.fromHtml("你的申请发送<font color='#ff661b'>[失败]</font>，请重新发送。");
                                        dialog = showDialog("", spContent2, "知道了", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    });
        }
    }

    /**
     * @param title          标题
     * @param msg            内容
     * @param positiveString 肯定按键的字符串
     * @param positiveListen 肯定的按键监听
     * @return 已显示的对话框
     */
    private CustomDialog showDialog(String title, Spanned msg, String positiveString,
                                    DialogInterface.OnClickListener
                                            positiveListen) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(msg);
        builder.setTitle(title);
        builder.setPositiveButton(positiveString, positiveListen);
        CustomDialog dialog = builder.create();
        // Back presses and outside touches cannot close it, so the positive button's listener
        // decides what happens next.
        dialog.setCancelable(false);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
