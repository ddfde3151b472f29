/*
 * Screen for creating a work order, with a top radio bar that swaps the fragment in the content
 * container. onCreate sets the layout, titles the action bar and then calls initialize, which
 * keeps the fragment manager and views in fields for the radio listener. The required fragment is
 * committed first; each later check change replaces it with a fresh required or additional
 * fragment.
 */
package com.tortenor.property.activities.repair.macro;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.base.XTActionBarActivity;

/**
 * 创建工单。
 */
public class CreateWorkOrderActivity extends XTActionBarActivity implements View.OnClickListener {

    public static final String TAG = "CreateWorkOrderActivity";

    private RadioGroup topBarRadioGroup;

    private RadioButton requiredRadioButton;

    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_create_word_order);
        initActionBar();
        initialize();
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public void onClick(View v) {

    }

    private void initialize() {

        fragmentManager = getSupportFragmentManager();
        topBarRadioGroup = (RadioGroup) findViewById(R.id.rgTopBar);
        requiredRadioButton = (RadioButton) findViewById(R.id.radioRequired);

        topBarRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // The choice is made from requiredRadioButton's state, not from checkedId, so any
                // button other than radioRequired leads to the additional fragment; a new instance
                // is made on every change.
                fragmentTransaction.replace(R.id.content, requiredRadioButton.isChecked() ? new RequiredWorkOrderFragment() : new AdditionalWorkOrderFragment());
                fragmentTransaction.commit();
            }
        });
        // Shows the required fragment at startup, without reading which radio button is checked in
        // the layout.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content, new RequiredWorkOrderFragment());
        fragmentTransaction.commit();
    }

    private void initActionBar() {
        getXTActionBar().setTitleText("新增工单");
    }

}
