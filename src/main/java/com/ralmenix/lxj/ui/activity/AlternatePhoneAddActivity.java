/*
 * Hosts the fragment for adding a backup phone, seeds it with the extras this activity was started
 * with, and relays its callbacks: a successful add closes the activity, and an address request
 * opens SelectRoomActivity for a result. The Bundle that room selection returns replaces the
 * fragment's household info, so both the initial extras and a chosen room reach the fragment
 * through setHouseholdInfo.
 */
package com.ralmenix.lxj.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ralmenix.lxj.R;
import com.ralmenix.lxj.ui.activity.base.BaseTitleActivity;
import com.ralmenix.lxj.ui.fragment.AlternatePhoneAddFragment;

/**
 * <p>备用电话添加页面.</p>
 */

public class AlternatePhoneAddActivity extends BaseTitleActivity {

    AlternatePhoneAddFragment addFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alternate_phone_add;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("添加备用电话");
        addFragment = (AlternatePhoneAddFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_alternate_phone_add);
        addFragment.setHouseholdInfo(getIntent().getExtras());
        addFragment.setListener(new AlternatePhoneAddFragment.AddListener() {
            @Override
            public void onAddSuccess() {
               finish();
            }

            @Override
            public void onAddressRequested(Bundle bundle) {
                //intent To SelectRoomActivity
                Intent intent = new Intent(AlternatePhoneAddActivity.this, SelectRoomActivity.class);
                intent.putExtras(bundle);
                // onActivityResult acts only on request code 1, so a new launch with another code
                // would need its own branch there.
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            addFragment.setHouseholdInfo(data.getExtras());
        }
    }

}
