/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, a payment service that is not rebuilt):
 * no WeChat is reached and nothing is paid. A payment request answers "cancelled by the user"
 * (errCode -2) to the app's <package>.wxapi.WXPayEntryActivity, the way WeChat answers.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

    public static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";
    public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    public static final int ERR_USER_CANCEL = -2;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context);
    }

    private static class StandInApi implements IWXAPI {
        private final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            // Always true, even when WeChat is absent; the SDK checks whether it is installed on
            // the device.
            return true;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return true;
        }

        @Override
        public boolean openWXApp() {
            // Starts nothing and reports failure, whereas the SDK opens WeChat.
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) return false;
            Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
            answer.putExtra(EXTRA_COMMAND_TYPE, req.getType());
            answer.putExtra(EXTRA_ERR_CODE, ERR_USER_CANCEL);
            if (!(context instanceof Activity)) answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(answer);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_COMMAND_TYPE)) return false;
            // Every intent that carries the command type becomes a response; unlike the SDK, onReq
            // is never called.
            handler.onResp(new BaseResp(intent.getIntExtra(EXTRA_COMMAND_TYPE, 0), intent.getIntExtra(EXTRA_ERR_CODE, -1)));
            return true;
        }
    }
}
