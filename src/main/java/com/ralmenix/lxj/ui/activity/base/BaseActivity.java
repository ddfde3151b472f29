/*
 * Base activity that adds each instance to the shared ActivityRegistry in onCreate and removes it
 * in onDestroy, so the registry tracks activities between creation and destruction.
 */
package com.ralmenix.lxj.ui.activity.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.ralmenix.lxj.ui.activity.manager.ActivityRegistry;

/**
 *
 * Description：[所有Activity的基类,将所有的Activity都进行管理]
 *
 */
public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().unregister(this);
    }
}
