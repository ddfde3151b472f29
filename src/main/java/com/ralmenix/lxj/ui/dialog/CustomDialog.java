/*
 * Assembles a general message dialog from Builder settings: an optional title, a plain or styled
 * message, a hint line and buttons in one of three modes. create inflates the layout and then
 * picks the mode: input mode when confirmText is set; otherwise a lone dismissing "确定" button when
 * neither button text is set; otherwise the configured positive and negative buttons. It then
 * fills the message and hint, gives a lone visible button the single-button background, and sets
 * the window to 80% of screen width. Button and input listeners receive the dialog itself, so
 * callers decide when it closes.
 */
package com.ralmenix.lxj.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralmenix.lxj.R;

public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String message;
        private Spanned spannedMessage;
        private String title;
        private String positiveText;
        private String negativeText;
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;

        /**
         * confirmText through showCancel are read only inside the input-mode branch of create, and
         * a non-null confirmText is what selects that mode.
         */
        private String confirmText;
        private String inputText;
        private String inputHint;
        private OnInputConfirmListener inputListener;
        private InputFilter[] inputFilters;
        private int maxLength;
        /**
         * -1 keeps the layout's own input type; create applies the value only when it is zero or
         * more.
         */
        private int inputType = -1;
        private boolean singleLine = false;
        private boolean showCancel = true;

        /**
         * Null keeps the layout's background. A custom background is still replaced if its button
         * ends up the only visible one.
         */
        private Drawable positiveBackground = null;
        private Drawable negativeBackground = null;

        /**
         * Color strings are parsed with Color.parseColor, e.g. "#FF0000". A null or empty value
         * keeps the layout color, and colors apply only in two-button mode.
         */
        private String positiveColor = null;
        private String negativeColor = null;

        private String hintMessage = null;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each setMessage overload clears the other form, so at most one message is kept and the
         * last call wins.
         */
        public Builder setMessage(String message) {
            this.message = message;
            this.spannedMessage = null;
            return this;
        }

        public Builder setMessage(Spanned spannedMessage) {
            this.spannedMessage = spannedMessage;
            this.message = null;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String positiveText, OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeText, OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_custom, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            if (title != null && !TextUtils.isEmpty(title))
                ((TextView) layout.findViewById(R.id.title)).setText(title);
            else { //不要标题
                // With no title, the divider becomes INVISIBLE rather than GONE, so it still takes
                // up its space.
                layout.findViewById(R.id.title).setVisibility(View.GONE);
                layout.findViewById(R.id.title_line).setVisibility(View.INVISIBLE);
            }

            if (TextUtils.isEmpty(message) && spannedMessage == null) {
                // The whole message area is hidden only when neither message form is set.
                layout.findViewById(R.id.message_layout).setVisibility(View.GONE);
            } else {
                layout.findViewById(R.id.message_layout).setVisibility(View.VISIBLE);
            }

            Button positiveButton = (Button) layout.findViewById(R.id.positiveButton);
            Button negativeButton = (Button) layout.findViewById(R.id.negativeButton);
            final EditText edtTxt_input = (EditText) layout.findViewById(R.id.input);


            if (negativeBackground != null) {
                negativeButton.setBackground(negativeBackground);
            }
            if (positiveBackground != null) {
                positiveButton.setBackground(positiveBackground);
            }

            if (confirmText != null) {
                // Input mode ignores positiveText, negativeText, their listeners and their colors.
                // The negative button always reads "取消" and only dismisses.
                edtTxt_input.setVisibility(View.VISIBLE);
                //取消
                negativeButton.setText("取消");
                negativeButton.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                if (!showCancel) {
                    negativeButton.setVisibility(View.GONE);
                }
                //确定
                positiveButton.setText(confirmText);
                // The confirm button does not dismiss. The listener gets the dialog and the
                // current text and must close the dialog itself.
                positiveButton.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        inputListener.onInputConfirm(dialog, edtTxt_input.getText().toString());
                    }
                });
                if (inputHint != null)
                    edtTxt_input.setHint(inputHint);

                // These filters replace whatever filters the field already had.
                if (inputFilters != null)
                    edtTxt_input.setFilters(inputFilters);

                // The length cap is appended after the existing filters. For example, two filters
                // from inputFilters plus maxLength 20 leave three filters, with the last one
                // limiting the text to 20 characters.
                if (maxLength > 0) {
                    InputFilter[] filters = edtTxt_input.getFilters();
                    InputFilter[] newFilters;
                    if (filters == null) {
                        newFilters = new InputFilter[]{new InputFilter.LengthFilter(maxLength)};
                    } else {
                        newFilters = new InputFilter[filters.length + 1];
                        for (int i = 0; i < filters.length; i++) newFilters[i] = filters[i];
                        newFilters[filters.length] = new InputFilter.LengthFilter(maxLength);
                    }
                    edtTxt_input.setFilters(newFilters);
                }

                if (inputType >= 0)
                    edtTxt_input.setInputType(inputType);

                if (singleLine)
                    edtTxt_input.setSingleLine(true);

                // The cursor is moved to the end of the preset text so typing continues after it.
                if (inputText != null) {
                    edtTxt_input.setText(inputText);
                    edtTxt_input.setSelection(inputText.length());
                }

                // Each time the field gains focus, the window asks for the soft keyboard to stay
                // visible.
                edtTxt_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                        }
                    }
                });


            } else if ((positiveText == null) && (negativeText == null)) {
                //确定按钮
                positiveButton.setText("确定");
                // With neither button text set, only a "确定" button is shown, and it just
                // dismisses.
                positiveButton.setVisibility(View.VISIBLE);
                negativeButton.setVisibility(View.GONE);
                positiveButton.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            } else {
                // if positiveText is not null
                if (positiveText != null) {
                    positiveButton.setText(positiveText);

                    if (!TextUtils.isEmpty(positiveColor)) {
                        positiveButton.setTextColor(Color.parseColor(positiveColor));
                    }

                    // With no listener, no click handler is set here, so this button does not
                    // close the dialog by itself.
                    if (positiveListener != null) {
                        positiveButton.setOnClickListener(new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                positiveListener.onClick(dialog,
                                        DialogInterface.BUTTON_POSITIVE);
                            }
                        });
                    }
                } else {
                    // A null positive text hides the button entirely; the negative side below
                    // works the same way.
                    positiveButton.setVisibility(View.GONE);
                }
                // if negative text is not null
                if (negativeText != null) {
                    if (!TextUtils.isEmpty(negativeColor)) {
                        negativeButton.setTextColor(Color.parseColor(negativeColor));
                    }
                    negativeButton.setText(negativeText);

                    if (negativeListener != null) {
                        negativeButton.setOnClickListener(new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                negativeListener.onClick(dialog,
                                        DialogInterface.BUTTON_NEGATIVE);
                            }
                        });
                    }
                } else {
                    negativeButton.setVisibility(View.GONE);
                }
            }

            // set the content message
            if (!TextUtils.isEmpty(message) && spannedMessage == null) {
                ((TextView) layout.findViewById(R.id.message)).setText(message);
            } else if (TextUtils.isEmpty(message) && spannedMessage != null) {
                ((TextView) layout.findViewById(R.id.message)).setText(spannedMessage);
            } else {
                // Because the setters keep only one message form, this branch is reached only when
                // neither a non-empty string nor a Spanned was given.
                layout.findViewById(R.id.message).setVisibility(View.GONE);
            }

            // The secondary hint line shows only when hintMessage is non-null.
            if (hintMessage != null) {
                ((TextView) layout.findViewById(R.id.hint_message)).setText(hintMessage);
            } else {
                ((TextView) layout.findViewById(R.id.hint_message)).setVisibility(View.GONE);
            }

            // When exactly one button is visible, it gets the single-button selector, so its
            // background covers the whole button row.
            if (positiveButton.getVisibility() == View.GONE && negativeButton.getVisibility() == View.VISIBLE) {
                negativeButton.setBackgroundResource(R.drawable.dialog_single_button_selector);
            } else if (positiveButton.getVisibility() == View.VISIBLE && negativeButton.getVisibility() == View.GONE) {
                positiveButton.setBackgroundResource(R.drawable.dialog_single_button_selector);
            }

            // Sizing happens after setContentView so the window attributes apply to the final
            // content.
            dialog.setContentView(layout);
            // The width is 80% of the default display width, the same rule used by the other
            // dialogs here.
            int width = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (width * 0.8);
            window.setAttributes(lp);
            return dialog;
        }
    }

    /**
     * Called only from the input-mode confirm button, with the dialog and the field's text at the
     * moment of the click.
     */
    public interface OnInputConfirmListener {
        void onInputConfirm(Dialog dialog, String input);
    }

}
