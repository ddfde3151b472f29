/*
 * Gathers the app's shared string keys, tab labels, sizes and defaults, plus a few pieces of live
 * session state, into one class of static members. Most members are compile-time constants that
 * other code compares with equals or uses as keys, so a changed value must still match the code
 * that reads it. A smaller set of non-final static fields (current user, phone, token, community,
 * wxOrderId and the image limits) holds mutable state for the whole process. The static getters
 * and setters at the end only read and write those fields.
 */
package com.tortenor.property.common;

public class AppConstants {
    public static final String DESCRIPTOR = "com.umeng.soexample";
    /**
     * Payment type tags are compared as exact, case-sensitive strings, so a tag written in another
     * case would match neither constant.
     */
    public static final String PAY_TYPE_ALIPAY = "alipay";
    public static final String PAY_TYPE_WECHAT = "wechat";
    public static final String COMMUNITY_TEL = "communitytel";
    public static final String MESSAGE= "message";
    /**
     * 当前用户ID
     */
    public static String currentUserId;
    /**
     * currentPhone, currentToken and currentCommunityId, like currentUserId, start as null and
     * live only as long as the process. Each holds whatever the last setter call wrote, for every
     * reader.
     */
    public static String currentPhone;
    public static String currentToken;
    public static String currentCommunityId;

    /**
     * UI填写参数
     */
    public static final int TAB_INDEX_1 = 0;
    /**
     * Tab positions are zero-based: TAB_INDEX_1 is 0 and TAB_INDEX_3 is 2, so tab n uses index
     * n-1. There are three index constants but five titles below.
     */
    public static final int TAB_INDEX_2 = 1;
    public static final int TAB_INDEX_3 = 2;
    /**
     * Status codes are the strings "0" to "4", not ints, so they must be compared with equals; ==
     * on strings built at run time would not match.
     */
    public static final String STATUS_CODE_0 = "0";
    public static final String STATUS_CODE_1 = "1";
    public static final String STATUS_CODE_2 = "2";
    public static final String STATUS_CODE_3 = "3";
    public static final String STATUS_CODE_4 = "4";

    /**
     * Display labels for five tabs, numbered from 1, unlike the zero-based index constants above.
     */
    public static final String TAB_TITLE_1 = "首页";
    public static final String TAB_TITLE_2 = "消息";
    public static final String TAB_TITLE_3 = "乐购";
    public static final String TAB_TITLE_4 = "邻里间";
    public static final String TAB_TITLE_5 = "我的";

    /**
     * INTENT参数
     */
    public static final String ACTION_DELETE = "delete";
    public static final String ACTION_EDIT = "edit";
    public static final String ACTION_COLLECT = "collect";
    public static final String ACTION_CARRY = "carry";
    public static final String ACTION_SELL = "sell";
    public static final String CIRCLE_LIST_API = "circlelistapi";
    public static final String CIRCLE_DETAIL_API = "circledetailapi";
    public static final String PUBLISH_TIME = "publishtime";
    public static final String COMMENT_TIME = "commenttime";
    /**
     * RESULT_STATUS keeps mixed case in its value, as do CURRENT_INTEGRAL and IS_CONFLICT; string
     * keys are case-sensitive, so "resultstatus" would not match.
     */
    public static final String RESULT_STATUS = "resultStatus";
    public static final String MEMO = "memo";
    public static final String RESULT = "result";

    public static final String MINE_TAB = "mine";

    public static final String CIRCLE = "circle";
    public static final String SEND_CIRCLE = "sendcircle";
    public static final String MY_HOUSE = "myhouse";
    public static final String MY_BILL = "mybill";
    public static final String MY_LOTTERY = "mylottery";
    public static final String MY_ATTENTION = "myattention";
    public static final String MY_INTEGRAL_DETAIL = "myintegraldetail";
    public static final String SETTING = "setting";
    public static final String CLEAR_MEMORY = "clearmomery";
    public static final String QUESTION = "question";
    public static final String ABOUT_US = "aboutus";
    public static final String CANCEL = "cancel";
    public static final String INTEGRAL_DETAIL = "integraldetail";
    public static final String MY_CIRCLE = "mycircle";
    public static final String MY_FOLLOW = "myfollow";
    public static final String MIDDLE_SEND_CIRCLE = "middlesendcircle";
    public static final String HOUSE_BOUND = "housebound";
    public static final String HOUSE_REVOKE = "houserevoke";
    public static final String EDIT_INFORMATION = "editinformation";
    public static final String CHANGE_COMMUNITY = "changecommunity";
    public static final String PROPERTY_PAY_LIST_API = "propertypaylistapi";
    public static final String PROPERTY_PAY_HISTORY_API = "propertypayhistoryapi";
    public static final String INTEGRAL_SHOP_LIST_API = "integralshoplistapi";
    public static final String INTEGRAL_SHOP_HISTORY_LIST_API = "integralshophistorylistapi";
    public static final String CURRENT_INTEGRAL = "currentIntegral";
    public static final String INTEGRAL_SHOP_DETAIL_API = "integralshopdetailapi";
    public static final String GET_KEY_BY_USER_ID = "getkeybyuserid";
    public static final String HOUSE_RENT_LIST_DETAIL_API = "houserentallistdetailapi";
    public static final String HOMEPAGE_COMMUNITY_API = "homepagecommunityapi";
    public static final String TOUR_LIST_API = "tourlistapi";
    public static final String TOUR_LIVE_POST_LIST_API = "tourlivepostlistapi";
    public static final String TOUR_LIVE_DETAIL_API = "tourlivedetailapi";
    public static final String TOUR_DETAIL_API = "tourdetailapi";
    public static final String TOUR_LIVE_INFO_API = "tourliveinfoapi";
    public static final String HOMEPAGE_COMMUNITY_API_2 = "homepagecommunityapi";

    public static final String HOMEPAGE_BANNER_API = "homepagebannerapi";
    public static final String LOTTERY = "lottery";
    public static final String OWNERS_COMMITTEE = "ownerscommittee";
    public static final String TESCO = "tesco";

    /**
     * These two values are service names with underscores and mixed case, and must be used exactly
     * as written.
     */
    public static final String USER_REV_GET_ARREARS = "UserRev2_Service_GetArrears";
    public static final String USER_REV_GET_UNPAID = "UserRev2_Service_GetFnpaidByResIDCstID";

    public static final String CELEBRATE = "celebrate";
    public static final String SHOW_FACE_GUIDE_API = "showfaceguideapi";
    public static final String SHOW_USER_NORMAL_INFO_API = "showusernormalinfoapi";
    public static final String SHOW_MY_FACE_INFO_API = "showmyfaceinfoapi";
    public static final String SHOW_MY_SUBPROD_API = "showmysubprodapi";
    public static final String PERSONAL_CIRCLE_LIST_API = "personalcirclelistapi";

    public static final String ACTIVITY_LIST_API = "activitylistapi";
    public static final String ACTIVITY_DETAIL_API = "activitydetailapi";

    public static final String MINE = "mine";
    public static final String MINE_VIP_CARD = "minevipcard";
    public static final String MINE_MY_ORDER = "minemyorder";
    public static final String MINE_COLLECTION = "minecollection";
    public static final String MINE_ADDRESS = "mineaddress";
    public static final String MINE_KILL = "minekill";
    public static final String MINE_STORE_APPLY = "minestoreapply";
    public static final String COMMUNITY_BOUND_LIST_API = "communityboundlistapi";
    public static final String MINE_INTEGRAL_LIST_API = "mineintegrallistapi";
    public static final String MINE_CIRCLE_API = "minecircleapi";
    public static final String MINE_COMMENT_API = "minecommentapi";
    public static final String MINE_ATTENTION_LIST_API = "mineattentionlistapi";
    public static final String MESSAGE_TYPE_LIST_API = "messagetypelistapi";

    public static final String BUTLER_LIST_API = "butlerlistapi";
    public static final String BUTLER_DETAIL_API = "butlerdetailapi";
    public static final String NOTICE_LIST_API = "noticelistapi";
    public static final String NOTICE_DETAIL_API = "noticedetailapi";
    public static final String NEW_LIST_API = "newlistapi";
    public static final String NEW_DETAIL_API = "newdetailapi";
    public static final String CONVENIENCE_LIST_API = "conveniencelistapi";
    public static final String CONVENIENCE_DETAIL_API = "conveniencedetailapi";
    public static final String REPAIR_LIST_API = "repairlistapi";
    public static final String REPAIR_DETAIL_API = "repairdetailapi";
    public static final String SHOW_FLEA_PROD_DETAIL_API = "showfleaproddetailapi";
    public static final String SHOW_FLEA_HOMEPAGE_AD_API= "showfleahomepageadapi";
    public static final String GET_FLEA_BY_SEARCH_API= "getfleabysearchapi";
    public static final String SUB_FLEA_PROD_API= "subfleaprodapi";
    /**
     * UI尺寸参数
     */
    public static final float SIZE_40 = 40;
    public static final float SIZE_90 = 90;
    public static final float SIZE_250 = 250;
    /**
     * Each request code's value is the number in its name; codes handled by the same receiver must
     * stay distinct.
     */
    public static final int REQUEST_CODE_1 = 1;
    public static final int REQUEST_CODE_2123 = 2123;

    /**
     * The photo extras use dotted, package-style names; sender and receiver must use these exact
     * strings for the limit and the returned paths to line up.
     */
    public static final String EXTRA_PHOTO_LIMIT = "com.ns.mutiphotochoser.extra.PHOTO_LIMIT";

    public static final String EXTRA_PHOTO_PATHS = "com.ns.mutiphotochoser.extra.PHOTO_PATHS";

    /**
     * ITEM_NEW_FRIENDS and ITEM_GROUPS act as reserved usernames: UserDao.getContactList gives
     * rows with these names an empty header instead of an initial letter.
     */
    public static final String ITEM_NEW_FRIENDS = "item_new_friends";
    /**
     * 群聊
     */
    public static final String ITEM_GROUPS = "item_groups";
    public static final String IS_VOICE_CALL = "is_voice_call";
    public static final String IS_VIDEO_CALL = "is_video_call";
    /**
     * 帐号被移除
     */
    public static final String ACCOUNT_REMOVED = "account_removed";
    public static final String IS_CONFLICT = "isConflict";


    /**
     * 皮肤、摄像、选择图片等回调
     */
    public static final String RESULT_SKIN_RESOURCE = "result_skin_resource";
    public static final String CROP_IMAGE_URI = "crop_image_uri";
    public static final String CROP_IMAGE_PATH = "crop_image_path";
    public static final String RESULT_PICK_CONTACTS = "result_pick_contacts";

    /**
     * 默认值
     */
    public static final String VALUE_NONE = "-1";
    /**
     * These three tags let one loading routine tell a first load, a refresh and a next-page load
     * apart by string comparison.
     */
    public static final String LOAD_FIRST = "first";
    public static final String LOAD_REFRESH = "refresh";
    public static final String LOAD_MORE = "load";
    /**
     * PAGE_SIZE and DEFAULT_PAGE_INDEX are strings, so arithmetic needs Integer.parseInt first:
     * parseInt(PAGE_SIZE) gives 15 and parseInt(DEFAULT_PAGE_INDEX) gives 1, so page numbering
     * starts at 1, not 0.
     */
    public static final String PAGE_SIZE = "15";
    public static final int MAX_RETRY_COUNT = 12;
    public static final String DEFAULT_PAGE_INDEX = "1";
    public static final String DEFAULT_TYPE = "default";
    public static final String ABC_PAY_SCHEME = "abcpay";

    /**
     * wxOrderId is mutable process-wide state, read and written through getWxOrderId and
     * setWxOrderId; it stays null until set and lives only in this static field.
     */
    public static String wxOrderId;
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String WX_APP_KEY = "YOUR_WX_APP_KEY";

    /**
     * MAX_IMAGE_SIZE and MIN_IMAGE_COUNT are not final, so any class can change them at run time
     * and every later reader sees the new value. The final constants, by contrast, are inlined
     * into the classes that use them.
     */
    public static int MAX_IMAGE_SIZE = 6;
    public static final float SIZE_80 = 80;
    public static int MIN_IMAGE_COUNT = 3;

    /**
     * The accessors below read and write the static session fields directly, with no checks: null
     * is stored as given, and a setter replaces the value for every caller in the process.
     */
    public static String getCurrentUserId() {
        return currentUserId;
    }

    public static void setCurrentUserId(String currentUserId) {
        AppConstants.currentUserId = currentUserId;
    }

    public static String getCurrentPhone() {
        return currentPhone;
    }

    public static void setCurrentPhone(String currentPhone) {
        AppConstants.currentPhone = currentPhone;
    }

    public static String getCurrentToken() {
        return currentToken;
    }

    public static void setCurrentToken(String currentToken) {
        AppConstants.currentToken = currentToken;
    }

    public static String getWxOrderId() {
        return wxOrderId;
    }

    public static void setWxOrderId(String wxOrderId) {
        AppConstants.wxOrderId = wxOrderId;
    }

    public static String getCurrentCommunityId() {
        return currentCommunityId;
    }

    public static void setCurrentCommunityId(String currentCommunityId) {
        AppConstants.currentCommunityId = currentCommunityId;
    }
}
