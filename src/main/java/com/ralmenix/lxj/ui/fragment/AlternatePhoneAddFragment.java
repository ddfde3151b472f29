/*
 * Form for adding a backup phone number to one household. The host calls setHouseholdInfo once the
 * view exists; it sets the target household, either the bundle passed in or the app's current
 * room. Tapping the number field opens a dialog, and the phone entered there is written back into
 * numberText. Tapping the address hands householdInfo to the listener. Tapping add validates the
 * number and sends it with the remark, call type and household serial, and the listener hears of a
 * successful add.
 */
package com.ralmenix.lxj.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralmenix.lxj.R;
import com.ralmenix.lxj.biz.db.helper.AreaRoomHelper;
import com.ralmenix.lxj.biz.http.HttpHelper;
import com.ralmenix.lxj.biz.httpkit.HttpHandler;
import com.ralmenix.lxj.biz.httpkit.result.ApiResponse;
import com.ralmenix.lxj.biz.util.UiUtils;
import com.ralmenix.lxj.ui.dialog.AddAlternativephoneDialog;
import com.ralmenix.lxj.ui.utils.ValidateUtils;

public class AlternatePhoneAddFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Holds the householdSerial and householdAddress keys. It stays null until setHouseholdInfo
     * runs and is passed to onAddressRequested as it is.
     */
    private Bundle householdInfo;
    private AddListener listener;
    /**
     * 1 when the mobile radio is checked and 2 otherwise; it is sent to the server as a string.
     */
    private int callType = 1;
    /**
     * Target household for the add request. It stays empty until setHouseholdInfo sets it.
     */
    private String householdSerial = "";

    private RadioButton mobileRadio;
    private RadioButton telRadio;
    private TextView numberText;
    private EditText remarkEdit;
    private TextView addressText;
    private Button addButton;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_alternate_phone_add;
    }

    /**
     * Must run after onCreateView, because both branches write into addressText. A null bundle
     * falls back to the current room from AreaRoomHelper and builds a bundle with the same two
     * keys, so onAddressRequested gets the same shape either way.
     */
    public void setHouseholdInfo(Bundle household) {
        if (household == null) {
            householdInfo = new Bundle();
            householdInfo.putString("householdSerial", AreaRoomHelper.getCurrentRoomSerial());
            householdInfo.putString("householdAddress", AreaRoomHelper.getCurrentRoomAddress());
            addressText.setText(AreaRoomHelper.getCurrentRoomAddress());
            householdSerial = AreaRoomHelper.getCurrentRoomSerial();
        } else {
            householdInfo = household;
            addressText.setText(householdInfo.getString("householdAddress"));
            householdSerial = householdInfo.getString("householdSerial");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mobileRadio = (RadioButton) view.findViewById(R.id.rdoBtn_mobile);
        telRadio = (RadioButton) view.findViewById(R.id.rdoBtn_tel);
        numberText = (TextView) view.findViewById(R.id.tv_number);
        remarkEdit = (EditText) view.findViewById(R.id.edt_remark);
        addressText = (TextView) view.findViewById(R.id.tv_address);
        addButton = (Button) view.findViewById(R.id.btn_add);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupListeners();
    }

    private void setupListeners() {
        // Starts with the mobile type selected, so callType resolves to 1 unless the user picks
        // the other radio.
        mobileRadio.setChecked(true);
        numberText.setOnClickListener(this);
        addressText.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_number) {
            // The type is read here to set up the dialog and read again at submit, so the value
            // sent matches the radio selected when the add button is tapped.
            callType = mobileRadio.isChecked() ? 1 : 2;
            new AddAlternativephoneDialog.Builder(getBaseActivity()).setType(callType)
            .setListener(new AddAlternativephoneDialog.OnPhoneEnteredListener() {
                @Override
                public void onPhoneEntered(String phone) {
                    numberText.setText(phone);
                }
            }).create().show();

        } else if (v.getId() == R.id.tv_address) {
            // Choosing another address is left to the host; with no listener set, the tap does
            // nothing.
            if (listener != null) {
                listener.onAddressRequested(householdInfo);
            }
        } else if (v.getId() == R.id.btn_add) {
            addAlternatePhone(householdSerial);
        }
    }

    private void addAlternatePhone(String householdSerial) {
        // Checks run in order: an empty number first, then ValidateUtils. The validator's
        // exception message becomes the toast, and the return stops the attempt before any request
        // is sent.
        if (TextUtils.isEmpty((numberText.getText().toString()))) {
            UiUtils.showToast("设备号不能为空！");
        } else {
            try {
                ValidateUtils.validatePhone(numberText.getText().toString());
            } catch (Exception e) {
                UiUtils.showToast(e.getMessage());
                return;
            }
            callType = mobileRadio.isChecked() ? 1 : 2;
            // Arguments go in the order remark, number, type, serial. The type is turned into a
            // string by concatenation, so callType 2 is sent as "2".
            new HttpHelper(getBaseActivity()).addPstnAllowCall(remarkEdit.getText().toString(), numberText.getText().toString(),
                    "" + callType, householdSerial, new HttpHandler.HttpSuccessCallback() {
                        @Override
                        public void onHttpSuccess(ApiResponse response) {
                            // A failed response leaves the form as it is so the user can correct
                            // it; only success reaches onAddSuccess.
                            if (response.isSuccess()){
                                if (listener != null) {
                                    listener.onAddSuccess();
                                }
                            } else {
                                UiUtils.showToast("备用电话添加失败：%s", response.getError());
                            }
                        }
                    });
        }
    }

    public void setListener(AddListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host. onAddressRequested receives the current household bundle so another
     * one can be chosen, and onAddSuccess follows a successful server add.
     */
    public interface AddListener {
        void onAddressRequested(Bundle householdInfo);

        void onAddSuccess();

    }
}
