/*
 * Hosts the backup-phone list fragment declared in the layout and turns its add requests into a
 * launch of AlternatePhoneAddActivity, with the fragment's Bundle passed through as intent extras.
 * The fragment is looked up by id after super.onCreate, so the layout must already contain it by
 * then.
 */
package com.ralmenix.lxj.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ralmenix.lxj.R;
import com.ralmenix.lxj.ui.activity.base.BaseTitleActivity;
import com.ralmenix.lxj.ui.fragment.AlternatePhoneFragment;

/**
 * <p>备用电话列表页面.</p>
 */
public class AlternatePhoneActivity extends BaseTitleActivity {

    AlternatePhoneFragment alternatePhoneFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alternate_phone;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setTitle("备用电话");
        // The cast and the setListener call below assume the layout holds an
        // AlternatePhoneFragment under this id; otherwise a ClassCastException or
        // NullPointerException is thrown here.
        alternatePhoneFragment = (AlternatePhoneFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_alternate_phone);
        alternatePhoneFragment.setListener(new AlternatePhoneFragment.AddRequestListener() {
            @Override
            public void onAddRequest(Bundle mBundle) {
                //intent To AlternatePhoneAddActivity
                Intent intent = new Intent(AlternatePhoneActivity.this, AlternatePhoneAddActivity.class);
                intent.putExtras(mBundle);
                startActivity(intent);
            }
        });
    }


}
