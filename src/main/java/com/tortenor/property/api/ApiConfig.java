/*
 * Builds, once at class initialization, the endpoint and web-page addresses the app calls, by
 * joining nine values read through DensityUtils.getConfigValue with fixed path pieces. Outer-class
 * fields form page URLs as baseUrl + appHtmlSchema + a page path. Most nested classes form
 * endpoints as baseUrl + appBaseSchema + "/app/<module>?METHOD=" + a method name. MobileApi is
 * rooted at marketUrl and ErpApi at two ERP roots instead. The fields are final Strings that are
 * never reassigned, so after initialization callers only read them or call the three static
 * methods, which format from the same pieces.
 */
package com.tortenor.property.api;

import com.tortenor.property.RedSunApplication;
import com.tortenor.property.stats.DensityUtils;

/**
 * 接口配置
 *
 */

public class ApiConfig {



    /**
     * Read once from the APP_MARKET_URL key when ApiConfig initializes, with whatever
     * RedSunApplication.getInstance() returns at that moment; a later change to the config is not
     * seen. Only MobileApi builds on it.
     */
    public static final String marketUrl = DensityUtils.getConfigValue(RedSunApplication.getInstance(),"APP_MARKET_URL");



    /**
     * Root of the page URLs, of the METHOD-style endpoints, of captchaUrl and of homeUrl(). The
     * joins use String.concat, which throws NullPointerException on a null receiver or argument. A
     * null lookup result here would therefore fail the class initializer, and Java reports that as
     * ExceptionInInitializerError on first access. No separator is ever inserted between joined
     * pieces.
     */
    public static final String baseUrl = DensityUtils.getConfigValue(RedSunApplication.getInstance(),"APP_BASE_URL");
    
    /**
     * Used only as the argument that fills %s in ossBucketUrl, where it becomes the first label of
     * the host.
     */
    public static final String ossBucket = DensityUtils.getConfigValue(RedSunApplication.getInstance(),"OSS_BUCKET");
    
    /**
     * Goes into the format pattern of ossBucketUrl rather than into its arguments.
     */
    public static final String ossBaseUrl = DensityUtils.getConfigValue(RedSunApplication.getInstance(),"OSS_BASE_URL");
    
    public static final String cdnBaseUrl = DensityUtils.getConfigValue(RedSunApplication.getInstance(),"CDN_BASE_URL");

    public static final String ossBucketUrl = String.format("http://%s.".concat(ossBaseUrl).concat("/"), ossBucket);

    /**
     * Private segment placed between baseUrl and each nested class's "/app/<module>?METHOD=" path.
     * Nested classes can read it because they are members of ApiConfig. The .html pages use
     * appHtmlSchema instead, and captchaUrl uses neither.
     */
    private static final String appBaseSchema = DensityUtils.getConfigValue(RedSunApplication.getInstance(),"APP_BASE_SCHEMA");

    /**
     * Segment for the web pages. The .html pages, lotteryUrl, prodUrl, productUrl() and
     * htmlBaseUrl() are all baseUrl + appHtmlSchema + a suffix, so changing this key moves all of
     * them together.
     */
    private static final String appHtmlSchema = DensityUtils.getConfigValue(RedSunApplication.getInstance(),"APP_HTML_SCHEMA");



    /**
     * With baseUrl "B" and appHtmlSchema "S", this gives "BS/agreement/live.html". No slash is
     * added between the two config values, so any separator has to be part of the configured
     * strings themselves. The page constants below follow the same pattern and differ only in the
     * suffix.
     */
    public static final String liveAgreementUrl = baseUrl.concat(appHtmlSchema).concat("/agreement/live.html");

    public static final String questionUrl = baseUrl.concat(appHtmlSchema).concat("/question.html");

    public static final String pointProdListUrl = baseUrl.concat(appHtmlSchema).concat("/pointProdList.html");

    /**
     * Same page root as the neighbouring pages, but the suffix ends in .do rather than .html.
     */
    public static final String lotteryUrl = baseUrl.concat(appHtmlSchema).concat("/lottery.do");

    public static final String pointInfoUrl = baseUrl.concat(appHtmlSchema).concat("/pointInfo.html");

    public static final String memberInterestUrl = baseUrl.concat(appHtmlSchema).concat("/memberinterest.html");//会员权益

    /**
     * Joins baseUrl, appHtmlSchema and "/prod.html?prodId=%s" into a format pattern, then fills %s
     * with prodId as given, without URL encoding. For prodId "42" with roots "B" and "S", the
     * result is "BS/prod.html?prodId=42". A null prodId yields the text "null" in the query. Both
     * config values sit inside the pattern, so a % in either would be read as a format specifier.
     */
    public static String productUrl(String prodId){
        return String.format(baseUrl.concat(appHtmlSchema).concat("/prod.html?prodId=%s"),prodId);
    }

    /**
     * Passes baseUrl + appHtmlSchema through String.format with no arguments. The result equals
     * the plain join while neither value contains %. A "%%" would collapse to "%", and a lone "%s"
     * would throw MissingFormatArgumentException. The page constants are this string plus a page
     * path.
     */
    public static String htmlBaseUrl(){
        return String.format(baseUrl.concat(appHtmlSchema));
    }

    public static final String houseTypeUrl = baseUrl.concat(appHtmlSchema).concat("/houseType.html");//户型

    /**
     * The coupon pages share a "/coupon/" folder under the same page root, so the three constants
     * here move together when appHtmlSchema changes.
     */
    public static final String MY_TICKET = baseUrl.concat(appHtmlSchema).concat("/coupon/mycoupon.html");
    public static final String myLoseEfficacyCouponUrl = baseUrl.concat(appHtmlSchema).concat("/coupon/myLoseEfficacyCoupon.html");//我的失效优惠券
    public static final String couponCenterUrl = baseUrl.concat(appHtmlSchema).concat("/coupon/couponCenter.html");

    public static final String noticeUrl = baseUrl.concat(appHtmlSchema).concat("/notice.html");

    public static final String ambitusUrl = baseUrl.concat(appHtmlSchema).concat("/ambitus.html");

    public static final String groupPostUrl = baseUrl.concat(appHtmlSchema).concat("/groupPost.html");
    
    //首页接口
    public static class HomeApi {

        /**
         * The nested classes repeat one scheme: a private prefix appBaseSchema +
         * "/app/<module>?METHOD=", then baseUrl + prefix + method name. Here homePageBannerUrl
         * becomes baseUrl + appBaseSchema + "/app/home?METHOD=homepagebannerapi". The prefix is
         * built when HomeApi itself initializes, on first access to one of its fields. That access
         * first completes ApiConfig's initialization, because baseUrl and appBaseSchema are not
         * compile-time constants and so are not inlined.
         */
        private static final String methodPrefix = appBaseSchema.concat("/app/home?METHOD=");
        
        public static final String homePageBannerUrl = baseUrl.concat(methodPrefix).concat("homepagebannerapi");
        
        public static final String homePageModuleUrl = baseUrl.concat(methodPrefix).concat("homepagemoduleapi");
        
        public static final String homePageCommunityUrl = baseUrl.concat(methodPrefix).concat("homepagecommunityapi");
        
        public static final String homePageTopUrl = baseUrl.concat(methodPrefix).concat("homepagetopapi");
        
        public static final String tabIconListUrl = baseUrl.concat(methodPrefix).concat("tabiconlistapi");
        
        public static final String moduleAttachListUrl = baseUrl.concat(methodPrefix).concat("moduleattachlistapi");
        
        public static final String getDefaultCommunityUrl = baseUrl.concat(methodPrefix).concat("getdefaultcommunityapi");
        
    }
    
    //消息接口
    public static class MessageApi {

        /**
         * Module "message". The method name after METHOD= is the only part that differs between
         * the four endpoints of this class.
         */
        private static final String methodPrefix = appBaseSchema.concat("/app/message?METHOD=");
        
        public static final String messageTypeNumUrl = baseUrl.concat(methodPrefix).concat("messagetypenumapi");
        
        public static final String messageTypeListUrl = baseUrl.concat(methodPrefix).concat("messagetypelistapi");
        
        public static final String messageCleanNumUrl = baseUrl.concat(methodPrefix).concat("messagecleannumapi");
        
        public static final String searchUserListUrl = baseUrl.concat(methodPrefix).concat("searchuserlistapi");
        
    }
    //我的接口
    public static class MineApi {

        /**
         * Module "mine". Its community-binding endpoints sit under this module rather than under a
         * community module, so they change with this prefix.
         */
        private static final String methodPrefix = appBaseSchema.concat("/app/mine?METHOD=");
        
        public static final String advertisementUrl = baseUrl.concat(methodPrefix).concat("advertisementapi");
        
        public static final String mineHomepageUrl = baseUrl.concat(methodPrefix).concat("minehomepageapi");
        
        public static final String mineModifyUrl = baseUrl.concat(methodPrefix).concat("minemodifyapi");
        
        public static final String minePhoneModifyUrl = baseUrl.concat(methodPrefix).concat("minephonemodifyapi");
        
        public static final String communityRelieveBoundUrl = baseUrl.concat(methodPrefix).concat("communityrelieveboundapi");
        
        public static final String communityBoundListUrl = baseUrl.concat(methodPrefix).concat("communityboundlistapi");
        
        public static final String communityCodeBoundUrl = baseUrl.concat(methodPrefix).concat("communitycodeboundapi");
        
        public static final String communityCerBoundUrl = baseUrl.concat(methodPrefix).concat("communitycerboundapi");

        public static final String mineCircleUrl = baseUrl.concat(methodPrefix).concat("minecircleapi");
        
        public static final String mineCircleDeleteUrl = baseUrl.concat(methodPrefix).concat("minecircledeleteapi");
        
        public static final String mineCommentDeleteUrl = baseUrl.concat(methodPrefix).concat("minecommentdeleteapi");
        
        public static final String mineCommentUrl = baseUrl.concat(methodPrefix).concat("minecommentapi");
        
        public static final String mineBillUrl = baseUrl.concat(methodPrefix).concat("minebillapi");
        
        public static final String mineLotteryListUrl = baseUrl.concat(methodPrefix).concat("minelotterylistapi");
        
        public static final String mineAttentionListUrl = baseUrl.concat(methodPrefix).concat("mineattentionlistapi");
        
        public static final String mineAttentionUrl = baseUrl.concat(methodPrefix).concat("mineattentionapi");
        
        public static final String mineIntegralListUrl = baseUrl.concat(methodPrefix).concat("mineintegrallistapi");
        
        public static final String mineBalanceRoleUrl = baseUrl.concat(methodPrefix).concat("minebalanceroleapi");
        
    }
    
    //宝贝
    public static class ShopApi {

        /**
         * Module "shop". The method names are lowercase and end in "api", joined verbatim after
         * METHOD=.
         */
        private static final String methodPrefix = appBaseSchema.concat("/app/shop?METHOD=");
        
        public static final String shopListUrl = baseUrl.concat(methodPrefix).concat("shoplistapi");
        
        public static final String shopDetailUrl = baseUrl.concat(methodPrefix).concat("shopdetailapi");
        
        public static final String shopHistoryListUrl = baseUrl.concat(methodPrefix).concat("shophistorylistapi");
        
        public static final String shopOrderSubmitUrl = baseUrl.concat(methodPrefix).concat("shopordersubmitapi");
        
        public static final String shopCommentUrl = baseUrl.concat(methodPrefix).concat("shopcommentapi");
        
        public static final String shopSendCommentUrl = baseUrl.concat(methodPrefix).concat("shopsendcommentapi");
        
    }
    
  //积分商城
    public static class IntegralShopApi {

        /**
         * Mirrors ShopApi's list, detail, history, comment and send-comment methods, with
         * "integralshop" in both path and method names. It also has exchange, type and send-sure
         * entries. The two classes share no strings, so editing one does not affect the other.
         */
        private static final String methodPrefix = appBaseSchema.concat("/app/integralshop?METHOD=");
        
        public static final String integralShopListUrl = baseUrl.concat(methodPrefix).concat("integralshoplistapi");
        
        public static final String integralShopDetailUrl = baseUrl.concat(methodPrefix).concat("integralshopdetailapi");
        
        public static final String integralShopHistoryListUrl = baseUrl.concat(methodPrefix).concat("integralshophistorylistapi");
        
        public static final String integralShopExchangeUrl = baseUrl.concat(methodPrefix).concat("integralshopexchangeapi");
        
        public static final String integralShopCommentUrl = baseUrl.concat(methodPrefix).concat("integralshopcommentapi");
        
        public static final String integralShopSendCommentUrl = baseUrl.concat(methodPrefix).concat("integralshopsendcommentapi");
        
        public static final String integralShopTypeUrl = baseUrl.concat(methodPrefix).concat("integralshoptypeapi");
        
        public static final String integralShopSendSureUrl = baseUrl.concat(methodPrefix).concat("integralshopsendsureapi");
    }
    
    //家政管家
    public static class ButlerApi {

        /**
         * Module "butler". MarketingApi builds further butler-module endpoints from its own copy
         * of this prefix, so they are not listed here.
         */
        private static final String methodPrefix = appBaseSchema.concat("/app/butler?METHOD=");
        
        public static final String butlerListUrl = baseUrl.concat(methodPrefix).concat("butlerlistapi");
        
        public static final String butlerDetailUrl = baseUrl.concat(methodPrefix).concat("butlerdetailapi");
        
        public static final String butlerCommentUrl = baseUrl.concat(methodPrefix).concat("butlercommentapi");
        
        public static final String butlerSendCommentUrl = baseUrl.concat(methodPrefix).concat("butlersendcommentapi");
        
        public static final String butlerSendReplyUrl = baseUrl.concat(methodPrefix).concat("butlersendreplyapi");
    }
    
    //物业缴费
    public static class PropertyApi {

        /**
         * Module "property". Two of its method names end in "2" and are distinct endpoints, not
         * aliases of the unsuffixed ones.
         */
        private static final String methodPrefix = appBaseSchema.concat("/app/property?METHOD=");
        
        public static final String propertyPayListUrl = baseUrl.concat(methodPrefix).concat("propertypaylistapi");
        
        public static final String propertyPayBuildUrl = baseUrl.concat(methodPrefix).concat("propertypaybuildapi");
        
        public static final String propertyPaymentUrl = baseUrl.concat(methodPrefix).concat("propertypaymentapi");
        
        public static final String propertyPayResultUrl = baseUrl.concat(methodPrefix).concat("propertypayresultapi");
        
        public static final String propertyPayIntegralListUrl = baseUrl.concat(methodPrefix).concat("propertypayintegrallistapi");
        
        /**
         * Method name "propertypayintegrallistapi2" differs from the one above only by the
         * trailing "2", so the two constants reach different endpoints.
         */
        public static final String propertyPayIntegralListUrl2 = baseUrl.concat(methodPrefix).concat("propertypayintegrallistapi2");
        
        public static final String propertyPayHistoryUrl = baseUrl.concat(methodPrefix).concat("propertypayhistoryapi");
        
        public static final String propertyValidateUrl = baseUrl.concat(methodPrefix).concat("propertyvalidateapi");

        /**
         * Likewise a separate endpoint from propertyPaymentUrl, distinguished only by the "2" at
         * the end of the method name.
         */
        public static final String propertyPaymentUrl2 = baseUrl.concat(methodPrefix).concat("propertypaymentapi2");

        public static final String propertyPrepayConfigUrl = baseUrl.concat(methodPrefix).concat("propertyprepayconfigapi");//预存配置接口

        public static final String propertyFeeConfigUrl = baseUrl.concat(methodPrefix).concat("propertyfeeconfigapi");//物管费配置接口

        public static final String erpPropertyAndPrepayConfigUrl = baseUrl.concat(methodPrefix).concat("erppropertyandprepayconfigapi");//物管费与预存接口
    }
    
    //便民电话
    public static class ConvenienceApi {

        /**
         * Module "convenience", with list, tel, detail, comment, reply and type methods joined the
         * same way.
         */
        private static final String methodPrefix = appBaseSchema.concat("/app/convenience?METHOD=");
        
        public static final String convenienceListUrl = baseUrl.concat(methodPrefix).concat("conveniencelistapi");
        
        public static final String convenienceTelUrl = baseUrl.concat(methodPrefix).concat("conveniencetelapi");
        
        public static final String convenienceDetailUrl = baseUrl.concat(methodPrefix).concat("conveniencedetailapi");
        
        public static final String convenienceCommentUrl = baseUrl.concat(methodPrefix).concat("conveniencecommentapi");
        
        public static final String convenienceSendCommentUrl = baseUrl.concat(methodPrefix).concat("conveniencesendcommentapi");
        
        public static final String convenienceSendReplyUrl = baseUrl.concat(methodPrefix).concat("conveniencesendreplyapi");
        
        public static final String convenienceTypeUrl = baseUrl.concat(methodPrefix).concat("conveniencetypeapi");
        
    }
    
    //物管发起申请
    public static class SegiRepairApi {

        /**
         * Uses the same five method names as RepairApi but under module "segirepair". The URLs
         * differ only in that path segment, so the class a caller picks decides which module is
         * hit.
         */
        private static final String methodPrefix = appBaseSchema.concat("/app/segirepair?METHOD=");
        
        public static final String checkAppraiseRepairUrl = baseUrl.concat(methodPrefix).concat("checkappraiserepairapi");
        
        public static final String repairDetailUrl = baseUrl.concat(methodPrefix).concat("repairdetailapi");
        
        public static final String repairSendCommentUrl = baseUrl.concat(methodPrefix).concat("repairsendcommentapi");
        
        public static final String repairListUrl = baseUrl.concat(methodPrefix).concat("repairlistapi");
        
        public static final String repairAddUrl = baseUrl.concat(methodPrefix).concat("repairaddapi");
    }
    
    //报修申请
    public static class RepairApi {

        /**
         * Module "repair". Its method names match SegiRepairApi's one for one, though the fields
         * are declared in a different order.
         */
        private static final String methodPrefix = appBaseSchema.concat("/app/repair?METHOD=");
        
        public static final String repairListUrl = baseUrl.concat(methodPrefix).concat("repairlistapi");
        
        public static final String checkAppraiseRepairUrl = baseUrl.concat(methodPrefix).concat("checkappraiserepairapi");
        
        public static final String repairDetailUrl = baseUrl.concat(methodPrefix).concat("repairdetailapi");
        
        public static final String repairSendCommentUrl = baseUrl.concat(methodPrefix).concat("repairsendcommentapi");
        
        public static final String repairAddUrl = baseUrl.concat(methodPrefix).concat("repairaddapi");
        
    }
    
    //通知社区新鲜事接口
    public static class CommunityToNewApi {

        /**
         * Module "communitytonew". The method names repeat the module name as a prefix before
         * list, type list, detail, comment list and comment publish.
         */
        private static final String methodPrefix = appBaseSchema.concat("/app/communitytonew?METHOD=");
        
        public static final String communityToNewListUrl = baseUrl.concat(methodPrefix).concat("communitytonewlistapi");
        
        public static final String communityToNewTypeListUrl = baseUrl.concat(methodPrefix).concat("communitytonewtypelistapi");
        
        public static final String communityToNewDetailUrl = baseUrl.concat(methodPrefix).concat("communitytonewdetailapi");
        
        public static final String communityToNewCommentListUrl = baseUrl.concat(methodPrefix).concat("communitytonewcommentlistapi");
        
        public static final String communityToNewCommentPublishUrl = baseUrl.concat(methodPrefix).concat("communitytonewcommentpublishapi");
    }
    
  //通知接口
    public static class NoticeApi {

        /**
         * Module "notice". isnewnoticeapi is the only entry here not built on the notice
         * list/detail/comment pattern.
         */
        private static final String methodPrefix = appBaseSchema.concat("/app/notice?METHOD=");
        
        public static final String noticeListUrl = baseUrl.concat(methodPrefix).concat("noticelistapi");
        
        public static final String noticeDetailUrl = baseUrl.concat(methodPrefix).concat("noticedetailapi");
        
        public static final String noticeCommentUrl = baseUrl.concat(methodPrefix).concat("noticecommentapi");
        
        public static final String noticeSendCommentUrl = baseUrl.concat(methodPrefix).concat("noticesendcommentapi");
        
        public static final String noticeSendReplyUrl = baseUrl.concat(methodPrefix).concat("noticesendreplyapi");
        
        public static final String isNewNoticeUrl = baseUrl.concat(methodPrefix).concat("isnewnoticeapi");
        
    }
    
  //房屋租售
    public static class HouseRentalApi {

        /**
         * Module "houserental". houserecommendlistapi shares this prefix although its name drops
         * "rental".
         */
        private static final String methodPrefix = appBaseSchema.concat("/app/houserental?METHOD=");
        
        public static final String houseRentalSaveUrl = baseUrl.concat(methodPrefix).concat("houserentalsaveapi");
        
        public static final String houseRentalListDetailUrl = baseUrl.concat(methodPrefix).concat("houserentallistdetailapi");
        
        public static final String houseRentalDeleteUrl = baseUrl.concat(methodPrefix).concat("houserentaldeleteapi");
        
        public static final String houseRecommendListUrl = baseUrl.concat(methodPrefix).concat("houserecommendlistapi");
    }
    
    //门锁
    public static class OpenDoorApi {

        /**
         * Method names are appended verbatim, and not all end in "api" (getkeybyuserid here,
         * getrecorddetail below), so each must be copied exactly.
         */
        private static final String methodPrefix = appBaseSchema.concat("/app/opendoor?METHOD=");
        
        public static final String getKeyByUserIdUrl = baseUrl.concat(methodPrefix).concat("getkeybyuserid");
    }
    
    //房屋验收
    public static class CheckHouseApi {

        /**
         * Module "checkhouse", with a single endpoint whose method name has no "api" suffix.
         */
        private static final String methodPrefix = appBaseSchema.concat("/app/checkhouse?METHOD=");

        public static final String getRecordDetailUrl = baseUrl.concat(methodPrefix).concat("getrecorddetail");
    }
    
    //设置
    public static class SettingApi {

        /**
         * Module "setting". The method string for settingVersionUrl is "settingversioneapi"
         * exactly as written, so the field name does not spell it.
         */
        private static final String methodPrefix = appBaseSchema.concat("/app/setting?METHOD=");

        public static final String settingVersionUrl = baseUrl.concat(methodPrefix).concat("settingversioneapi");
        
        public static final String settingFeedbackUrl = baseUrl.concat(methodPrefix).concat("settingfeedbackapi");
        
        public static final String settingQuestionUrl = baseUrl.concat(methodPrefix).concat("settingquestionapi");
        
        public static final String settingCancelUrl = baseUrl.concat(methodPrefix).concat("settingcancelapi");
        
        public static final String settingPushUrl = baseUrl.concat(methodPrefix).concat("settingpushapi");
        
    }
    
  //邻里圈
    public static class CircleApi {

        /**
         * Module "circle". Share has two endpoints, circleshareapi and circleinshareapi, which are
         * distinct constants.
         */
        private static final String methodPrefix = appBaseSchema.concat("/app/circle?METHOD=");
        
        public static final String circleListUrl = baseUrl.concat(methodPrefix).concat("circlelistapi");
        
        public static final String circlePublishUrl = baseUrl.concat(methodPrefix).concat("circlepublishapi");
        
        public static final String circleTypeUrl = baseUrl.concat(methodPrefix).concat("circletypeapi");
        
        public static final String circleDetailUrl = baseUrl.concat(methodPrefix).concat("circledetailapi");
        
        public static final String circlePraiseUrl = baseUrl.concat(methodPrefix).concat("circlepraiseapi");
        
        public static final String circleShareUrl = baseUrl.concat(methodPrefix).concat("circleshareapi");
        
        public static final String circleCommentUrl = baseUrl.concat(methodPrefix).concat("circlecommentapi");
        
        public static final String circleSendCommentUrl = baseUrl.concat(methodPrefix).concat("circlesendcommentapi");
        
        public static final String circleSendReplyUrl = baseUrl.concat(methodPrefix).concat("circlesendreplyapi");
        
        public static final String personalHomepageUrl = baseUrl.concat(methodPrefix).concat("personalhomepageapi");
        
        public static final String personalCircleListUrl = baseUrl.concat(methodPrefix).concat("personalcirclelistapi");
        
        public static final String circleInShareUrl = baseUrl.concat(methodPrefix).concat("circleinshareapi");
    }
    
  //交房记录
    public static class DeliverHouseApi {

        /**
         * Module "deliverhouse". It is separate from DeliverApi's "deliver" module even though
         * both names start the same way.
         */
        private static final String methodPrefix = appBaseSchema.concat("/app/deliverhouse?METHOD=");
        
        public static final String recordListUrl = baseUrl.concat(methodPrefix).concat("recordlistapi");
        
        public static final String recordDetailUrl = baseUrl.concat(methodPrefix).concat("recorddetailapi");
        
        public static final String recordSubmitUrl = baseUrl.concat(methodPrefix).concat("recordsubmitapi");
    }
    
  //交付
    public static class DeliverApi {

        /**
         * Module "deliver". MarketingApi.ownerInfoSubmitUrl is built from the same pieces and
         * holds an equal string, but it is a separate constant.
         */
        private static final String methodPrefix = appBaseSchema.concat("/app/deliver?METHOD=");
        
        public static final String deliverProcessDetailUrl = baseUrl.concat(methodPrefix).concat("deliverprocessdetailapi");
        
        public static final String ownerInfoSubmitUrl = baseUrl.concat(methodPrefix).concat("ownerinfosubmit");
    }
    
    
    //停车缴费
    public static class ParkApi {

        /**
         * Module "park", with a single method named "paymentapi".
         */
        private static final String methodPrefix = appBaseSchema.concat("/app/park?METHOD=");
        
        public static final String paymentUrl = baseUrl.concat(methodPrefix).concat("paymentapi");
        
    }
    
    
  //收楼百科
    public static class ReceiveBuildWikiApi {

        /**
         * Module "receivebuildwiki", with a list and a detail method.
         */
        private static final String methodPrefix = appBaseSchema.concat("/app/receivebuildwiki?METHOD=");
        
        public static final String receiveBuildWikiListUrl = baseUrl.concat(methodPrefix).concat("receivebuildwikilistapi");
        
        public static final String receiveBuildWikiDetailUrl = baseUrl.concat(methodPrefix).concat("receivebuildwikidetailapi");
        
    }
    
    //问卷调查
    public static class QuestionnaireApi {

        /**
         * The method is "geturlapi", which is why the field name reads getUrlUrl.
         */
        private static final String methodPrefix = appBaseSchema.concat("/app/questionnaire?METHOD=");
        
        public static final String getUrlUrl = baseUrl.concat(methodPrefix).concat("geturlapi");
        
    }
    
  //问卷调查
    public static class OlInvestigationApi {

        /**
         * Unlike the other modules, the path segment and method names keep mixed case
         * ("olInvestigation"), and they are joined exactly as written.
         */
        private static final String methodPrefix = appBaseSchema.concat("/app/olInvestigation?METHOD=");
        
        public static final String olInvestigationListUrl = baseUrl.concat(methodPrefix).concat("olInvestigationlistapi");
        
        public static final String olInvestigationDetailUrl = baseUrl.concat(methodPrefix).concat("olInvestigationdetailapi");
        
    }
    
    
    /**
     * productUrl() produces this same string followed by "?prodId=" and the id. This constant
     * carries no query.
     */
    public static final String prodUrl = baseUrl.concat(appHtmlSchema).concat("/prod.html");

    //楼盘接口
    public static class BuildingProjectApi {

        /**
         * Module "buildingproject". recommendsubmit and recommendlist carry no "api" suffix.
         */
        private static final String methodPrefix = appBaseSchema.concat("/app/buildingproject?METHOD=");
        
        public static final String buildingProjectListUrl = baseUrl.concat(methodPrefix).concat("buildingprojectlistapi");
        
        public static final String buildingProjectDetailUrl = baseUrl.concat(methodPrefix).concat("buildingprojectdetailapi");
        
        public static final String buildingProjectDynamicListUrl = baseUrl.concat(methodPrefix).concat("buildingprojectdynamiclistapi");
        
        public static final String buildingProjectPlanListUrl = baseUrl.concat(methodPrefix).concat("buildingprojectplanlistapi");
        
        public static final String buildingProjectHouseTypeListUrl = baseUrl.concat(methodPrefix).concat("buildingprojecthousetypelistapi");
        
        /**
         * MarketingApi.recommendSubmitUrl is built from the same three pieces and holds an equal
         * string. They are two constants, so changing one leaves the other as it was.
         */
        public static final String recommendSubmitUrl = baseUrl.concat(methodPrefix).concat("recommendsubmit");
        
        public static final String recommendListUrl = baseUrl.concat(methodPrefix).concat("recommendlist");

    }
    
  //报名或参与接口
    public static class MarketingApi {
        /**
         * This class joins prefixes from four modules: marketing, buildingproject, butler and
         * deliver. Each prefix is declared above its first use because Java rejects reading a
         * static field by simple name before its declaration in an initializer.
         */
        private static final String marketingPrefix = appBaseSchema.concat("/app/marketing?METHOD=");
        private static final String buildingProjectPrefix = appBaseSchema.concat("/app/buildingproject?METHOD=");
        
        public static final String activitySignupUrl = baseUrl.concat(marketingPrefix).concat("activitysignup");
        
        private static final String butlerPrefix = appBaseSchema.concat("/app/butler?METHOD=");
        /**
         * The consultant endpoints live under the butler module although ButlerApi does not list
         * them. Changing ButlerApi's prefix therefore does not move these three.
         */
        public static final String consultantDetailUrl = baseUrl.concat(butlerPrefix).concat("consultantdetailapi");
        public static final String consultantCommentUrl = baseUrl.concat(butlerPrefix).concat("consultantcommentapi");
        public static final String consultantSendCommentUrl = baseUrl.concat(butlerPrefix).concat("consultantsendcommentapi");
        
        private static final String buildingProjectPath = appBaseSchema.concat("/app/buildingproject?METHOD=");
        /**
         * Equal in value to BuildingProjectApi.recommendSubmitUrl, since both join baseUrl,
         * appBaseSchema, "/app/buildingproject?METHOD=" and "recommendsubmit".
         */
        public static final String recommendSubmitUrl = baseUrl.concat(buildingProjectPath).concat("recommendsubmit");
        
        private static final String deliverPrefix = appBaseSchema.concat("/app/deliver?METHOD=");
        /**
         * Equal in value to DeliverApi.ownerInfoSubmitUrl, built from the same deliver-module
         * pieces.
         */
        public static final String ownerInfoSubmitUrl = baseUrl.concat(deliverPrefix).concat("ownerinfosubmit");
        

        /**
         * activityListUrl and activityDetailUrl use the same method names as CommunityActivityApi
         * but under module "marketing", so the two pairs reach different URLs.
         */
        public static final String activityListUrl = baseUrl.concat(marketingPrefix).concat("activitylistapi");
        
        public static final String activityDetailUrl = baseUrl.concat(marketingPrefix).concat("activitydetailapi");
        
        public static final String registerUserListUrl = baseUrl.concat(marketingPrefix).concat("registeruserlistapi");
        
        public static final String commentListUrl = baseUrl.concat(marketingPrefix).concat("commentlistapi");
        
        public static final String sendCommentUrl = baseUrl.concat(marketingPrefix).concat("sendcommentapi");
        
    }
    
  //往期回顾接口
    public static class CommunityActivityApi {
        /**
         * Module "communityactivity". Its activitylistapi and activitydetailapi differ from
         * MarketingApi's only by module.
         */
        private static final String methodPrefix = appBaseSchema.concat("/app/communityactivity?METHOD=");
        
        public static final String activityListUrl = baseUrl.concat(methodPrefix).concat("activitylistapi");
        
        public static final String activityDetailUrl = baseUrl.concat(methodPrefix).concat("activitydetailapi");
        
        public static final String activityCommentUrl = baseUrl.concat(methodPrefix).concat("activitycommentapi");
        
        public static final String activityCommentListUrl = baseUrl.concat(methodPrefix).concat("activitycommentlistapi");
    }
    
  //点击统计接口
    public static class StatisticsApi {
        /**
         * Module "statistics". Its three click methods have no "api" suffix.
         */
        private static final String methodPrefix = appBaseSchema.concat("/app/statistics?METHOD=");
        
        public static final String bannerClickUrl = baseUrl.concat(methodPrefix).concat("bannerclick");
        public static final String homeMiddleClickUrl = baseUrl.concat(methodPrefix).concat("homemiddleclick");
        public static final String moduleClickUrl = baseUrl.concat(methodPrefix).concat("moduleclick");
        
    }
    
    //旅游及直播接口
    public static class TourLiveApi {
        /**
         * Module "tourlive", with tour, order, payment, refund and live-post methods. The names
         * mix "tour", "tourlive" and "live" prefixes, so match on the exact string.
         */
        private static final String methodPrefix = appBaseSchema.concat("/app/tourlive?METHOD=");
        
        public static final String tourListUrl = baseUrl.concat(methodPrefix).concat("tourlistapi");
        
        public static final String tourOrderListUrl = baseUrl.concat(methodPrefix).concat("tourorderlistapi");
        
        public static final String tourOrderDetailUrl = baseUrl.concat(methodPrefix).concat("tourorderdetailapi");
        
        public static final String applyRefundUrl = baseUrl.concat(methodPrefix).concat("applyrefundapi");
        
        public static final String tourAgreementListUrl = baseUrl.concat(methodPrefix).concat("touragreementlistapi");
        
        public static final String tourDetailUrl = baseUrl.concat(methodPrefix).concat("tourdetailapi");
        
        public static final String tourJoinUrl = baseUrl.concat(methodPrefix).concat("tourjoinapi");
        
        public static final String tourOrderPayAgainUrl = baseUrl.concat(methodPrefix).concat("tourorderpayagainapi");
        
        public static final String tourOrderPayUrl = baseUrl.concat(methodPrefix).concat("tourorderpayapi");
        
        public static final String finishPayUrl = baseUrl.concat(methodPrefix).concat("finishpayapi");
        
        public static final String tourLiveInfoUrl = baseUrl.concat(methodPrefix).concat("tourliveinfoapi");
        
        public static final String tourLivePostListUrl = baseUrl.concat(methodPrefix).concat("tourlivepostlistapi");
        
        public static final String tourLivePraiseUrl = baseUrl.concat(methodPrefix).concat("tourlivepraiseapi");
        
        public static final String tourLiveReplyCommentUrl = baseUrl.concat(methodPrefix).concat("tourlivereplycommentapi");
        
        public static final String liveCommentListUrl = baseUrl.concat(methodPrefix).concat("livecommentlistapi");
        
        public static final String tourLiveDetailUrl = baseUrl.concat(methodPrefix).concat("tourlivedetailapi");
        
        public static final String tourLiveCommentUrl = baseUrl.concat(methodPrefix).concat("tourlivecommentapi");
        
        public static final String tourCommentUrl = baseUrl.concat(methodPrefix).concat("tourcommentapi");
        
        public static final String tourLiveAddUrl = baseUrl.concat(methodPrefix).concat("tourliveaddapi");

        public static final String tourLiveDeleteUrl = baseUrl.concat(methodPrefix).concat("tourlivedeleteapi");
        
        public static final String cancelTourOrderUrl = baseUrl.concat(methodPrefix).concat("canceltourorderapi");
        
    }
    
    //加密
    public static class EncryptApi {

        /**
         * The field name ends in Api rather than Url, but it holds a full URL built the same way
         * as its neighbours.
         */
        private static final String methodPrefix = appBaseSchema.concat("/app/encrypt?METHOD=");
        
        public static final String privateEncryptDataApi = baseUrl.concat(methodPrefix).concat("privateencryptdataapi");
        
    }

    //商城（基于 APP_MARKET_URL）
    public static class MobileApi {

        private static final String mobilePath = "/mobile";

        /**
         * Rooted at marketUrl rather than baseUrl, and joined from plain path segments rather than
         * a METHOD parameter. With marketUrl "M", indexSlideUrl is "M/mobile/index_slide".
         */
        public static final String mobileBaseUrl = marketUrl.concat("/mobile");

        /**
         * Entries ending in "?" expect the caller to append a query string directly after them.
         * userLoginQueryUrl and userLoginUrl name the same path and differ only by that trailing
         * "?".
         */
        public static final String userLoginQueryUrl = mobileBaseUrl.concat("/user_login?");
        public static final String indexSlideUrl = mobileBaseUrl.concat("/index_slide");
        public static final String indexRecommendUrl = mobileBaseUrl.concat("/index_recommend");
        public static final String recommendListUrl = mobileBaseUrl.concat("/recommend_list");
        public static final String userLikeUrl = mobileBaseUrl.concat("/user_like");
        public static final String getUserLikeUrl = mobileBaseUrl.concat("/get_user_like");
        public static final String checkActivityGoodsUrl = mobileBaseUrl.concat("/goods/checkActivityGoods");
        public static final String couponCenterOffUrl = mobileBaseUrl.concat("/couponCenterOff");
        public static final String showRecommendUrl = mobileBaseUrl.concat("/showRecommend");
        public static final String buyerRefundSaveUrl = mobileBaseUrl.concat("/buyer/buyer_refund_save");
        public static final String watchRefundLogUrl = mobileBaseUrl.concat("/buyer/watch_refundLog");
        public static final String toAppealUrl = mobileBaseUrl.concat("/buyer/toAppeal");
        public static final String getClassUrl = mobileBaseUrl.concat("/get_class");
        public static final String indexGroupUrl = mobileBaseUrl.concat("/index_group");
        public static final String showCategoriesUrl = mobileBaseUrl.concat("/showCategories");
        /**
         * The goods, store_class, coupon, buyer, evaluate, help and express sub-paths sit under
         * the same mobile root. Each entry is one fixed string, with no shared sub-prefix
         * constant.
         */
        public static final String listGoodsByParamsUrl = mobileBaseUrl.concat("/goods/listGoodsByParams?");
        public static final String queryGoodsListUrl = mobileBaseUrl.concat("/goods/queryGoodsList?");
        public static final String searchGoodsByParamsUrl = mobileBaseUrl.concat("/goods/searchGoodsByParams?");
        public static final String searchStoreByParamsUrl = mobileBaseUrl.concat("/store_class/searchStoreByParams?");
        public static final String queryGoodsBySpecUrl = mobileBaseUrl.concat("/seller/queryGoodsBySpec?");
        public static final String storeClassifyUrl = mobileBaseUrl.concat("/store_class/store_classify?");
        public static final String getCouponByStoreIdUrl = mobileBaseUrl.concat("/coupon/getCouponByStoreId?");
        public static final String couponCenterListUrl = mobileBaseUrl.concat("/coupon/coupon_center?");
        public static final String getStoreHotGoodsUrl = mobileBaseUrl.concat("/store_class/getStoreHotGoods?");
        public static final String getStoreUserLikeGoodsUrl = mobileBaseUrl.concat("/store_class/getStoreUserLikeGoods?");
        public static final String receiveStoreCouponUrl = mobileBaseUrl.concat("/coupon/reciveStoreCoupon?");
        public static final String getScreenInfoUrl = mobileBaseUrl.concat("/goods/getScreenInfo?");
        public static final String categoryDetailsUrl = mobileBaseUrl.concat("/goods/category_details?");
        public static final String getSkuPriceUrl = mobileBaseUrl.concat("/goods/getSkuPrice?");
        public static final String saveFavoriteInfoUrl = mobileBaseUrl.concat("/buyer/svaeFavoriteInfo?");
        public static final String cancelFavoriteInfoUrl = mobileBaseUrl.concat("/buyer/cancelFavoriteInfo?");
        public static final String batchCancelFavoriteUrl = mobileBaseUrl.concat("/buyer/batchCancelFavorite?");
        public static final String addCartUrl = mobileBaseUrl.concat("/goods/add_cart?");
        public static final String buyNowUrl = mobileBaseUrl.concat("/buyer/buy_now?");
        public static final String listEvaluateByGoodsUrl = mobileBaseUrl.concat("/evaluate/list_EvaluateByGoods?");
        public static final String storeInfoUrl = mobileBaseUrl.concat("/store_class/store_info?");
        public static final String cartListUrl = mobileBaseUrl.concat("/goods/cart_list?");
        public static final String updateCartGoodsUrl = mobileBaseUrl.concat("/goods/update_cart_goods?");
        public static final String removeGoodsCartUrl = mobileBaseUrl.concat("/goods/remove_goods_cart?");
        public static final String clearInvalidCartUrl = mobileBaseUrl.concat("/buyer/clear_invalid_cart?");
        public static final String goodsCart3Url = mobileBaseUrl.concat("/buyer/goods_cart3?");
        public static final String followInfoUrl = mobileBaseUrl.concat("/buyer/follow_info?");
        public static final String userLoginUrl = mobileBaseUrl.concat("/user_login");
        public static final String hotSearchHistoryListUrl = mobileBaseUrl.concat("/hotsearchhistorylist");
        public static final String addNewAddressUrl = mobileBaseUrl.concat("/addnewaddress");
        public static final String collectUrl = mobileBaseUrl.concat("/collectapi");
        /**
         * Address-book entries sit under "/buyer/" and end in "?", while addNewAddressUrl above
         * has no sub-path and no "?".
         */
        public static final String getAreasUrl = mobileBaseUrl.concat("/buyer/getAreas?");
        public static final String cartAddressSaveUrl = mobileBaseUrl.concat("/buyer/cart_address_save?");
        public static final String cartAddressUrl = mobileBaseUrl.concat("/buyer/cart_address?");
        public static final String cartAddressDelUrl = mobileBaseUrl.concat("/buyer/cart_address_del?");
        public static final String addressDefaultUrl = mobileBaseUrl.concat("/buyer/address_default?");
        public static final String getMyBrowseHistoryUrl = mobileBaseUrl.concat("/getMyBrowseHistory?");
        public static final String clearHistoryUrl = mobileBaseUrl.concat("/clearHistory?");
        public static final String getMyCouponUrl = mobileBaseUrl.concat("/coupon/getMyCoupon?");
        public static final String getCouponByUserIdUrl = mobileBaseUrl.concat("/coupon/getCouponByUserId?");
        public static final String getHelpCenterListUrl = mobileBaseUrl.concat("/help/getHelpCenterList");
        public static final String getHelpDetailUrl = mobileBaseUrl.concat("/help/getHelpDetail?");
        public static final String buyerOrderUrl = mobileBaseUrl.concat("/buyer/order?");
        public static final String orderViewUrl = mobileBaseUrl.concat("/order_view?");
        public static final String orderCancelUrl = mobileBaseUrl.concat("/order_cancel?");
        public static final String confirmReceiptUrl = mobileBaseUrl.concat("/Confirm_receipt?");
        public static final String buyAgainUrl = mobileBaseUrl.concat("/goods/buy_again?");
        public static final String getExpressInfoUrl = mobileBaseUrl.concat("/express/getExpressInfo?");
        /**
         * orderPayUrl and h5OrderPayForWxUrl are different paths. The second one's literal
         * includes a trailing "_0" before the "?".
         */
        public static final String orderPayUrl = mobileBaseUrl.concat("/orderPay?");
        public static final String h5OrderPayForWxUrl = mobileBaseUrl.concat("/h5_orderPay_forwx_0?");
        public static final String orderEvaluateUrl = mobileBaseUrl.concat("/buyer/order_evaluate?");
        public static final String memberInfoUrl = mobileBaseUrl.concat("/buyer/member_info?");
        public static final String currentGroupUrl = mobileBaseUrl.concat("/current_group?");
    }
    
    
    /**
     * Module "face", using the same METHOD-style joining as the other nested classes, with six
     * methods each ending in "api".
     */
    public static class FaceApi {

        private static final String methodPrefix = appBaseSchema.concat("/app/face?METHOD=");
        
        public static final String checkFaceCollectedUrl = baseUrl.concat(methodPrefix).concat("checkfacecollectedapi");
        
        public static final String showFaceGuideUrl = baseUrl.concat(methodPrefix).concat("showfaceguideapi");
        
        public static final String showUserNormalInfoUrl = baseUrl.concat(methodPrefix).concat("showusernormalinfoapi");
        
        public static final String collectFaceInfoUrl = baseUrl.concat(methodPrefix).concat("collectfaceinfoapi");
        
        public static final String showMyFaceInfoUrl = baseUrl.concat(methodPrefix).concat("showmyfaceinfoapi");
        
        public static final String deleteMyFaceInfoUrl = baseUrl.concat(methodPrefix).concat("deletemyfaceinfoapi");
        
    }
    
    /**
     * Module "flea", the largest METHOD-style group in this file. Method strings do not always
     * match their field names, so edit the string literal, not the field name, when an endpoint
     * changes.
     */
    public static class FleaApi {
        private static final String methodPrefix = appBaseSchema.concat("/app/flea?METHOD=");
        
        public static final String showFleaHomepageProdTypeUrl = baseUrl.concat(methodPrefix).concat("showfleahomepageprodtypeapi");
        
        /**
         * The method here is "showfleahomepageadapi", with "ad" before "api", even though the
         * field is named showFleaHomepageUrl.
         */
        public static final String showFleaHomepageUrl = baseUrl.concat(methodPrefix).concat("showfleahomepageadapi");
        
        public static final String showFleaNewProdUrl = baseUrl.concat(methodPrefix).concat("showfleanewprodapi");
        
        public static final String getHomeFleasUrl = baseUrl.concat(methodPrefix).concat("gethomefleasapi");
        
        public static final String showFleaProdByTypeUrl = baseUrl.concat(methodPrefix).concat("showfleaprodbytypeapi");
        
        public static final String showFleaProdDetailUrl = baseUrl.concat(methodPrefix).concat("showfleaproddetailapi");
        
        public static final String showFleaHistorySearchUrl = baseUrl.concat(methodPrefix).concat("showfleahistorysearchapi");
        
        public static final String selectFleaSearchTermLikeUrl = baseUrl.concat(methodPrefix).concat("selectfleasearchtermlikeapi");
        
        public static final String searchFleaProdUrl = baseUrl.concat(methodPrefix).concat("searchfleaprodapi");
        
        public static final String placeholderUrl = baseUrl.concat(methodPrefix).concat("xxxxxx");
        
        public static final String showNormalInfoToAddUrl = baseUrl.concat(methodPrefix).concat("shownormalinfotoaddapi");
        
        public static final String selectAreaListOfCityUrl = baseUrl.concat(methodPrefix).concat("selectarealistofcityapi");
        
        public static final String subFleaProdUrl = baseUrl.concat(methodPrefix).concat("subfleaprodapi");
        
        public static final String collectFleaProdUrl = baseUrl.concat(methodPrefix).concat("collectfleaprodapi");
        
        public static final String showMyCollectionUrl = baseUrl.concat(methodPrefix).concat("showmycollectionapi");
        
        public static final String showMySubProdUrl = baseUrl.concat(methodPrefix).concat("showmysubprodapi");
        
        public static final String showMySelloutProdUrl = baseUrl.concat(methodPrefix).concat("showmyselloutprodapi");
        
        public static final String updateMyProdShelfUrl = baseUrl.concat(methodPrefix).concat("updatemyprodshelfapi");
        
        public static final String deleteMyFleaProdUrl = baseUrl.concat(methodPrefix).concat("deletemyfleaprodapi");
        
        public static final String editMyFleaProdUrl = baseUrl.concat(methodPrefix).concat("editmyfleaprodapi");
        
        public static final String showFleaProdCommentsUrl = baseUrl.concat(methodPrefix).concat("showfleaprodcommentsapi");
        
        public static final String addFleaProdCommentUrl = baseUrl.concat(methodPrefix).concat("addfleaprodcommentapi");
        
        public static final String updateFleaProdSoldOutUrl = baseUrl.concat(methodPrefix).concat("updatefleaprodsoldoutapi");
        
        public static final String initEditFleaProdUrl = baseUrl.concat(methodPrefix).concat("initeditfleaprodapi");
        
        public static final String getFleaBySearchUrl = baseUrl.concat(methodPrefix).concat("getfleabysearchapi");
        
        public static final String getCityAreaListUrl = baseUrl.concat(methodPrefix).concat("getcityarealistapi");
        
    }
    
    /**
     * Page constants declared after the nested classes still run in ApiConfig's own initializer.
     * That initializer finishes before any nested class can read baseUrl or appHtmlSchema from it.
     */
    public static final String serviceRegUrl = baseUrl.concat(appHtmlSchema).concat("/serviceReg.html");
    public static final String segiServiceRegUrl = baseUrl.concat(appHtmlSchema).concat("/segiServiceReg.html");

    public static final String tourLineShareUrl = baseUrl.concat(appHtmlSchema).concat("/tourLineShare.html");
    public static final String tourLiveShareUrl = baseUrl.concat(appHtmlSchema).concat("/tourLiveShare.html");
    
    
    public static final String ownerCommitteeUrl = baseUrl.concat(appHtmlSchema).concat("/ownerCommittee.html");

    public static final String communitytonewUrl = baseUrl.concat(appHtmlSchema).concat("/communitytonew.html");
    
    public static final String fleaProdUrl = baseUrl.concat(appHtmlSchema).concat("/fleaProd.html");

    public static final String fleaServiceUrl = baseUrl.concat(appHtmlSchema).concat("/fleaService.html");

    /** The server's address: links the server hands out as paths are opened under it. */
    public static String homeUrl() {
        // Returns baseUrl itself, with neither appHtmlSchema nor appBaseSchema appended, unlike
        // htmlBaseUrl().
        return baseUrl;
    }


    /**
     * The two ERP roots come last in ApiConfig's initializer and only ErpApi reads them. That
     * works because ErpApi initializes after ApiConfig has finished. A null value would make
     * ErpApi's concat throw on its first access.
     */
    private static final String erpUrl = DensityUtils.getConfigValue(RedSunApplication.getInstance(),"APP_ERP_URL");
    /**
     * A separate config key, used as the root for erpEtsUrl, while erpUrl roots erpServiceUrl.
     */
    private static final String erpUrlIsyj = DensityUtils.getConfigValue(RedSunApplication.getInstance(),"APP_ERP_URL_VALUE_ISYJ");

    public static class ErpApi {

        /**
         * Both ERP URLs call a GetETSService operation, but on different roots and service files
         * ("/NetApp/CstService.asmx" versus "/All.asmx"). They are separate endpoints.
         */
        public static final String erpServiceUrl = erpUrl.concat("/NetApp/CstService.asmx/GetETSService");
        public static final String erpEtsUrl = erpUrlIsyj.concat("/All.asmx/GetETSService");
    }

    //用户接口
    public static class UserApi {

        /**
         * Module "user". Most entries follow the usual scheme; captchaUrl below does not.
         */
        private static final String methodPrefix = appBaseSchema.concat("/app/user?METHOD=");

        public static final String loginUrl = baseUrl.concat(methodPrefix).concat("loginapi");

        public static final String loginBySmsValidatorUrl = baseUrl.concat(methodPrefix).concat("loginbysmsvalidator");

        public static final String loginAutoUrl = baseUrl.concat(methodPrefix).concat("loginautoapi");

        public static final String lockUserWithinTimeUrl = baseUrl.concat(methodPrefix).concat("lockuserwithintime");

        public static final String registerFinishUrl = baseUrl.concat(methodPrefix).concat("registerfinishapi");

        public static final String registerMsgPerfectByHouseCodeUrl = baseUrl.concat(methodPrefix).concat("registermsgperfectbyhousecodeapi");

        public static final String registerMsgPerfectByHouseCertUrl = baseUrl.concat(methodPrefix).concat("registermsgperfectbyhousecertapi");

        public static final String pwdFindValidateUrl = baseUrl.concat(methodPrefix).concat("pwdfindvalidateapi");

        public static final String pwdFindFinishUrl = baseUrl.concat(methodPrefix).concat("pwdfindfinishapi");

        public static final String serviceAgreementUrl = baseUrl.concat(methodPrefix).concat("serviceagreementapi");

        public static final String smsValidatorUrl = baseUrl.concat(methodPrefix).concat("smsvalidatorapi");

        /**
         * Unlike the rest of UserApi, this skips appBaseSchema and the METHOD parameter: with
         * baseUrl "B" it is "B/app/captcha".
         */
        public static final String captchaUrl = baseUrl.concat("/app/").concat("captcha");

        public static final String integralCurrentUrl = baseUrl.concat(methodPrefix).concat("integralcurrentapi");

        public static final String couponCurrentUrl = baseUrl.concat(methodPrefix).concat("couponcurrentapi");

        /**
         * The method "inviteregistertask" carries no "api" suffix and is appended exactly as
         * written.
         */
        public static final String inviteRegisterTaskUrl = baseUrl.concat(methodPrefix).concat("inviteregistertask");
    }
}
