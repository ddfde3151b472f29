/*
 * Shows the real-time monitoring screen by giving the titled base activity the activity_monitoring
 * layout and a title; this class contains no other logic.
 */
package com.ralmenix.lxj.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ralmenix.lxj.R;
import com.ralmenix.lxj.ui.activity.base.BaseTitleActivity;

public class MonitoringActivity extends BaseTitleActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_monitoring;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("实时监控");
    }
}
