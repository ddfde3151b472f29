/*
 * Collects a name, a sex, a birth date and an education and profession choice, then starts
 * FaceRecStep1Activity with them packed into one FaceBaseEntity extra. onCreate binds the views,
 * makes this activity the click listener for the form rows, and requests the option lists. Only
 * when that response arrives does initPickers build the parallel name and code lists and the two
 * option pickers. The choices live partly in fields (sex, educationCode, professionCode) and
 * partly in the text views, and validateInput reads both before the next step is allowed. A back
 * press closes an open picker before leaving the screen.
 */
package com.tortenor.property.activities.facerecognise;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.property.app.R;
import com.android.volley.VolleyError;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.FaceBaseEntity;
import com.tortenor.property.entities.FaceNormalInfoResponse;
import com.tortenor.property.entities.request.SaveFaceInfoRequestEntity;
import com.tortenor.property.face.FaceRequests;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.stats.ClickReporter;
import com.tortenor.property.views.pickerview.AreaPickerView;
import com.tortenor.property.views.pickerview.DatePickerView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class BaseInfoActivity extends XTActionBarActivity implements View.OnClickListener {
    /**
     * Set to the newest instance in onCreate and cleared when that instance is destroyed.
     */
    public static BaseInfoActivity instance;

    public static final String TAG = BaseInfoActivity.class.getSimpleName();

    @Bind(R.id.flow_line_view)
    ImageView flowLineView;
    @Bind(R.id.show_img)
    ImageView showImg;
    @Bind(R.id.name_et)
    EditText nameEt;
    @Bind(R.id.sex_tv)
    TextView sexTv;
    @Bind(R.id.sex_layout)
    LinearLayout sexLayout;
    @Bind(R.id.birthday_tv)
    TextView birthdayTv;
    @Bind(R.id.birthday_layout)
    LinearLayout birthdayLayout;
    @Bind(R.id.education_tv)
    TextView educationTv;
    @Bind(R.id.education_layout)
    LinearLayout educationLayout;
    @Bind(R.id.profession_tv)
    TextView professionTv;
    @Bind(R.id.profession_layout)
    LinearLayout professionLayout;
    @Bind(R.id.action_next_step)
    Button actionNextStep;
    @Bind(R.id.fragmet_layout)
    FrameLayout fragmetLayout;
    /**
     * Holds "1" for male or "0" for female, set by the sex dialog buttons. It stays null until a
     * choice is made, which validateInput treats as missing.
     */
    private String sex;
    private InputMethodManager inputMethodManager;
    Calendar calendar = Calendar.getInstance();

    // 性别对话框
    private DialogPlus actionDialog;

    private DatePickerView birthdayPicker;
    private AreaPickerView educationPicker;
    private AreaPickerView professionPicker;

    /**
     * Holds the raw option lists from the server response; they stay null until a non-null
     * response is handled.
     */
    private List<FaceNormalInfoResponse.Reducation> educationList;
    private List<FaceNormalInfoResponse.Rprofession> professionList;

    /**
     * Built in initPickers so that index i of each names list matches index i of its codes list; a
     * picker reports a position that is looked up in both.
     */
    private ArrayList<String> educationNames;
    private ArrayList<String> professionNames;
    private ArrayList<String> educationCodes;
    private ArrayList<String> professionCodes;
    /**
     * Stores the code of the chosen option, which is what gets sent rather than the displayed
     * label. It stays null until the user confirms a pick, and that blocks the next step.
     */
    private String educationCode;
    private String professionCode;

    private FaceRequests infoRequester;
    private boolean loaded = false;

    /**
     * options1 is the row picked in a single-column picker, and the same index gives both the
     * label shown and the code stored. For example, picking row 2 shows educationNames[2] and
     * stores educationCodes[2].
     */
    private AreaPickerView.OnOptionSelectedListener educationPickListener
            = new AreaPickerView.OnOptionSelectedListener() {
        @Override
        public void onOptionSelected(int options1, int options2, int options3) {
            String item = educationNames.get(options1);
            educationTv.setText(item);
            educationCode = educationCodes.get(options1);
        }
    };

    private AreaPickerView.OnOptionSelectedListener professionPickListener
            = new AreaPickerView.OnOptionSelectedListener() {
        @Override
        public void onOptionSelected(int options1, int options2, int options3) {
            String item = professionNames.get(options1);
            professionTv.setText(item);
            professionCode = professionCodes.get(options1);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_base_info);
        instance = this;
        ButterKnife.bind(this);

        initView();
        bindListener();

        // Sent once per creation; the pickers do not exist until its response has been handled.
        requestNormalInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to this screen reports again.
        ClickReporter.reportModuleClick(this, "showusernormalinfoapi", null, null);
    }
    private void bindListener() {
        sexLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        educationLayout.setOnClickListener(this);
        professionLayout.setOnClickListener(this);
        actionNextStep.setOnClickListener(this);
        showImg.setOnClickListener(this);

        // Rewriting the text from inside onTextChanged fires this watcher again, but that second
        // pass finds the text already filtered and makes no change.
        nameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 过滤姓名中的非法字符
                String name = nameEt.getText().toString();
                String filtered = filterInvalidChars(name.toString());
                // For example, typing "Li Ming!" is replaced by "LiMing", and the cursor moves to
                // its end at position 6.
                if (!name.equals(filtered)) {
                    nameEt.setText(filtered);
                    nameEt.setSelection(filtered.length());
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Removes every character that is not an ASCII letter, a digit or a CJK ideograph in U+4E00 to
     * U+9FA5, spaces included, then trims. The pattern is compiled again on each call.
     */
    String filterInvalidChars(String str) throws PatternSyntaxException {
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * 初始化view
     */
    private void initView() {
        getXTActionBar().setTitleText("基础信息");

        // Kept for hideKeyboard, which runs before the sex dialog and the date picker open.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    /**
     * 初始化学历和职业选择器
     */
    private void initPickers() {
        // 学历选项
        educationNames = new ArrayList<>();
        // 职业选项
        professionNames = new ArrayList<>();
        // 学历选项code
        educationCodes = new ArrayList<>();
        // 职业选项code
        professionCodes = new ArrayList<>();

        // A null or empty list leaves the names empty, so tapping that row later shows the no-data
        // toast instead of opening the picker.
        if (educationList != null && educationList.size() > 0) {
            for (FaceNormalInfoResponse.Reducation item : educationList) {
                educationNames.add(item.getValue());
                educationCodes.add(item.getCode());
            }
        }

        if (professionList != null && professionList.size() > 0) {
            for (FaceNormalInfoResponse.Rprofession item : professionList) {
                professionNames.add(item.getValue());
                professionCodes.add(item.getCode());
            }
        }

        // 学历选择
        educationPicker = new AreaPickerView<>(this);
        educationPicker.setItems(educationNames);
        educationPicker.setTitle("学历选择");
        educationPicker.setCyclic(false);
        // Only sets the wheel's starting row; the code field stays null until a selection is
        // confirmed through the listener.
        educationPicker.setSelectedOption(0);
        educationPicker.setOnOptionSelectedListener(educationPickListener);

        // 职业选择
        professionPicker = new AreaPickerView<>(this);
        professionPicker.setItems(professionNames);
        professionPicker.setTitle("职业选择");
        professionPicker.setCyclic(false);
        professionPicker.setSelectedOption(0);
        professionPicker.setOnOptionSelectedListener(professionPickListener);

    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onDestroy() {
        // Clears the reference only while it still points to this object. An older instance
        // destroyed after a newer one was created therefore does not wipe the newer reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sex_layout: {
                hideKeyboard();
                showSexDialog();
                break;
            }
            case R.id.birthday_layout: {
                hideKeyboard();
                showBirthdayPicker();
                break;
            }
            case R.id.education_layout: {
                // Names are null before the options response is handled and empty if it had no
                // entries. In both cases the picker is not opened, and before the response
                // educationPicker does not exist yet.
                if (educationNames == null || educationNames.size() <= 0) {
                    Toast.makeText(this, "暂无数据可选择", Toast.LENGTH_SHORT).show();
                    break;
                }
                educationPicker.show();
                break;
            }
            case R.id.profession_layout: {
                if (professionNames == null || professionNames.size() <= 0) {
                    Toast.makeText(this, "暂无数据可选择", Toast.LENGTH_SHORT).show();
                    break;
                }
                professionPicker.show();
                break;
            }
            case R.id.action_next_step: {
                // 进入步骤1
                if (validateInput()) {
                    Intent intent = new Intent(BaseInfoActivity.this, FaceRecStep1Activity.class);
                    SaveFaceInfoRequestEntity infoEntity = new SaveFaceInfoRequestEntity();
                    infoEntity.setName(nameEt.getText().toString());
                    infoEntity.setSex(sex);
                    String birthday = birthdayTv.getText().toString();
                    infoEntity.setBirthday(birthday);
                    infoEntity.setEducation(educationCode);
                    infoEntity.setProfession(professionCode);
                    // Sends both the codes, inside the request entity, and the displayed education
                    // and profession labels to the next activity.
                    intent.putExtra("FaceBaseEntity",
                            new FaceBaseEntity(infoEntity, educationTv.getText().toString(),
                                    professionTv.getText().toString()));
                    startActivity(intent);
                }

                break;
            }
            // The dialog buttons share this listener; each stores its value, updates the label and
            // closes the dialog.
            case R.id.sex_male: { // 男
                sexTv.setText(R.string.prompt_sex_male);
                sex = "1";
                if (actionDialog != null && actionDialog.isShowing()) {
                    actionDialog.dismiss();
                }
                break;
            }
            case R.id.sex_female: { // 女
                sexTv.setText(R.string.prompt_sex_famale);
                sex = "0";
                if (actionDialog != null && actionDialog.isShowing()) {
                    actionDialog.dismiss();
                }
                break;
            }
            case R.id.sex_cancel: { // 取消
                if (actionDialog != null && actionDialog.isShowing()) {
                    actionDialog.dismiss();
                }
                break;
            }
        }
    }

    /**
     * 显示性别选择
     */
    private void showSexDialog() {
        // Built on first use and reused afterwards; its three buttons send their clicks back to
        // onClick.
        if (actionDialog == null) {
            View dialogView = getLayoutInflater().inflate(R.layout.layout_sex_dialog, null);
            actionDialog = DialogPlus.newDialog(this)
                    .setContentHolder(new ViewHolder(dialogView))
                    .setCancelable(true).create();
            actionDialog.getHolderView().findViewById(R.id.sex_male).setOnClickListener(this);
            actionDialog.getHolderView().findViewById(R.id.sex_female).setOnClickListener(this);
            actionDialog.getHolderView().findViewById(R.id.sex_cancel).setOnClickListener(this);
        }

        actionDialog.show();
    }

    /**
     * 请求基础数据
     */
    private void requestNormalInfo() {
        infoRequester = new FaceRequests();
        // The request built by FaceRequests is handed to performRequest from the base activity; a
        // success fills the lists through handleResponse, and an error is shown by showErrorMsg.
        performRequest(infoRequester.requestFaceNormalInfo(BaseInfoActivity.this,
                new GSonRequest.Callback<FaceNormalInfoResponse>() {
                    @Override
                    public void onResponse(FaceNormalInfoResponse response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showErrorMsg(error);
                    }

                    public void handleResponse(FaceNormalInfoResponse response) {
                        // A null response leaves the pickers unbuilt, so the education and
                        // profession rows keep showing the no-data toast.
                        if (response != null) {
                            educationList = response.getReducation();
                            professionList = response.getRprofession();
                            initPickers();
                        }
                    }
                }));
    }

    /**
     * 校验输入信息
     */
    private boolean validateInput() {
        // Checks run in form order and stop at the first gap, so only one toast appears. For
        // example, with a name entered but no sex chosen, the sex prompt shows and the birthday
        // and later fields are not checked.
        boolean valid = false;
        String name = nameEt.getText().toString().trim();
        String birthday = birthdayTv.getText().toString().trim();

        // Clears any error marks left on these two views before the checks run.
        nameEt.setError(null);
        birthdayTv.setError(null);

        if (TextUtils.isEmpty(name)) {
            showToast("请输入姓名！", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(sex)) {
            showToast("请选择性别！", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(birthday)) {
            showToast("请填写出生日期！", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(educationCode)) {
            showToast("请选择学历！", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(professionCode)) {
            showToast("请选择职业！", Toast.LENGTH_SHORT);
        } else {
            valid = true;
        }

        return valid;
    }

    /**
     * 出生日期选择
     */
    private void showBirthdayPicker() {
        // The picker is created once, but the listener is set again on every show and replaces the
        // earlier one.
        if (birthdayPicker == null) {
            birthdayPicker = new DatePickerView(this, DatePickerView.DateType.YEAR_MONTH_DAY);
        }
        birthdayPicker.setCyclic(false);

        birthdayPicker.setOnDateSelectedListener(new DatePickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                String time = getTimeString(date);
                birthdayTv.setText(time);
            }
        });
        birthdayPicker.show();
    }

    // 得到日期显示字符串
    public String getTimeString(Date date) {
        // For example, 5 March 2000 becomes "2000-03-05"; this string is both shown and later sent
        // as the birthday.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // Does nothing when the window's soft input mode is set to hidden, or when no view has
        // focus and so no window token is available.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 全局监听返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes whichever picker is open, checking education, then profession, then
        // birthday, and returns true to consume the event. Default back handling runs only when
        // none of them is showing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (educationPicker != null && educationPicker.isShowing()) {
                educationPicker.dismiss();
                return true;
            }
            if (professionPicker != null && professionPicker.isShowing()) {
                professionPicker.dismiss();
                return true;
            }
            if(birthdayPicker != null && birthdayPicker.isShowing()){
                birthdayPicker.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
