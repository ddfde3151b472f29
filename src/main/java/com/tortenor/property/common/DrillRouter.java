/*
 * Turns a JSON command made of a method code, a kind and an id into a screen launch.
 * openDrillFromJson parses the fields and, when the command requires login and the user is not
 * logged in, sends them to guest login instead; otherwise it calls dispatchDrill and reports the
 * click. dispatchDrill looks the method code up in ROUTES, handles a few codes specially, and
 * picks the list class (key) for kind "0" or the detail class (value) for kind "1".
 * startDrillActivity loads that class by name, asks a new instance implementing DrillTarget for
 * its Intent, adds the drill extras and starts it.
 */
package com.tortenor.property.common;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.MainActivity;
import com.tortenor.property.activities.login.LoginActivity;
import com.tortenor.property.stats.ClickReporter;
import com.tortenor.property.stats.MiniProgramLauncher;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DrillRouter {
    /**
     * Extra set to "Y" on every intent launched here, so target screens can tell they were opened
     * by a drill; DRILL_TYPE carries the method code.
     */
    public static final String IS_DRILL = "isdrill";
    public static final String DRILL_TYPE = "drill_type";
    private static final String TAG = DrillRouter.class.getSimpleName();
    /**
     * Maps method codes to a pair of class names relative to the app package: the key is opened
     * for kind "0" and the value for kind "1". Codes missing from this map are ignored by
     * dispatchDrill.
     */
    public static final Map<String, KeyValuePair> ROUTES = new HashMap<>();

    static {
        ROUTES.put("1001", new KeyValuePair(".activities.community.CommunityNoticeActivity", ".activities.community.CommunityNoticeDetailActivity"));
        ROUTES.put("1002", new KeyValuePair(".activities.butler.ButlerActivity", ".activities.butler.ButlerActivity"));
        ROUTES.put("1003", new KeyValuePair(".activities.repair.RepairActivity", ".activities.repair.RepairDetailActivity"));
        ROUTES.put("1004", new KeyValuePair(".activities.maintenance_fee.MaintenanceFeeActivity", ".activities.maintenance_fee.MaintenanceFeeActivity"));
        ROUTES.put("1005", new KeyValuePair(".activities.convenience.ConvenienceMainActivity", ".activities.convenience.ConvenienceDetailActivity"));
        ROUTES.put("1006", new KeyValuePair(".activities.mine.LotteryListActivity", ".activities.lottery.LotteryActivity"));
        ROUTES.put("1007", new KeyValuePair(".activities.integralshop.IntegralShopActivity", ".activities.integralshop.IntegralShopDetailActivity"));
        ROUTES.put("1008", new KeyValuePair(".activities.questionnaire.QuestionnaireDetailActivity", ".activities.questionnaire.QuestionnaireDetailActivity"));
        ROUTES.put("1009", new KeyValuePair());
        ROUTES.put("1010", new KeyValuePair(".activities.circle.CircleDetailActivityV2", ".activities.circle.CircleDetailActivityV2"));
        ROUTES.put("1011", new KeyValuePair());
        ROUTES.put("1012", new KeyValuePair(".activities.common.BannerWebViewActivity", ".activities.common.BannerWebViewActivity"));
        ROUTES.put("1013", new KeyValuePair(".activities.common.WebViewActivity", ".activities.common.WebViewActivity"));
        ROUTES.put("1014", new KeyValuePair(".activities.circle.ActivitiesListActivity", ".activities.circle.ActivitiesDetailActivity"));
        ROUTES.put("1015", new KeyValuePair("", ".activities.houseinspector.HouseInspectorDetailActivity"));
        ROUTES.put("1016", new KeyValuePair(".activities.travel.TravelLiveActivity", ".activities.travel.TravelDetailSignActivity"));
        ROUTES.put("1017", new KeyValuePair(".activities.communityNew.CommunityNewMainActivity", ".activities.communityNew.CommunityNewDetailActivity"));
        ROUTES.put("1018", new KeyValuePair(".activities.encyclopedia.EncyclopediaActivity", ".activities.encyclopedia.EncyclopediaDetailActivity"));
        ROUTES.put("1019", new KeyValuePair(".activities.secondhandmarket.SecondHandSearchActivity", ".activities.secondhandmarket.SecondHandProdDetailActivity"));
        ROUTES.put("1023", new KeyValuePair(".activities.common.PicketWebViewActivity", ".activities.common.PicketWebViewActivity"));
        ROUTES.put("1024", new KeyValuePair(".activities.market.MarketProdDetailActivity", ".activities.market.MarketProdDetailActivity"));
        ROUTES.put("1025", new KeyValuePair(".activities.market.MarketStoreHomeActivity", ".activities.market.MarketStoreHomeActivity"));
        ROUTES.put("1026", new KeyValuePair(".activities.common.BannerWebViewActivity", ".activities.common.BannerWebViewActivity"));
        ROUTES.put("1027", new KeyValuePair(".activities.common.BrowserWebViewActivity3", ".activities.common.BrowserWebViewActivity3"));
        ROUTES.put("1028", new KeyValuePair(".activities.common.WebViewX5Activity", ".activities.common.WebViewX5Activity"));
        ROUTES.put("1029", new KeyValuePair(".activities.activity.ActListActivity", ".activities.activity.ActDetailActivity"));
    }

    public static void openDrillFromJson(Context context, Object json) throws Exception {
        try {
            // String.valueOf lets callers pass a JSONObject or raw text; the text must be a JSON
            // object, or a JSONException reaches the caller. getString also turns numeric fields
            // into text, so "method":1003 reads as "1003".
            JSONObject object = new JSONObject(String.valueOf(json));
            String method = null, kind = null, id = null, isLoginValidate = null;
            if (object.has("method")) method = object.getString("method");
            if (object.has("kind")) kind = object.getString("kind");
            if (object.has("id")) id = object.getString("id");
            if (object.has("isLoginValidate")) isLoginValidate = object.getString("isLoginValidate");
            // Example: {"method":"1003","kind":"1","id":"42"} passes this check; id and
            // isLoginValidate are optional and stay null when absent.
            if(TextUtils.isEmpty(method) || TextUtils.isEmpty(kind)) {
                throw new Exception("method or kind cannot be empty.");
            }
            // Only the exact value "1" requires login; when the user is redirected, nothing is
            // dispatched or reported.
            if("1".equals(isLoginValidate) && !RedSunApplication.getInstance().isLogin()) { //需要登录，但是没有登录
                context.startActivity(LoginActivity.guestLoginIntent(context, "guest"));
            } else {
                dispatchDrill(context, method, kind, id);
                // The click is reported after the launch, with the id, the current community name
                // and the user nickname read from the application object.
                ClickReporter.reportBannerClick(context, id, RedSunApplication.getInstance().getCurrentCommunity().getCommunityName(),
                        RedSunApplication.getInstance().getCurrentUser().getNickname());
            }
        } catch (JSONException e) {
            throw e;
        }
    }

    public static void dispatchDrill(Context context, String method, String kind, String id) throws Exception {
        // A null or unknown method matches no entry, so nothing happens.
        if (ROUTES.containsKey(method)) {
            // Code 1010 with kind "0" acts only when the context's class name contains
            // MainActivity; from any other screen it does nothing.
            if (method.equals("1010") && "0".equals(kind)) {
                //在主界面中直接切换标签页
                if(context.getClass().getName().contains("MainActivity")) {
                    ((MainActivity)context).performClick(3);
                }
            } else if (method.equals("1028") && !TextUtils.isEmpty(id) && id.contains("gh_")) {
                // Code 1028 with an id containing "gh_" goes to MiniProgramLauncher instead of an
                // activity; other 1028 ids fall through to the route table.
                MiniProgramLauncher.launchMiniProgram(context, id);
            } else {
                KeyValuePair route = ROUTES.get(method);
                // Example: method "1003", kind "1", id "42" picks the value
                // ".activities.repair.RepairDetailActivity" and passes "42" to its
                // makeDrillIntent.
                if (method.equals("1003") && "0".equals(kind)) {//跳转到报修界面
                    startDrillActivity(context, route.getKey(), id, method);
                } else if (method.equals("1003") && "1".equals(kind)) {//跳转到报修详情界面
                    startDrillActivity(context, route.getValue(), id, method);
                } else if (method.equals("1031")) {
                    startDrillActivity(context, route.getValue(), id, method);
                } else {
                    // kind must be non-null here, and any kind other than "0" or "1" launches
                    // nothing.
                    if (kind.equals("0"))//跳转到列表
                        startDrillActivity(context, route.getKey(), id, method);
                    else if (kind.equals("1"))//跳转到详情
                        startDrillActivity(context, route.getValue(), id, method);
                }
            }
        }
    }

    private static void startDrillActivity(Context context, String className, String id, String method) throws Exception {
        try {
            Log.i(TAG, "startActivity: className==" + className + "\nmethod=" + method);

            Class<DrillTarget> drillTargetClass = DrillTarget.class;
            // The class name is the app package name from the context joined to the relative
            // route, so routes start with a dot: package "com.tortenor.property" plus
            // ".activities.repair.RepairActivity" gives
            // com.tortenor.property.activities.repair.RepairActivity.
            Class destActivityClass = Class.forName(context.getPackageName() + className);
            // Classes that do not implement DrillTarget are skipped without any error.
            if (!drillTargetClass.isAssignableFrom(destActivityClass)) {
                return;
            }

            //由目标界面的实例构建跳转用的Intent
            Intent intent = ((DrillTarget)destActivityClass.newInstance()).makeDrillIntent(id);
            // The instance created above only builds the intent and is never shown, so the target
            // needs an accessible no-argument constructor for newInstance.
            intent.putExtra(IS_DRILL, "Y");//是否是通过交互进入的界面
            intent.putExtra(DRILL_TYPE, method);//交互进入的界面方法名
            // setClass points the intent at the loaded class, whatever component makeDrillIntent
            // set.
            intent.setClass(context, destActivityClass);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            // Each reflection failure is logged and then rethrown, so the caller of
            // openDrillFromJson or dispatchDrill sees it.
            Log.e(TAG, "class not found, please check your code.", e);
            throw e;
        } catch (InstantiationException e) {
            Log.e(TAG, e.getMessage(), e);
            throw e;
        } catch (IllegalAccessException e) {
            Log.e(TAG, e.getMessage(), e);
            throw e;
        }
    }
}
