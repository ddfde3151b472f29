/*
 * Hosts the room-selection fragment, passes it the launching intent's extras so it can restore an
 * earlier selection, and returns its result. When a household is chosen, the fragment's bundle is
 * merged into the launching intent and returned with RESULT_OK.
 */
package com.ralmenix.lxj.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ralmenix.lxj.R;
import com.ralmenix.lxj.ui.activity.base.BaseTitleActivity;
import com.ralmenix.lxj.ui.fragment.SelectRoomFragment;

public class SelectRoomActivity extends BaseTitleActivity
{
	SelectRoomFragment roomFragment;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle("选择住房");
		roomFragment = (SelectRoomFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_select_room);
		// getExtras gives null when the launching intent carries no extras, so the fragment
		// receives null in that case.
		roomFragment.restoreSelection(getIntent().getExtras());
		roomFragment.setHouseholdListener(new SelectRoomFragment.HouseholdListener()
		{
			@Override
			public void onHouseholdSelected(Bundle data)
			{
				Intent intent = getIntent();
				// The fragment's values are added to the caller's intent and overwrite any extras
				// with the same keys.
				intent.putExtras(data);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
	
	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_select_room;
	}
}
