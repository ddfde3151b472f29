/*
 * Builds a share link and text for an app item, registers them with the Umeng social service, and
 * shows a dialog whose buttons post the share to WeChat, WeChat Moments, QQ or Sina Weibo. All
 * state is static. share stores the context, entity, type, url and text, then runs prepareShare,
 * shareToPlatforms and showShareBoard in that order, and each of these reads those fields. The
 * click listener reads the fields again when the user picks a platform, so a second share call
 * replaces everything an open dialog relies on. The callback given to setCallback runs only when
 * the stored mFrom equals TYPE_SUCCESS_CALLBACK.
 */
package com.tortenor.property.stats;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.activities.common.BrowserWebViewActivity2;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.entities.ShareEntity;
import com.tortenor.property.share.ShareSuccessListener;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareHelper {

    /**
     * The share's target link. share overwrites it for most types, but it keeps the passed or
     * earlier value for types that the switch leaves alone.
     */
    private static String url = null;

    private static String content = null;
    private static String title = null;

    /**
     * Context of the latest share call, used for the dialog, the WeChat handlers and the result
     * toasts.
     */
    private static Context context;

    private static DialogPlus dialog;

    /**
     * Only the five-argument share sets this, so it keeps its old value across calls to the other
     * overloads.
     */
    private static int mFrom;
    private static ShareSuccessListener shareCallback;

    /**
     * 首页消息
     */
    public static final int TYPE_NOTICE = 1;
    /**
     * 周边生活
     */
    public static final int TYPE_AMBITUS = 2;
    /**
     * 邻里互助
     */
    public static final int TYPE_POST = 3;
    /**
     * 社区商店
     */
    public static final int TYPE_PRODUCT = 4;
    /**
     *社区服务
     */
    public static final int TYPE_SERVICE = 5;

    /**
     * 分享app
     */
    public static final int TYPE_APP = 6;

    /**
     *  推荐线路
     */
    public static final int TYPE_LINE = 7;

    /**
     * 首页-话题、活动直播
     */
    public static final int TYPE_LIVE = 8;

    /**
     * 首页-微社区
     */
    public static final int TYPE_NEWS = 9;

    /**
     * 第三方网页分享
     */
    public static final int TYPE_BROWSER = 16;

    /**
     * 跳蚤市场-服务
     */
    public static final int TYPE_FLEA_SERVICE = 17;

    /**
     * 跳蚤市场-商品
     */
    public static final int TYPE_FLEA_PRODUCT = 18;

    /**
     * 个人主页-微社区
     */
    public static final int TYPE_USER_COMMUNITY = 19;

    /**
     * 微社区二次分享
     */
    public static final int TYPE_USER_COMMUNITY_ALT = 20;

    /**
     *分享结果回调成功
     */
    public static final int TYPE_SUCCESS_CALLBACK = 21;

    private static ShareEntity shareEntity;
    /**
     * Selects both the link pattern in share and the image in shareToPlatforms.
     */
    private static int type;
    /**
     * A single Umeng service is shared by every share call, so each call reconfigures the same
     * object.
     */
    private static final UMSocialService umengService = com.umeng.socialize.controller.UMServiceFactory.getUMSocialService("com.umeng.soexample");

    /**
     * Pass TYPE_SUCCESS_CALLBACK as mFrom to have the callback from setCallback run after a
     * successful share.
     */
    public static void share(Context context, ShareEntity sd, int type,String url,int mFrom){
        ShareHelper.mFrom = mFrom;
        ShareHelper.url = url;
        share(context, sd, type);
    }

    /**
     * The url is used only for types that the switch leaves unchanged or builds on, such as
     * TYPE_USER_COMMUNITY.
     */
    public static void share(Context context, ShareEntity sd, int type,String url){
        ShareHelper.url = url;
        share(context, sd, type);
    }

    public static void share(final Context context, ShareEntity sd, int type ){
        ShareHelper.context = context;
        ShareHelper.shareEntity = sd;
        ShareHelper.type = type;
        // Content longer than 30 characters is cut to its first 26 characters plus "...", 29
        // characters in all. For example, 40-character content becomes 26 characters and "...".
        // Null or empty content becomes "-".
        if (!TextUtils.isEmpty(shareEntity.getContent())) {
            if (shareEntity.getContent().length() > 30) {
                content = shareEntity.getContent().toString().substring(0, 26)
                        .concat("...");
            } else {
                content = shareEntity.getContent().toString();
            }
        } else {
            content = "-";
        }
        title = shareEntity.getTitle();

        // Each case appends the entity's ids to an ApiConfig base. For example, TYPE_NOTICE with
        // id 42 gives noticeUrl + "?noticeId=42". TYPE_POST and TYPE_LIVE pass getPostId as
        // userId. Types without a case, including TYPE_SUCCESS_CALLBACK, keep the url already
        // stored.
        switch (ShareHelper.type) {
            case TYPE_NOTICE:
                url = String.format(ApiConfig.noticeUrl+"?noticeId=%s", shareEntity.getId());
                break;
            case TYPE_AMBITUS:
                url = String.format(ApiConfig.ambitusUrl+"?ambitusId=%s", shareEntity.getId());
                break;
            case TYPE_POST:
                url = String.format(ApiConfig.groupPostUrl+"?postId=%s&userId=%s", shareEntity.getId(),shareEntity.getPostId());
                break;
            case TYPE_PRODUCT:
                url = String.format(ApiConfig.prodUrl+"?prodId=%s", shareEntity.getId());
                break;
            case TYPE_SERVICE:
                url = String.format(ApiConfig.serviceRegUrl+"?serviceId=%s", shareEntity.getId());
                break;
            case TYPE_APP:
                url = ApiConfig.baseUrl;
                break;
            case TYPE_LINE:
                url = String.format(ApiConfig.tourLineShareUrl+"?lineId=%s", shareEntity.getId());
                break;
            case TYPE_LIVE:
                url = String.format(ApiConfig.tourLiveShareUrl+"?liveId=%s&userId=%s&communityId=%s", shareEntity.getId(),shareEntity.getPostId(),shareEntity.getCommunity());
                break;
            case TYPE_NEWS:
                url = String.format(ApiConfig.communitytonewUrl+"?newId=%s",  shareEntity.getId());
                break;
            case TYPE_FLEA_SERVICE:
                url = String.format(ApiConfig.fleaServiceUrl+"?serviceId=%s",  shareEntity.getId());
                break;
            case TYPE_FLEA_PRODUCT:
                url = String.format(ApiConfig.fleaProdUrl+"?fleaProdId=%s",  shareEntity.getId());
                break;
            case TYPE_BROWSER:
                // Takes the static sharUrl field of BrowserWebViewActivity2 as it is.
                url =  BrowserWebViewActivity2.sharUrl;
                break;
            case TYPE_USER_COMMUNITY:
                // Builds on the url passed in, so the caller must supply the base link. getPostId
                // becomes userid and getCommunity becomes communityid.
                url = String.format(url+"?userid=%s&communityid=%s",shareEntity.getPostId(),shareEntity.getCommunity());
                break;
            case TYPE_USER_COMMUNITY_ALT:
                url = String.format(url+"?userid=%s&communityid=%s",shareEntity.getPostId(),shareEntity.getCommunity());
                Log.i("dddd", "openShare: "+url);
                break;
            default:
                break;
        }
        //设置微信url
        prepareShare();
        // By this point prepareShare has already given url to the WeChat and Sina handlers.
        // shareToPlatforms needs content, title and url to be set, and showShareBoard runs last
        // because its buttons post what these steps configured.
        shareToPlatforms();
        showShareBoard();
    }



    /**
     * 弹出分享dialog
     */
    private static void showShareBoard() {

        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated without a parent because DialogPlus hosts the view through the ViewHolder.
        View view = inflater.inflate(R.layout.custom_board, null);

       // Kept in a static field so that the share result callback can dismiss it.
       dialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(view))
                .setCancelable(true)
                .create();

        // Each button gets its own listener instance, and all of them dispatch on the view id.
        view.findViewById(R.id.wechat).setOnClickListener(new ShareClickListener());
        view.findViewById(R.id.wechat_circle).setOnClickListener(new ShareClickListener());
        view.findViewById(R.id.qq).setOnClickListener(new ShareClickListener());
        view.findViewById(R.id.sina).setOnClickListener(new ShareClickListener());
        view.findViewById(R.id.circle).setOnClickListener(new ShareClickListener());
        view.findViewById(R.id.circle_hot).setOnClickListener(new ShareClickListener());
        view.findViewById(R.id.cancel_btn).setOnClickListener(new ShareClickListener());

        dialog.show();

    }


    private static class ShareClickListener implements View.OnClickListener {


        @Override
        public void onClick(View v) {
            Log.d("Custom", "Id:" + v.getId());

            switch (v.getId()) {

                case R.id.wechat:
                    shareTo(SHARE_MEDIA.WEIXIN);
                    break;
                case R.id.wechat_circle:
                    shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                case R.id.qq:
                    shareTo(SHARE_MEDIA.QQ);
                    break;
                case R.id.sina:
                    shareTo(SHARE_MEDIA.SINA);
                    break;
                case R.id.circle:
                    break;
                case R.id.circle_hot:
                    break;
                case R.id.cancel_btn:
                    dialog.dismiss();
                    break;
            }
        }

        private void shareTo(SHARE_MEDIA platform) {
            // Posts with whatever media and handlers were last set on umengService, which come
            // from the most recent share call.
            umengService.postShare(context, platform, new SocializeListeners.SnsPostListener() {

                @Override
                public void onStart() {
                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                    // Only eCode 200 counts as success, and any other code shows the failure
                    // toast. The dialog is dismissed in both cases.
                    if(eCode == 200){
                        Toast.makeText(context,"分享成功!" ,Toast.LENGTH_SHORT).show();
                        // Runs only for shares started with mFrom equal to TYPE_SUCCESS_CALLBACK
                        // and only after setCallback has supplied a listener.
                        if(mFrom == TYPE_SUCCESS_CALLBACK && shareCallback != null){
                            shareCallback.onSharSuccess();
                        }
                    } else{
                        Toast.makeText(context,"分享失败!" ,Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                }
            });
        }

    }


    /**
     * 准备分享
     */
    private static void prepareShare() {
        Log.i("ShareUtil======>url","URL:"+url);
        // The SDK's own toasts are turned off, and onComplete shows the result toasts instead.
        umengService.getConfig().closeToast();
        shareToWeixin();
        shareWebLink();
    }


    /**
     * 微信设置
     */
    private static void shareToWeixin() {
        // Two WeChat handlers are registered, the second with setToCircle(true) for Moments. Both
        // target url.
        UMWXHandler weixinHandler = new UMWXHandler(context, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        weixinHandler.setTargetUrl(url);
        weixinHandler.setRefreshTokenAvailable(true);
        weixinHandler.addToSocialSDK();

        UMWXHandler weixinCircleHandler = new UMWXHandler(context, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        weixinCircleHandler.setTargetUrl(url);
        weixinCircleHandler.setToCircle(true);

        weixinCircleHandler.addToSocialSDK();
    }

    /**
     * 分享到网站设置
     */
    private static void shareWebLink() {
        //分享到其他网站的链接
        SinaSsoHandler linkContent = new SinaSsoHandler();
        // A Sina single sign-on handler with the same target url is installed on the service
        // config, together with a fixed callback address.
        linkContent.setTargetUrl(url);

        umengService.getConfig().setSinaCallbackUrl("http://sns.whalecloud.com");
        umengService.getConfig().setSsoHandler(linkContent);
    }

    /**
     * 完成分享设置
     */
    private static void shareToPlatforms() {

        String imageUrl = null;

        // NOTICE and POST images go through buildFillUrl, and PRODUCT images through buildUrl,
        // each with 305 by 138. All other types use the fixed sharelogo.png under cdnBaseUrl.
        switch (type) {
            case TYPE_NOTICE:
                imageUrl = CdnImageLoader.buildFillUrl(shareEntity.getImagePath(), 305.0F, 138.0F);
                break;

            case TYPE_POST:
                imageUrl = CdnImageLoader.buildFillUrl(shareEntity.getImagePath(), 305.0F, 138.0F);
                break;
            case TYPE_PRODUCT:
                imageUrl = CdnImageLoader.buildUrl(shareEntity.getImagePath(), 305.0F, 138.0F);
                break;
            default://app分享
                imageUrl = ApiConfig.cdnBaseUrl.concat("/sharelogo.png");
                break;
        }

        //设置微信图文分享消息
        UMImage uMImage = new UMImage(context, imageUrl);
        // One UMImage is shared by the WeChat and Moments contents.
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(content);
        weixinContent.setTitle(title);
        weixinContent.setTargetUrl(url);
        //设置分享图片
        weixinContent.setShareImage(uMImage);
        umengService.setShareMedia(weixinContent);

        //设置微信朋友圈分享
        CircleShareContent circleShareContent = new CircleShareContent();
        circleShareContent.setShareContent(content);
        circleShareContent.setTitle(title);
        circleShareContent.setTargetUrl(url);
        //设置分享图片
        circleShareContent.setShareImage(uMImage);
        umengService.setShareMedia(circleShareContent);

        SinaShareContent sinaShareContent = new SinaShareContent();
        // The Sina text is the trimmed content followed directly by the link, with no separator;
        // for example, "Hello" becomes "Hello" + url.
        sinaShareContent.setShareContent(content + url);
        sinaShareContent.setTitle(title);
        sinaShareContent.setTargetUrl(url);
        umengService.setShareMedia(sinaShareContent);

    }


    /**
     * Stored statically and used only when a share started with mFrom equal to
     * TYPE_SUCCESS_CALLBACK succeeds. It stays set until it is replaced.
     */
    public static void setCallback(ShareSuccessListener callback) {
        shareCallback = callback;
    }
}
