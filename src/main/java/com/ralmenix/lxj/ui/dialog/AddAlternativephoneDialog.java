/*
 * Builds a dialog that asks for either a backup mobile number or a landline with area code, checks
 * it with InputValidator, and hands the accepted string to a listener. Builder.create shapes the
 * layout from type, wires both buttons and sets the window to 80% of screen width. The positive
 * handler assembles the number and then calls validatePhone, which decides whether the listener
 * runs and the dialog closes. Any failure is shown as a toast and leaves the dialog open for
 * correction.
 */
package com.ralmenix.lxj.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmenix.lxj.R;
import com.ralmenix.lxj.ui.utils.InputValidator;

/**
 * 填写固定电话/备用手机 dialog
 */
public class AddAlternativephoneDialog extends Dialog {
    private Context context;

    public AddAlternativephoneDialog(@NonNull Context context) {
        this(context, 0);
    }

    public AddAlternativephoneDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public static class Builder {
        private final String TAG = getClass().getSimpleName();
        private Context context;

        private OnPhoneEnteredListener listener;

        /**
         * Only 1 selects mobile mode. Any other value, including the default 0, gets the landline
         * layout and landline validation, but the area code is joined to the number only when type
         * is 2.
         */
        private int type; // 1-手机,2-固定电话

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setListener(OnPhoneEnteredListener listener) {
            this.listener = listener;
            return this;
        }

        public Dialog create() {
            final Dialog dialog = new AddAlternativephoneDialog(context, R.style.Dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_add_alternativephone, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView title = (TextView) layout.findViewById(R.id.title);
            final EditText edtTxt_areaCode = (EditText) layout.findViewById(R.id.edtTxt_areaCode);
            View tv_line = layout.findViewById(R.id.tv_line);
            final EditText edtTxt_phone = (EditText) layout.findViewById(R.id.edtTxt_phone);
            // Mobile mode hides the area-code field and its separator and caps the number at 11
            // characters.
            if (type == 1) { // 手机
                edtTxt_areaCode.setVisibility(View.GONE);
                tv_line.setVisibility(View.GONE);
                title.setText("填写备用电话号码");
                edtTxt_phone.setHint("请填写手机号");
                edtTxt_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            } else { // 固话
                title.setText("请填固定电话号码");
            }
            Button btn_negative = (Button) layout.findViewById(R.id.btn_negative);
            Button btn_positive = (Button) layout.findViewById(R.id.btn_positive);
            btn_negative.setOnClickListener(new View.OnClickListener() { // 取消
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            btn_positive.setOnClickListener(new View.OnClickListener() { // 完成
                @Override
                public void onClick(View v) {
                    // Concatenating with an empty string turns the Editable text into a String.
                    String phone = edtTxt_phone.getText() + "";
                    // Area code and number are checked separately so the toast names the empty
                    // part. They are then joined, e.g. "021" and "1234567" become "021-1234567",
                    // before validation.
                    if (type == 2) { //固话带上区号
                        String areaCode = edtTxt_areaCode.getText() + "";
                        if (TextUtils.isEmpty(areaCode)) {
                            showToast("区号不能为空！");
                            return;
                        }
                        if (TextUtils.isEmpty(phone)) {
                            showToast("固话号码不能为空！");
                            return;
                        }
                        phone = areaCode + "-" + phone;
                    }
                    Log.e(TAG, "phone : " + phone);
                    // The listener is called and the dialog dismissed only after validation
                    // passes; otherwise the dialog stays up.
                    if (validatePhone(phone)) {
                        listener.onPhoneEntered(phone);
                        dialog.dismiss();
                    }
                }
            });
            dialog.setContentView(layout);
            // The dialog is 80% of the default display width, e.g. 1080 px wide gives 864.
            int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (width * 0.8);
            window.setAttributes(lp);
            return dialog;
        }

        /**
         * Returns true only when the string is non-empty and the InputValidator check for the
         * current type finishes without throwing. The exception's message becomes the toast text.
         */
        private boolean validatePhone(String phone) {
            boolean valid = false;
            if (TextUtils.isEmpty(phone)) {
                showToast("电话号码不能为空！");
            } else {
                if (type == 1) {  // 手机
                    try {
                        InputValidator.checkMobilePhone(phone);
                        valid = true;
                    } catch (Exception e) {
                        showToast(e.getMessage());
                    }
                } else { // 固话
                    try {
                        InputValidator.checkFixedPhone(phone);
                        valid = true;
                    } catch (Exception e) {
                        showToast(e.getMessage());
                    }
                }
            }
            return valid;
        }

        private void showToast(String msg) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public interface OnPhoneEnteredListener {
        void onPhoneEntered(String phone);
    }
}
