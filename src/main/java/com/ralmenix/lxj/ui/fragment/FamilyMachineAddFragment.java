/*
 * Form for binding a family machine to a household by its 32-character device ID. The ID is either
 * typed, and forced to uppercase as it changes, or passed in through fillDeviceId. The host
 * supplies the household through setHouseholdInfo and receives the scan and address taps through
 * the listener. Submitting checks the ID length and that an address is shown, then sends the bind
 * request. The returned code either closes the screen or opens a dialog explaining the refusal.
 */
package com.ralmenix.lxj.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralmenix.lxj.R;
import com.ralmenix.lxj.biz.http.HttpHelper;
import com.ralmenix.lxj.biz.http.response.BaseCodeResponse;
import com.ralmenix.lxj.biz.httpkit.HttpHandler;
import com.ralmenix.lxj.biz.httpkit.result.ApiResponse;
import com.ralmenix.lxj.biz.util.UiUtils;
import com.ralmenix.lxj.ui.dialog.CustomDialog;

public class FamilyMachineAddFragment extends BaseFragment implements View.OnClickListener {
    private ScanAndAddressListener listener;
    /**
     * Last uppercased text written back by the text watcher.
     */
    private String deviceId = "";

    /**
     * Passed to onAddressClick; it stays null until setHouseholdInfo runs.
     */
    private Bundle householdInfo;
    private String householdSerial = "";
    ImageButton scanButton;
    EditText deviceIdEdit;
    TextView addressText;
    Button addButton;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_family_machine_add;
    }

    /**
     * A null bundle stores an empty serial and address but leaves addressText untouched, so
     * submitting still needs an address shown there. A non-null bundle writes into addressText, so
     * this must run after onCreateView.
     */
    public void setHouseholdInfo(Bundle household) {
        if (household == null) {
            householdInfo = new Bundle();
            householdInfo.putString("householdSerial", "");
            householdInfo.putString("householdAddress", "");
            householdSerial = "";
        } else {
            householdInfo = household;
            addressText.setText(householdInfo.getString("householdAddress"));
            householdSerial = householdInfo.getString("householdSerial");
        }
    }

    /**
     * Accepts only exactly 32 characters and uppercases them before display. Setting the text also
     * runs the watcher, which then finds nothing to change.
     */
    public void fillDeviceId(String result) {
        if (result.length() != 32) {
            UiUtils.showToast("不是合法的设备ID");
        } else {
            deviceIdEdit.setText(result.toUpperCase());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        scanButton = (ImageButton) view.findViewById(R.id.btn_scan);
        deviceIdEdit = (EditText) view.findViewById(R.id.edtTxt_phone);
        addressText = (TextView) view.findViewById(R.id.tv_addrs);
        addButton = (Button) view.findViewById(R.id.btn_add);
        deviceIdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText inside afterTextChanged fires this watcher again. The second pass
                // is already uppercase and stops. Example: typing "ab" shows "AB", and the cursor is
                // moved back to the end. Empty text is skipped.
                if (s.length() > 0 && !s.toString().equals(s.toString().toUpperCase())) {
                    deviceId = s.toString().toUpperCase();
                    deviceIdEdit.setText(deviceId);
                    deviceIdEdit.setSelection(deviceId.length());
                }
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupListeners();
    }

    private void setupListeners() {
        scanButton.setOnClickListener(this);
        addressText.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add) {
            submitFamilyMachine();
        } else if (v.getId() == R.id.btn_scan) {
            if (listener != null) {
                listener.onScanClick();
            }
        } else if (v.getId() == R.id.tv_addrs) {
            if (listener != null) {
                listener.onAddressClick(householdInfo);
            }
        }
    }

    private void submitFamilyMachine() {
        // Validation runs in order: empty ID, then a length other than 32, then empty address
        // text. Only the first failing check is reported.
        String deviceId = deviceIdEdit.getText().toString();
        if (TextUtils.isEmpty(deviceId)) {
            UiUtils.showToast("请输入家庭机设备ID！");
        } else if (deviceId.length() != 32) {
            UiUtils.showToast("设备ID长度有误，请输入32位的设备ID！");
        } else if (TextUtils.isEmpty(addressText.getText())) {
            UiUtils.showToast("请选择住房");
        } else {
            // Sends the text from the field, already uppercased by the watcher, with
            // householdSerial, which is still empty if setHouseholdInfo was never called.
            new HttpHelper(getBaseActivity()).bindFamilyMachine("", deviceId, householdSerial, new HttpHandler.HttpSuccessCallback() {
                @Override
                public void onHttpSuccess(ApiResponse response) {
                    if (response.isSuccess()) {
                        BaseCodeResponse bindResponse = (BaseCodeResponse) response;
                        // The response can arrive after the fragment has detached. With no
                        // activity there is nothing to finish or show a dialog on, so the result
                        // is dropped.
                        if (getBaseActivity() == null) {
                            return;
                        }
                        // Code "0" closes the host activity, and codes "1" to "3" explain the
                        // refusal in a dialog. Any other code shows nothing.
                        switch (bindResponse.code) {
                            case "0":
                                UiUtils.showToast("操作成功！");
                                getBaseActivity().finish();
                                break;
                            case "1":
                                showMessageDialog("设备ID已存在");
                                break;
                            case "2":
                                showMessageDialog("该住户已达到10个住户（含家庭机）上限，若要继续添加，请在住户管理删除其中一成员后再添加！");
                                break;
                            case "3":
                                showMessageDialog("该住房由物业授权，这里无法添加家庭机，请到物业处登记！");
                                break;
                            default:
                                break;
                        }
                    } else {
                        UiUtils.showToast("绑定失败：%s", response.getError());
                    }
                }
            });
        }
    }

    /**
     * A one-button dialog that only dismisses itself, so the form stays open for another try.
     */
    private void showMessageDialog(String message) {
        CustomDialog.Builder builder = new CustomDialog.Builder(getBaseActivity());
        builder.setMessage(message);
        builder.setTitle("");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public void setListener(ScanAndAddressListener listener) {
        this.listener = listener;
    }

    /**
     * Scanning and choosing an address are left to the host; the address tap passes the current
     * household bundle.
     */
    public interface ScanAndAddressListener {
        void onAddressClick(Bundle householdInfo);

        void onScanClick();

    }
}
