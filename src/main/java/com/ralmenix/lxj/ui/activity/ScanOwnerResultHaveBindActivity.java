/*
 * Tells the user a household is already bound, showing the address and tip from the
 * "householdAddress" and "bindInfoTip" extras. The relation button returns RESULT_OK with the
 * launching intent and closes the screen, so the caller decides what happens next.
 */
package com.ralmenix.lxj.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralmenix.lxj.R;
import com.ralmenix.lxj.ui.activity.base.BaseTitleActivity;

public class ScanOwnerResultHaveBindActivity extends BaseTitleActivity
{
	TextView addressText;
	TextView hintText;
	Button relationButton;
	
	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_scan_owner_result_have_bind;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle("提示");
		addressText = (TextView) findViewById(R.id.tv_address);
		hintText = (TextView) findViewById(R.id.tv_hint);
		relationButton = (Button) findViewById(R.id.btn_relation);
		
		addressText.setText(getIntent().getStringExtra("householdAddress"));
		hintText.setText(getIntent().getStringExtra("bindInfoTip"));
		relationButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The launching intent is returned as it is, so the caller gets back the same
				// extras it passed in.
				Intent intent = getIntent();
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
