/*
 * Shows the current user's phone number and offers rows for editing the phone and the password.
 * The phone row starts EditSettingActivity for a result under code 278. A RESULT_OK there replaces
 * the shown phone and the in-memory user's phone with the returned "argCommon" value, and passes
 * RESULT_OK on to this activity's caller. The password row opens PwdFindFinishActivity with the
 * phone and fixed extras.
 */
package com.tortenor.property.activities.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.login.PwdFindFinishActivity;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.UserInfoEntity;

public class SaveCenterActivity extends XTActionBarActivity implements View.OnClickListener{

    private static final String TAG=SettingsActivity.class.getSimpleName();
    private LinearLayout parentLayout;

    private LinearLayout phoneLayout;
    private TextView phoneText;


    private LinearLayout passwordLayout;

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_save_center);

        initActionBar();
        parentLayout=(LinearLayout)findViewById(R.id.parent_layout);
        phoneLayout=(LinearLayout)findViewById(R.id.edit_phone_layout);
        phoneText=(TextView)findViewById(R.id.edit_phone);
        passwordLayout=(LinearLayout)findViewById(R.id.edit_psw_layout);

        phoneLayout.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);

        UserInfoEntity userInfoEntity=RedSunApplication.getInstance().getCurrentUser();
        // Filled from the in-memory current user, which is also where a changed phone is written
        // back.
        phoneText.setText(userInfoEntity.getPhone());
    }

    private void initActionBar(){
        getXTActionBar().setTitleText(R.string.activity_title_settings_save);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.edit_phone_layout:
                // 278 is passed both to setParams() and as the request code, and
                // onActivityResult() matches the same value.
                startActivityForResult(EditSettingActivity.class, EditSettingActivity.setParams(phoneText.getText().toString(), 278), 278);
                break;
            case R.id.edit_psw_layout:
                Intent intent=new Intent(this,PwdFindFinishActivity.class);
                // Started without a result, so a password change does not update anything here.
                intent.putExtra("phone",RedSunApplication.getInstance().getCurrentUser().getPhone());
                intent.putExtra("vcode","rsun");
                intent.putExtra("isshowfindpwd",true);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 278:
                if(resultCode==RESULT_OK){
                    // The result intent is read only on RESULT_OK, when the new phone is expected
                    // under "argCommon".
                    String arg=data.getStringExtra("argCommon");
                    phoneText.setText(arg);
                    RedSunApplication.getInstance().getCurrentUser().setPhone(arg);
                    // Marks this screen's result as OK, so its caller can see that the phone
                    // changed.
                    setResult(RESULT_OK);
                }
        }
    }
}
