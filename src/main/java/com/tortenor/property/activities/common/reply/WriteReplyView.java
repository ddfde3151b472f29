/*
 * Plain reply bar with a text field and a send button. Pressing send posts the untrimmed text
 * through ReplyListener only when it has a non-whitespace character, then clears the field and
 * hides the keyboard. Blank text shows an error toast instead. setListener must be called before
 * the first send, since the click path uses the listener directly.
 */
package com.tortenor.property.activities.common.reply;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afngbd.ryuhgrty.R;

public class WriteReplyView extends LinearLayout implements View.OnClickListener {

    private EditText replyText;
    private TextView sendOut;
    private ReplyListener listener;

    public WriteReplyView(Context context) {
        this(context, null);
    }

    public WriteReplyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WriteReplyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_reply_title_text, this);
        initView();
    }

    private void initView() {
        replyText = (EditText) findViewById(R.id.title_text);
        sendOut = (TextView) findViewById(R.id.send_out);
        sendOut.setOnClickListener(this);
    }

    public void setListener(ReplyListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the placeholder text shown while the field is empty.
     */
    public void setHint(String hint) {
        replyText.setHint(hint);
    }

    /**
     * Focuses the field first, then requests the soft keyboard for it with the implicit flag.
     */
    public void showKeyboard() {
        replyText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(replyText, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_out:
                // A trimmed length check rejects whitespace-only input, but the original text,
                // spaces included, is what gets posted.
                if (replyText.getText().toString().trim().length() > 0) {
                    listener.postOther(replyText.getText().toString());
                    replyText.setText("");
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(replyText.getWindowToken(), 0);
                } else {
                    Toast.makeText(getContext(), getResources().getString(R.string.error_no_reply_ling), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    public interface ReplyListener {
        void postOther(final String eTag);
    }
}
