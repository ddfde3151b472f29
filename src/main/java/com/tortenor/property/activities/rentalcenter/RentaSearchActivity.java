/*
 * Search entry screen with a single text box and a label that works as both cancel and search
 * button. The label shows the cancel text while the box is empty and the search text otherwise.
 * Tapping it returns the trimmed query to the caller with RESULT_OK, or finishes without a result
 * when the trimmed query is empty.
 */
package com.tortenor.property.activities.rentalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.views.ClearEditText;

public class RentaSearchActivity extends XTActionBarActivity {

    private ClearEditText searchEdit;
    private String search;
    public final static String EXTRA_SEARCH = "search";

    public static final String TEXT_VIEW_CANCLE = "取消";
    public static final String TEXT_VIEW_SEARCH = "搜索";

    private TextView cancelText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setXTContentView(R.layout.activity_renta_search);
        // The shared action bar is hidden; the layout's own cancel label takes its place.
        hideXTActionBar();
        setStatusBarResource(com.ralmenix.lxj.R.color.white);

        initView();
    }

    private void initView() {
        cancelText = (TextView)findViewById(R.id.cancel_tv);
        searchEdit = (ClearEditText)findViewById(R.id.attention_search_edit);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the untrimmed length, so spaces alone show the search text, yet a tap then
                // finishes as a cancel because the click handler trims.
                if (s.length()<= 0) {
                    cancelText.setText(TEXT_VIEW_CANCLE);
                }else{
                    cancelText.setText(TEXT_VIEW_SEARCH);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search = searchEdit.getText().toString().trim();
                if(!TextUtils.isEmpty(search)){
                    goBack();
                }else{
                    // No setResult call here, so the caller receives RESULT_CANCELED and no extra.
                    finish();
                }
            }
        });
    }


    private void goBack() {
        Intent intent = new Intent();
        // EXTRA_SEARCH is the key under which the caller finds the query.
        intent.putExtra(EXTRA_SEARCH,search);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public String setTag() {
        return RentaSearchActivity.class.getSimpleName();
    }

}
