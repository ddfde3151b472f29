/*
 * Opens a WeChat mini program for the logged-in user through the WeChat open SDK. The minappid
 * argument is split on "#" into the mini program's original id and a page path. The path gets two
 * query parameters: the user's phone and a comma-joined list of room ids for the houses in the
 * current community. Without a logged-in user it only shows a toast.
 */
package com.tortenor.property.stats;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tortenor.property.RedSunApplication;
import com.tortenor.property.common.CommunityToken;
import com.tortenor.property.entities.UserInfoEntity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

/**
 * 微信小程序启动
 */

public class MiniProgramLauncher {

    /**
     * 根据id启动微信小程序
     *
     * @param context 上下文
     * @param minappid 小程序原始id与页面路径,以#分隔
     */
    public static void launchMiniProgram(Context context, String minappid) {

        UserInfoEntity userInfo = RedSunApplication.getInstance().getCurrentUser();
        if (userInfo == null) {
            Toast.makeText(context, "您还未登录!", Toast.LENGTH_SHORT).show();
        } else {
            CommunityToken community = RedSunApplication.getInstance().getCurrentCommunity();
            // With no current community the id stays empty, and the filter below then accepts no
            // house, so roomIds is sent empty.
            String communityId = "";
            if (community != null) {
                communityId = community.getCommunityId();
            }
            String phone = RedSunApplication.getInstance().getCurrentUser().getPhone();
            String roomIds = "";
            List<UserInfoEntity.Houses> houses = RedSunApplication.getInstance().getCurrentUser().getHouses();
            if (houses != null && houses.size() > 0) {
                for (UserInfoEntity.Houses house : houses) {
                    // A house counts only if its revid is neither empty nor a single space and its
                    // community id equals the current one.
                    if (!TextUtils.isEmpty(house.getRevid()) && !" ".equals(house.getRevid()) && !TextUtils.isEmpty(communityId) && communityId.equals(house.getCommunityid())) {
                        roomIds += house.getRevid();
                        roomIds += ",";
                    }
                }
            }
            if (roomIds.length() > 0) {
                // Drops the trailing comma: revids "A1" and "B2" give "A1,B2".
                roomIds = roomIds.substring(0, roomIds.length() - 1);
                Log.i("LaunchMiniProgram", "revid==== " + roomIds);
            }
            // minappid needs text after "#". The split drops trailing empty parts, so "id#", or a
            // string without "#", leaves one element and alltext[1] throws
            // ArrayIndexOutOfBoundsException.
            String[] alltext = minappid.split("#");
            String miniProgramId = alltext[0];

            IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = miniProgramId; // 填小程序原始id
            // phone and roomIds are appended as they are, without URL encoding.
            String path = alltext[1] + "?UserPhoneNumber=" + phone + "&roomIds=" + roomIds;
            req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            Log.i("LaunchMiniProgram", "path==== " + path);
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            api.sendReq(req);
        }

    }

}
