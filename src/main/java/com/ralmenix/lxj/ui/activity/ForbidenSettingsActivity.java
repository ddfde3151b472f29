/*
 * Shows the do-not-disturb settings screen by giving the titled base activity the
 * activity_forbiden_settings layout and a title; this class contains no other logic.
 */
package com.ralmenix.lxj.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ralmenix.lxj.R;
import com.ralmenix.lxj.ui.activity.base.BaseTitleActivity;

/**
 * <p>勿扰设置.</p>
 */
public class ForbidenSettingsActivity extends BaseTitleActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("勿扰设置");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forbiden_settings;
    }


}
