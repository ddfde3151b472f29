/*
 * Edits a remark name. The "INFO" extra is split on commas into an account id, the current alias
 * and a phone number, and the alias prefills the editor. Pressing save sends all three to
 * updateAliasName; a successful response shows a toast and finishes, and a failed one shows the
 * server's error text.
 */
package com.ralmenix.lxj.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ralmenix.lxj.R;
import com.ralmenix.lxj.biz.util.UiUtils;
import com.ralmenix.lxj.biz.http.HttpHelper;
import com.ralmenix.lxj.biz.httpkit.HttpHandler;
import com.ralmenix.lxj.biz.httpkit.result.ApiResponse;
import com.ralmenix.lxj.ui.activity.base.BaseTitleActivity;
import com.ralmenix.lxj.ui.widget.NoEmojiEditText;

public class ChangeAliasNameActvity extends BaseTitleActivity {

    NoEmojiEditText aliasNameEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_alias_name;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("修改备注");

        aliasNameEdit = (NoEmojiEditText) findViewById(R.id.edt_editor);
        // The extra must hold at least three comma-separated parts: "a1,Mom,555" gives
        // parts[0]="a1", parts[1]="Mom" and parts[2]="555". An alias that itself contains a comma
        // would push the phone out of parts[2].
        final String[] parts = getIntent().getStringExtra("INFO").split(",");
        // The literal text "null" in the alias slot means there is no alias, so the editor starts
        // empty with the cursor at 0; otherwise the cursor goes to the end of the prefilled text.
        aliasNameEdit.setText(parts[1].equals("null") ? "" : parts[1]);
        aliasNameEdit.setSelection(parts[1].equals("null") ? 0 : parts[1].length());
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAliasName(parts[0], aliasNameEdit.getText().toString(), parts[2]);
            }
        });


    }

    private void saveAliasName(String accountId, String aliasName, String phone) {
        new HttpHelper(this).updateAliasName(accountId, aliasName, "", phone, "1",
                new HttpHandler.HttpSuccessCallback() {
                    @Override
                    public void onHttpSuccess(ApiResponse apiResponse) {
                        if (apiResponse.isSuccess()) {
                            UiUtils.showToast("修改成功！");
                            finish();
                        } else {
                            UiUtils.showToast(apiResponse.getError());
                        }
                    }
                });
    }
}
