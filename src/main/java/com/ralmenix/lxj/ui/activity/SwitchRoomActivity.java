/*
 * Hosts the room-switching fragment under the title "切换住房" and finishes as soon as the fragment
 * reports a selected room. No result is set here, so the caller gets no data back through this
 * activity.
 */
package com.ralmenix.lxj.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ralmenix.lxj.R;
import com.ralmenix.lxj.biz.db.bean.Room;
import com.ralmenix.lxj.ui.activity.base.BaseTitleActivity;
import com.ralmenix.lxj.ui.fragment.SwitchRoomFragment;

public class SwitchRoomActivity extends BaseTitleActivity
{
	SwitchRoomFragment switchFragment;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle("切换住房");
		switchFragment = (SwitchRoomFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_switch_room);
		switchFragment.setRoomSwitchListener(new SwitchRoomFragment.RoomSwitchListener()
		{
			@Override
			public void onRoomSelected(Room room)
			{
				finish();
			}
		});
	}
	
	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_switch_room;
	}
}
