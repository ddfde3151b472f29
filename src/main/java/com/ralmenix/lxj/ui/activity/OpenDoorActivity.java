/*
 * Shows the door-opening screen, using the title view as an area selector that displays
 * AreaRoomHelper's current area with a location icon and a down arrow. The title is refreshed on
 * every resume and whenever AccessSipDispatcher reports success through the callback registered in
 * onCreate. A scan result returned with request code 1 is cut to its trailing part and checked by
 * HttpHelper.validQrcPhone. Code "0" with a non-empty list forwards the list and phone to
 * IdentityVerifyActivity, and the other known codes each show a toast.
 */
package com.ralmenix.lxj.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.ralmenix.lxj.R;
import com.ralmenix.lxj.biz.accessop.AccessSipDispatcher;
import com.ralmenix.lxj.biz.util.UiUtils;
import com.ralmenix.lxj.biz.util.log.Logger2;
import com.ralmenix.lxj.biz.db.helper.AreaRoomHelper;
import com.ralmenix.lxj.biz.http.HttpHelper;
import com.ralmenix.lxj.biz.http.listener.HttpRequstCallBack;
import com.ralmenix.lxj.biz.http.response.ValidQrcPhoneResponse;
import com.ralmenix.lxj.biz.httpkit.HttpHandler;
import com.ralmenix.lxj.biz.httpkit.result.ApiResponse;
import com.ralmenix.lxj.ui.activity.base.BaseTitleActivity;
import com.ralmenix.lxj.ui.utils.DensityUtil;

import java.io.Serializable;
import java.util.List;

public class OpenDoorActivity extends BaseTitleActivity {

    /**
     * The title TextView reused as the area selector; it is assigned in initLayout, and
     * refreshAreaView writes to it, so initLayout must run first.
     */
    TextView areaView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_door;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("开门");
        // Runs before the callback is registered because that callback calls refreshAreaView,
        // which needs areaView set.
        initLayout();
        // The callback is stored statically on AccessSipDispatcher and holds this activity; a
        // failure is ignored and leaves the title unchanged.
        AccessSipDispatcher.setCallBack(new HttpRequstCallBack() {
            @Override
            public void onSuccess() {
                refreshAreaView();
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    private void initLayout() {
        areaView = getTitleView();
        Drawable drawable = getResources().getDrawable(R.drawable.location_icon_black);
        // setCompoundDrawables draws nothing for a drawable without bounds, so each icon is given
        // its minimum size here.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        Drawable arrowDrawable = getResources().getDrawable(R.drawable.arrow_down_index);
        arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
        areaView.setCompoundDrawables(drawable, null, arrowDrawable, null);
        // A 7dp gap between the text and both icons, converted to pixels.
        areaView.setCompoundDrawablePadding(DensityUtil.dip2px(7.0F));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here picks up an area chosen in SelectAreaActivity when the user comes back.
        refreshAreaView();
    }

    private void refreshAreaView() {
        // With no current area the title shows "--" and no listener is attached in this pass; a
        // listener set by an earlier refresh stays in place.
        if(AreaRoomHelper.getCurrentArea()==null){
            areaView.setText("--");
        }else {
            areaView.setText(AreaRoomHelper.getCurrentAreaName());
            areaView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(OpenDoorActivity.this,SelectAreaActivity.class));
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 1 is handled; anything else falls through
        // without feedback.
        if(resultCode == RESULT_OK){
            if(requestCode==1){
                String str = data.getStringExtra("scan_reuslt");
                // Only an 18-character result is accepted; a 17- or 19-character string goes
                // straight to the invalid-QR toast.
                if(str.length()==18){
                    // the last 11 characters follow a 7-character prefix
                    String last11 = str.substring(7,str.length());
                    // For an 18-character value, substring(7, 18) yields 11 characters, and these
                    // are sent as the phone number.
                    validateQrcPhone(last11);
                }else{
                    UiUtils.showToast("该二维码无效");
                }

            }
        }
    }



    private void validateQrcPhone(final String phone){
        HttpHelper helper = new HttpHelper(this);
        helper.validQrcPhone(phone, new HttpHandler.HttpSuccessCallback() {
            @Override
            public void onHttpSuccess(ApiResponse response) {
                ValidQrcPhoneResponse result = (ValidQrcPhoneResponse)response;
                // A failed response shows the same invalid-QR toast as code "1"; a code outside
                // "0" to "6" matches no case and shows nothing.
                if (result.isSuccess()) {
                    switch (result.code) {
                        case "0":
                            Logger2.nonNullTag("validQrcPhone()  成功");
                            List<ValidQrcPhoneResponse.ValidQrcPhone> list = result.getValidList();
                            // The cast to Serializable assumes the list from getValidList
                            // implements it; a null or empty list ends with the missing-parameter
                            // toast.
                            if(list!=null && !list.isEmpty()) {
                                Intent intent = new Intent(OpenDoorActivity.this, IdentityVerifyActivity.class);
                                intent.putExtra("intent_key_list", (Serializable)list);
                                // The validated number travels with the list, so
                                // IdentityVerifyActivity works with the same phone that was
                                // checked.
                                intent.putExtra("intent_key_phone", phone);
                                startActivity(intent);
                            } else {
                                UiUtils.showToast("缺少参数，申请终止");
                            }
                            break;
                        case "1":
                            UiUtils.showToast("无效二维码");
                            break;
                        case "2":
                            UiUtils.showToast("请到物业管理处申请关联住房");
                            break;
                        case "3":
                            UiUtils.showToast("住该住房已过期/停用，无法加入");
                            break;
                        case "4":
                            UiUtils.showToast("该住房由物业授权，请联系业主");
                            break;
                        case "5":
                            UiUtils.showToast("您已关联该住房，请勿重复操作");
                            break;
                        case "6":
                            UiUtils.showToast("该住房成员已满，请联系物业");
                            break;
                    }
                } else {
                    UiUtils.showToast("无效二维码");
                }
            }
        });
    }
}
