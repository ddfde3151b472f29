/*
 * Handles WeChat SDK responses through the Umeng callback activity. For a mini program launch
 * response, it reads that response's extMsg text into a local variable.
 */
package com.tortenor.property.wxapi;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

    public void onResp(BaseResp baseResp){
        if(baseResp.getType()== ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM)
        {
            //从微信小程序返回的数据
            String wxMiniProgramCallbackUrl =((WXLaunchMiniProgram.Resp)baseResp).extMsg;
        }
    }
}
