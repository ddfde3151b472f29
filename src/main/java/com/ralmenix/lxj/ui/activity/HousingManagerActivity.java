/*
 * Runs the house-binding flow around HousingManagerFragment. Binding opens ScannerActivity with
 * its menu shown under request code 1. An empty scan result switches to manual phone binding under
 * code 2, and an empty result from that returns to scanning. A 23-character code is validated by
 * checkQrcHousehold, and the server's code picks the next screen or a toast. Unbinding stores the
 * room's serial, opens OwnerUnbindActivity under code 4, and on its result asks the fragment to
 * unbind that serial. Every branch of onActivityResult runs only for RESULT_OK.
 */
package com.ralmenix.lxj.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ralmenix.lxj.R;
import com.ralmenix.lxj.biz.util.log.Logger2;
import com.ralmenix.lxj.biz.util.UiUtils;
import com.ralmenix.lxj.biz.db.bean.Room;
import com.ralmenix.lxj.biz.http.HttpHelper;
import com.ralmenix.lxj.biz.http.response.ValidQrcHouseholdResponse;
import com.ralmenix.lxj.biz.httpkit.HttpHandler;
import com.ralmenix.lxj.biz.httpkit.result.ApiResponse;
import com.ralmenix.lxj.ui.activity.base.BaseTitleActivity;
import com.ralmenix.lxj.ui.fragment.HousingManagerFragment;

public class HousingManagerActivity extends BaseTitleActivity {

    HousingManagerFragment housingFragment;
    /**
     * Carries the serial from the launch of OwnerUnbindActivity to its result. It starts empty and
     * only onUnbindClicked sets it, so a code-4 result depends on that call having come first.
     */
    private String householdSerial = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_housing_manager;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("住房管理");
        housingFragment = (HousingManagerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_housing_manager);
        housingFragment.setListener(new HousingManagerFragment.BoundListener() {
            @Override
            public void onBindClicked() {
                Intent intent = new Intent(HousingManagerActivity.this, ScannerActivity.class);
                intent.putExtra("showMenu", true);
                startActivityForResult(intent, 1);
            }

            @Override
            public void onUnbindClicked(Room data) {
                Intent intent = new Intent(HousingManagerActivity.this, OwnerUnbindActivity.class);
                householdSerial = data.getHouseholdSerial();
                intent.putExtra("SERIAL", householdSerial);
                startActivityForResult(intent, 4);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 第一个参数为请求码、第二个参数为返回码
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 处理扫描结果（在界面上显示）
                case 1:
                    String scanResult = data.getStringExtra("scan_reuslt");
                    // An empty string, rather than a scanned code, is the signal to switch to
                    // manual binding through PhoneBindActivity.
                    if ("".equals(scanResult)) {
                        // 手动绑定
                        Intent intent = new Intent(this, PhoneBindActivity.class);
                        startActivityForResult(intent, 2);
                    } else {
                        // 处理扫描结果
                        if (23 == scanResult.length()) {
                            // 如果有房间序列号，则绑定
                            String roomSerail = scanResult.substring(0, 17);
                            // Only 23-character codes reach this point. The first 17 characters
                            // are logged as the room serial, but checkQrcHousehold is sent the
                            // full 23-character string, not the substring. Any other length, such
                            // as 20, shows the invalid-code toast and sends no request.
                            Logger2.logDebug("roomSerail:" + roomSerail);
                            checkQrcHousehold(scanResult);
                        } else {
                            UiUtils.showToast("该二维码无效");
                        }
                    }
                    break;
                // Code 3 reopens the scanner with the menu shown, the same launch that
                // onBindClicked makes.
                case 3:
                    Intent scannerIntent = new Intent(this, ScannerActivity.class);
                    scannerIntent.putExtra("showMenu", true);
                    startActivityForResult(scannerIntent, 1);
                    break;
                case 2:
                    // A non-empty result from manual binding does nothing here; only an empty
                    // string sends the user back to the scanner.
                    String result = data.getStringExtra("result");
                    if ("".equals(result)) {
                        // 二维码扫描
                        Intent intent = new Intent(this, ScannerActivity.class);
                        intent.putExtra("showMenu", true);
                        startActivityForResult(intent, 1);
                    }
                    break;
                case 4:
                    // Uses the serial stored when OwnerUnbindActivity was launched, not anything
                    // from the returned intent.
                    housingFragment.unbindHousehold(householdSerial);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 验证扫描二维码获取的信息
     *
     * @param qrcContent 扫描二维码结果
     */
    private void checkQrcHousehold(final String qrcContent) {
        // The scanned content is sent with a fixed "1" argument. When isSuccess() is false the
        // user sees a generic address-failure toast; otherwise the string response.code selects
        // the outcome.
        new HttpHelper(this).validQrcHouseholdInfo(qrcContent, "1",
                new HttpHandler.HttpSuccessCallback() {
                    @Override
                    public void onHttpSuccess(ApiResponse apiResponse) {
                        // The cast assumes HttpHelper hands this callback a
                        // ValidQrcHouseholdResponse for this request.
                        ValidQrcHouseholdResponse response = (ValidQrcHouseholdResponse) apiResponse;
                        if (response.isSuccess()) {
                            Intent intent = new Intent();
                            switch (response.code) {
                                case "0":
                                    // Code "0" passes the household info straight to
                                    // ScanOwnerBindActivity so the user can bind as owner.
                                    intent.setClass(HousingManagerActivity.this, ScanOwnerBindActivity.class);
                                    intent.putExtra("householdInfo", response.getHouseholdInfo());
                                    startActivity(intent);
                                    break;
                                case "1":
                                    UiUtils.showToast("您已关联住房，请勿重复操作");
                                    break;
                                case "2":
                                    // 该房间已被关联，可以发送申请认证
                                    ValidQrcHouseholdResponse.QrcHousehold householdInfo = response.getHouseholdInfo();
                                    // Code "2" needs the household info to show the address and
                                    // tip on ScanOwnerResultHaveBindActivity; without it, only a
                                    // warning is logged and the user sees nothing.
                                    if (householdInfo != null) {
                                        intent.setClass(HousingManagerActivity.this, ScanOwnerResultHaveBindActivity.class);
                                        intent.putExtra("householdAddress", householdInfo.getHouseholdAddress());
                                        intent.putExtra("bindInfoTip", householdInfo.getBindInfoTip());
                                        startActivity(intent);
                                    } else {
                                        Logger2.logWarn("数据错误");
                                    }
                                    break;
                                case "3":
                                    // Code "3" only writes a log line; no screen is opened for it
                                    // here.
                                    Logger2.logVerbose("可以申请为分号");
                                    break;
                                case "4":
                                    UiUtils.showToast("请您等待业主关联住房后再重试");
                                    break;
                                case "5":
                                    UiUtils.showToast("该房间家庭机数量达到上限");
                                    break;
                                case "6":
                                    UiUtils.showToast("已成为该房间的分号，无法申请");
                                    break;
                                case "7":
                                    UiUtils.showToast("无效的二维码");
                                    break;
                                case "8":
                                    UiUtils.showToast("请到物业管理处申请关联住房");
                                    break;
                                case "9":
                                    UiUtils.showToast("住房主号已过期，暂无法关联该住房");
                                    break;
                                case "10":
                                    UiUtils.showToast("住房主号已被停用，暂无法关联该住房");
                                    break;
                                default:
                                    // Any unlisted code falls back to the invalid-QR toast.
                                    UiUtils.showToast("无效二维码");
                                    break;
                            }
                        } else {
                            UiUtils.showToast("获取地址失败");
                        }
                    }
                });
    }
}
