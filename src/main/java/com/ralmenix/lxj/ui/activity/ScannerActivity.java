/*
 * Hosts the scanner fragment in a titled screen and returns its result to the caller. A scan
 * result bundle is merged into the launching intent and returned with RESULT_OK. When the caller
 * passes "showMenu" as true, a toolbar menu is added whose phone item also returns RESULT_OK, but
 * with an empty "scan_reuslt" extra.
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
import com.ralmenix.lxj.ui.fragment.ScannerFragment;

public class ScannerActivity extends BaseTitleActivity implements Toolbar.OnMenuItemClickListener
{
	ScannerFragment scannerFragment;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle("扫一扫");
		scannerFragment = (ScannerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_scanner);
		scannerFragment.setResultListener(new ScannerFragment.ScanResultListener()
		{
			@Override
			public void onScanResult(Bundle data)
			{
				// The scan bundle is added to the launching intent, so the caller gets its own
				// extras back along with the scan data.
				setResult(RESULT_OK, getIntent().putExtras(data));
				finish();
			}
		});
		getToolbar().setOnMenuItemClickListener(this);
	}
	
	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_scanner;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// The menu is only inflated when the caller asks for it; it defaults to false.
		if (getIntent().getBooleanExtra("showMenu", false))
		{
			getMenuInflater().inflate(R.menu.menu_scanner, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item)
	{
		if (item.getItemId() == R.id.menu_phone)
		{
			Intent intent = getIntent();
			// The empty string lets the caller tell the phone item apart from a real scan result.
			intent.putExtra("scan_reuslt", "");
			setResult(RESULT_OK, intent);
			finish();
		}
		return false;
	}
}
