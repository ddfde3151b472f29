/*
 * Hosts PhoneBindFragment under the "手机" title and adds a toolbar menu. Its scan item ends the
 * screen with RESULT_OK and an empty "result" extra for the caller.
 */
package com.ralmenix.lxj.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.ralmenix.lxj.R;
import com.ralmenix.lxj.ui.activity.base.BaseTitleActivity;
import com.ralmenix.lxj.ui.fragment.PhoneBindFragment;

public class PhoneBindActivity extends BaseTitleActivity implements Toolbar.OnMenuItemClickListener {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_bind;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("手机");
        PhoneBindFragment phoneBindFragment = (PhoneBindFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_phone_bind);
        // Menu clicks arrive through this toolbar listener rather than onOptionsItemSelected.
        getToolbar().setOnMenuItemClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_phone_bind, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_scan) {
            // The launching intent is reused as the result, so the caller gets back its own extras
            // plus "result" set to an empty string.
            Intent intent = getIntent();
            intent.putExtra("result", "");
            setResult(RESULT_OK, intent);
            finish();
        }
        return false;
    }
}
