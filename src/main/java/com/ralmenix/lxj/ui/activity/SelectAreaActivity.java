/*
 * Lets the user pick the current area from all stored areas, with the current one marked by its
 * serial. A tap saves the area as current through AreaRoomHelper and closes the screen without
 * setting a result, so callers see the choice through AreaRoomHelper rather than through an
 * activity result.
 */
package com.ralmenix.lxj.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralmenix.lxj.R;
import com.ralmenix.lxj.biz.db.bean.Area;
import com.ralmenix.lxj.biz.db.helper.AreaRoomHelper;
import com.ralmenix.lxj.ui.activity.base.BaseTitleActivity;
import com.ralmenix.lxj.ui.adapter.SelectAreaAdapter;

public class SelectAreaActivity extends BaseTitleActivity
{
	private SelectAreaAdapter adapter;
	private ListView listView;
	
	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_select_area;
	}
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		listView = (ListView)findViewById(R.id.lv_area);
		setTitle("选择小区");
		initLayout();
	}
	
	private void initLayout()
	{
		adapter = new SelectAreaAdapter(this);
		// Every stored area is listed, and the selected mark comes from the current area serial.
		adapter.setItems(AreaRoomHelper.queryAll());
		adapter.setSelectedSerial(AreaRoomHelper.getCurrentAreaSerial());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Area area = adapter.getItem(position);
				// The choice is saved before the list updates and the screen closes.
				AreaRoomHelper.putCurrentArea(area);
				adapter.setSelectedSerial(area.getAreaSerial());
				adapter.notifyDataSetChanged();
				finish();
			}
		});
	}
}
