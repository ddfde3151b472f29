/*
 * Hosts the invite-resident form, which also serves as an edit form: a non-null "subAccount" extra
 * switches the title to editing. The fragment is first bound to the launching intent's extras. Its
 * address clicks open SelectRoomActivity under request code 1, and the extras that screen returns
 * are bound again through the same bindArguments call.
 */
package com.ralmenix.lxj.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ralmenix.lxj.R;
import com.ralmenix.lxj.ui.activity.base.BaseTitleActivity;
import com.ralmenix.lxj.ui.fragment.HouseholdInviteFragment;

public class HouseholdInviteActivity extends BaseTitleActivity {

    HouseholdInviteFragment inviteFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_household_invite;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getSerializableExtra("subAccount") != null) {
            setTitle("编辑");
        } else {
            setTitle("邀请住户");
        }
        inviteFragment = (HouseholdInviteFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_household_invite);
        // getExtras() is null when the activity was started without extras, and that null is what
        // bindArguments receives.
        inviteFragment.bindArguments(getIntent().getExtras());

        inviteFragment.setListener(new HouseholdInviteFragment.OnAddressClickListener() {
            @Override
            public void onAddressClick(Bundle bundle) {
                //intent To SelectRoomActivity
                Intent intent = new Intent(HouseholdInviteActivity.this, SelectRoomActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled room selection, or any result other than RESULT_OK, leaves the fragment as
        // it was.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            inviteFragment.bindArguments(data.getExtras());
        }
    }


}
