/*
 * Lets the user recommend a client for a building whose id and name arrive as intent extras
 * "premisesid" and "premisesName". The form gathers the client's name, phone, sex, visit date and
 * a note. One onClick sends the submit button to submitRecommend and the date button to
 * showDatePicker, while a radio-group listener keeps sex current. submitRecommend refuses to send
 * when name or phone is empty; otherwise it posts through EstateFactory and closes the screen on
 * success. The action bar's right text opens the recommendation history.
 */
package com.tortenor.property.activities.building;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tortenor.property.R;
import com.android.volley.VolleyError;
import com.tortenor.property.api2.estate.EstateFactory;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.RidResponse;
import com.tortenor.property.entities.request.EstateBuildingRecommendRequestEntity;
import com.tortenor.property.network3.GSonRequest;

import java.util.Calendar;

public class BuildingRecommendCustomersActivity extends XTActionBarActivity implements View.OnClickListener {

    private String premisesName;
    private TextView buildingNameView;
    private TextView visitTimeView;

    private RadioGroup sexRadioGroup;
    private RadioButton maleRadioButton;
    private RadioButton femaleRadioButton;

    private String premisesid;

    /**
     * These seed the date picker: today at first, then the last chosen date, so reopening the
     * picker starts from the previous choice; month is zero-based as in Calendar.
     */
    private int year;
    private int month;
    private int day;

    private String visitDate;
    /**
     * Changes only when the checked radio button changes, so the male value is sent if the group
     * is never touched.
     */
    private String sex = "男";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setXTContentView(R.layout.activity_building_recommend_customers);
        initActionBar();

        findViewById(R.id.button_submit).setOnClickListener(this);
        findViewById(R.id.imageBtn_visit_time).setOnClickListener(this);

        buildingNameView = (TextView) findViewById(R.id.textView_building_name);
        sexRadioGroup = (RadioGroup) findViewById(R.id.switch_sex);
        sexRadioGroup.setOnCheckedChangeListener(sexChangeListener);
        maleRadioButton = (RadioButton) findViewById(R.id.radioMale);
        femaleRadioButton = (RadioButton) findViewById(R.id.radioFemale);
        visitTimeView = (TextView) findViewById(R.id.textView_visit_time);

        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, the form DatePickerDialog expects, so it is stored
        // unadjusted.
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // getStringExtra returns null for a missing extra; premisesid is sent unchanged with the
        // request.
        premisesid = getIntent().getStringExtra("premisesid");
        premisesName = getIntent().getStringExtra("premisesName");
        buildingNameView.setText(premisesName);
    }


    public void initActionBar(){
        getXTActionBar().setTitleText("推荐客户");
        getXTActionBar().setLeftImage(R.drawable.ic_back);
        TextView mRight = new TextView(this);
        mRight.setText("记录列表");
        mRight.setTextColor(getResources().getColor(com.ralmenix.lxj.R.color.white));
        mRight.setGravity(Gravity.CENTER);
        getXTActionBar().setRightView(mRight, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BuildingRecommendCustomersActivity.this, BuildingRecommendHistoryActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public String setTag() {
        return "BuildingRecommendCustomersActivity";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_submit:
                submitRecommend();
                break;
            case R.id.imageBtn_visit_time:
                showDatePicker();
                break;
            default:
                break;
        }
    }

    private void submitRecommend() {

        String clientName = getClientNameInput().getText().toString();
        String clientTel = getClientTelInput().getText().toString();

        // Name is checked before phone, so with both empty only the name message is shown.
        if (TextUtils.isEmpty(clientName)) {
            Snackbar.make(visitTimeView, "姓名不能为空！", Snackbar.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(clientTel)) {
            Snackbar.make(visitTimeView, "电话不能为空！", Snackbar.LENGTH_LONG).show();
            return;
        }
        EstateBuildingRecommendRequestEntity entity = new EstateBuildingRecommendRequestEntity();
        entity.setName(clientName);
        entity.setSexy(sex);
        entity.setTel(clientTel);

        // The time comes from the text view, not visitDate, so if no date was picked the text the
        // view holds from the layout is sent.
        entity.setTime(visitTimeView.getText().toString());
        entity.setNote(getNoteInput().getText().toString());
        entity.setPremisesid(premisesid);

        performRequest(new EstateFactory().makeEstateBuildingRecommendRequest(this, entity, new GSonRequest.Callback() {

            @Override
            public void onResponse(Object response) {
                handleRecommendResponse((RidResponse)response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                showErrorMsg(error);
            }

            public void handleRecommendResponse(RidResponse response){
                removeProgressDialog();
                // On failure the form stays open for another try; any rid other than "0" closes
                // it.
                if(response == null || response.getRid().equals("0")){
                    showToast("失败", Toast.LENGTH_LONG);
                }else{
                    showToast("成功", Toast.LENGTH_LONG);
                    finish();
                }
            }
        }));
    }

    private RadioGroup.OnCheckedChangeListener sexChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            if (checkedId == R.id.radioMale) {
                sex = "男";
            } else {
                sex = "女";
            }
        }
    };

    private void showDatePicker() {

        DatePickerDialog datePickerDialog = new DatePickerDialog(BuildingRecommendCustomersActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The fields are qualified because the listener's parameters share their names and
                // would shadow them.
                BuildingRecommendCustomersActivity.this.year = year;
                BuildingRecommendCustomersActivity.this.month = monthOfYear;
                BuildingRecommendCustomersActivity.this.day = dayOfMonth;
                // monthOfYear is zero-based, so 1 is added for display: month 0 and day 9 give
                // year-1-9, with no zero padding.
                visitDate = BuildingRecommendCustomersActivity.this.year + "-" + (BuildingRecommendCustomersActivity.this.month + 1) + "-" + BuildingRecommendCustomersActivity.this.day;
                visitTimeView.setText(visitDate);
            }
        }, year, month, day);

        datePickerDialog.show();

    }

    private EditText getClientNameInput() {
        return (EditText) findViewById(R.id.editText_client_name);
    }

    private EditText getClientTelInput() {
        return (EditText) findViewById(R.id.editText_client_tel);
    }

    private EditText getNoteInput() {
        return (EditText) findViewById(R.id.editText_note);
    }

}
