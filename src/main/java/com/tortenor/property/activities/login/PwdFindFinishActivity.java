/*
 * Finishes password recovery. It reads the phone and code from the launching Intent, checks the
 * new password typed twice, and sends phone, encoded password and code through
 * LoginApi.requestRegister. When the isshowfindpwd extra is true, it also checks the old password
 * against the encoded one stored in AppPrefs. validator runs every check and calls
 * submitNewPassword only if all pass; on success the user goes to LoginActivity and this screen
 * finishes. makeIntent sets only phone and vcode, so a screen started through it keeps the
 * old-password row and the forgot-old-password link hidden.
 */
package com.tortenor.property.activities.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.api.login.LoginApi;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.AppPrefs;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.stats.PasswordEncoder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 新密码
 */
public class PwdFindFinishActivity extends XTActionBarActivity {

    public static final String TAG = "PwdFindFinishActivity";

    private EditText passwordEdit;
    private EditText rePaswordEdit;
    private TextView actionFindPwd;

    private LoginApi accountApi = new LoginApi();

    private String phone;
    private String vcode;

    /**
     * Read once in initialize from the isshowfindpwd extra. It both hides the old-password views
     * and decides whether validator checks the old password, so a hidden field can never block
     * submission.
     */
    private boolean showFindPwd = false;//控制是否显示忘记旧密码
    private LinearLayout passwordOld;//原密码
    private EditText passwordEditOld;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_pwd_find_finish);
        initialize();
    }

    private void initialize() {

        Intent intent = getIntent();
        // getStringExtra gives null for a missing extra, and these values are passed unchanged
        // into the request in submitNewPassword.
        phone = intent.getStringExtra("phone");
        vcode = intent.getStringExtra("vcode");

        getXTActionBar().setTitleText("新密码");

        passwordEdit = (EditText) findViewById(R.id.password_edit);
        rePaswordEdit = (EditText) findViewById(R.id.re_password_edit);
        actionFindPwd = (TextView) findViewById(R.id.action_find_pwd);
        passwordOld = (LinearLayout) findViewById(R.id.password_old);
        passwordEditOld = (EditText) findViewById(R.id.password_edit_old);

        actionFindPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the recovery start screen on top of this one; this screen is not finished.
                startActivity(new Intent(PwdFindFinishActivity.this, PwdFindValidateActivity.class));
            }
        });

        // 控制是否显示忘记旧密码
        showFindPwd=getIntent().getBooleanExtra("isshowfindpwd",false);
        // When false, both the forgot-old-password link and the old-password row are removed from
        // layout.
        if(!showFindPwd){
            actionFindPwd.setVisibility(View.GONE);//忘记原密码操作
            passwordOld.setVisibility(View.GONE);//输入原旧密码操作

        }

        findViewById(R.id.action_sign_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validator();
            }
        });
    }
    @Override
    public String setTag() {
        return TAG;
    }

    private void validator() {
        // Reset errors.
        passwordEdit.setError(null);
        rePaswordEdit.setError(null);
        passwordEditOld.setError(null);
        String password = passwordEdit.getText().toString();
        String rePassword = rePaswordEdit.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // 判断原密码是否正确
        // 如果要检验旧密码
        if(showFindPwd){
            // The old password must pass the same 6–20 alphanumeric rule as the new one before it
            // is compared with the stored value.
            String oldpassword=passwordEditOld.getText().toString();
            if(TextUtils.isEmpty(oldpassword) || !isValidPassword(oldpassword)){
                passwordEditOld.setError(getString(R.string.error_invalid_password));
                focusView=passwordEditOld;
                cancel=true;
            }else{
               //检验旧密码是否有错
                AppPrefs appPrefs=AppPrefs.getInstance(this);
                appPrefs.openGlobalPreference();
                // The stored value is the encoded, upper-cased password, the form RegisterActivity
                // saves after registering, so the typed old password is encoded the same way
                // before equals.
                String oldpassword2= appPrefs.getLastLoginPwd();
                if(!oldpassword2.equals(PasswordEncoder.encode(oldpassword).toUpperCase())){
                    passwordEditOld.setError("旧密码有误");
                    focusView = passwordEditOld;
                    cancel = true;
                }
            }
        }


        // Every check runs even after an earlier one fails, so all fields show errors. focusView
        // is overwritten by each failure, so focus lands on the last failing field in the order
        // old, new, repeat.
        if (TextUtils.isEmpty(password)) {
            passwordEdit.setError("密码不能为空");
            focusView = passwordEdit;
            cancel = true;
        } else if (!isValidPassword(password)) {
            passwordEdit.setError("密码格式有误，且密码长度不能少于6为");
            focusView = passwordEdit;
            cancel = true;
        }

        if (TextUtils.isEmpty(rePassword)) {
            rePaswordEdit.setError("密码不能为空");
            focusView = rePaswordEdit;
            cancel = true;
        } else if (!isValidPassword(rePassword)) {
            rePaswordEdit.setError("密码格式有误，且密码长度不能少于6位");
            focusView = rePaswordEdit;
            cancel = true;
        } else if (!rePassword.equals(password)) {
            rePaswordEdit.setError("两次密码输入不一致");
            focusView = rePaswordEdit;
            cancel = true;
        }

        // Every branch that sets cancel also sets focusView, so it is non-null here.
        if (cancel) {
            focusView.requestFocus();
        } else {
            submitNewPassword();
        }
    }

    private void submitNewPassword() {

        final String password = passwordEdit.getText().toString();
        // Same encoding and upper-casing used for the stored login password, so the server
        // receives the form the app compares against.
        final String encodedPwd = PasswordEncoder.encode(password).toUpperCase();

        showProgressDialog(R.string.gl_wait_msg);

        performRequest(accountApi.requestRegister(this, phone, encodedPwd, vcode, new GSonRequest.Callback<String>() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The progress dialog shown above is removed in both callbacks before anything
                // else.
                removeProgressDialog();

                showErrorMsg(error);

            }

            @Override
            public void onResponse(String response) {
                removeProgressDialog();

                showToast("密码更改成功，请登录",Toast.LENGTH_SHORT);

                // 跳转到登录页
                Intent intent=new Intent(PwdFindFinishActivity.this,LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

                // This screen is closed after LoginActivity is started.
                finish();
            }
        }));
    }

    private boolean isValidPassword(String password) {

        // Whole string must be 6 to 20 ASCII letters or digits: "abc123" matches, "abc12" (5
        // chars) and "abc_123" (underscore) do not.
        Pattern p = Pattern.compile("^[0-9a-zA-Z]{6,20}$");
        Matcher m = p.matcher(password);
        boolean b = m.matches();

        return b;

    }

    /**
     * Builds the Intent that PwdFindValidateActivity uses after verification succeeds;
     * isshowfindpwd is not set, so showFindPwd reads false.
     */
    public static Intent makeIntent(Context context, String phone, String vcode) {
        Intent intent = new Intent(context, PwdFindFinishActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("vcode", vcode);
        return intent;
    }
}
