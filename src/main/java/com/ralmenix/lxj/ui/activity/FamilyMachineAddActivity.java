/*
 * Hosts the form for adding a family machine and sends its two actions to other screens for a
 * result. A scan opens ScannerActivity under request code 1, and an address pick opens
 * SelectRoomActivity under code 2. onActivityResult handles only RESULT_OK: it writes a scanned
 * string into the device-id field or replaces the household info with the chosen room's extras.
 */
package com.ralmenix.lxj.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ralmenix.lxj.R;
import com.ralmenix.lxj.ui.activity.base.BaseTitleActivity;
import com.ralmenix.lxj.ui.fragment.FamilyMachineAddFragment;

public class FamilyMachineAddActivity extends BaseTitleActivity {

    FamilyMachineAddFragment addFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_machine_add;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("添加家庭机");
        addFragment = (FamilyMachineAddFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_family_machine_add);
        // Starts the fragment with no household info; the cast gives the null argument the Bundle
        // parameter type.
        addFragment.setHouseholdInfo((Bundle)null);
        addFragment.setListener(new FamilyMachineAddFragment.ScanAndAddressListener() {
            @Override
            public void onScanClick() {
                Intent intent = new Intent(FamilyMachineAddActivity.this, ScannerActivity.class);
                startActivityForResult(intent, 1);
            }

            @Override
            public void onAddressClick(Bundle bundle) {
                Intent intent = new Intent(FamilyMachineAddActivity.this, SelectRoomActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 第一个参数为请求码、第二个参数为返回码
            switch (requestCode) {
                case 1:
                    // 处理扫描结果（在界面上显示）
                    String scanResult = data.getStringExtra("scan_reuslt");
                    if (null != scanResult) {
                        addFragment.fillDeviceId(scanResult);
                    }
                    break;
                case 2:
                    // 处理地址绑定结果
                    addFragment.setHouseholdInfo(data.getExtras());
                    break;
                default:
                    break;
            }
        }
    }


}
