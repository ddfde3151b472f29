/*
 * Asks the server for the open password of the current room for the signed-in account and shows it
 * in a dialog. The request runs through HttpHelper with two callbacks. An answer that reports
 * success shows the password; an answer that reports failure, or an HTTP error, shows the error
 * text as a toast.
 */
package com.ralmenix.lxj.ui.utils;

import android.content.Context;

import com.ralmenix.lxj.biz.db.helper.AreaRoomHelper;
import com.ralmenix.lxj.biz.http.HttpHelper;
import com.ralmenix.lxj.biz.http.response.DoorPwdResponse;
import com.ralmenix.lxj.biz.httpkit.HttpHandler;
import com.ralmenix.lxj.biz.httpkit.result.ApiResponse;
import com.ralmenix.lxj.biz.util.AppUtils;
import com.ralmenix.lxj.biz.util.UiUtils;
import com.ralmenix.lxj.ui.dialog.CustomDialog;

/**
 * After a failed remote open: asks the server for the open password of the current room and
 * shows it in a dialog.
 */
public class DoorPwdHelper {

    /**
     * Used for the request and again for building the dialog once the answer arrives.
     */
    private final Context context;

    public DoorPwdHelper(Context context) {
        this.context = context;
    }

    public void show() {
        new HttpHelper(context).getOpenPassword(AppUtils.getAccount(), AreaRoomHelper.getCurrentRoomSerial(),
                new HttpHandler.HttpSuccessCallback() {
                    @Override
                    public void onHttpSuccess(ApiResponse result) {
                        // An answer can arrive without an HTTP error and still report failure, so
                        // the flag is checked before the cast below, which relies on
                        // getOpenPassword delivering a DoorPwdResponse.
                        if (result.isSuccess()) {
                            new CustomDialog.Builder(context)
                                    .setTitle("开门密码")
                                    .setMessage(((DoorPwdResponse) result).password)
                                    .create()
                                    .show();
                        } else {
                            UiUtils.showToast(result.getError());
                        }
                    }
                },
                new HttpHandler.HttpErrorCallback() {
                    @Override
                    public void onHttpError(ApiResponse errorResponse) {
                        UiUtils.showToast(errorResponse.getError());
                    }
                });
    }
}
