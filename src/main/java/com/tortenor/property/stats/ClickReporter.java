/*
 * Sends click statistics to the server for three kinds of click: banners, headline items and
 * modules. Each report method fills a new request entity with its arguments and asks the shared
 * ClickRequestFactory to build a Volley request with a callback. It then adds that request to the
 * application's request queue. The methods return at once, and the result arrives later on the
 * callback. The callback only logs the response or error under TAG, so callers get no success or
 * failure signal.
 */
package com.tortenor.property.stats;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.entities.request.BannerClickRequestEntity;
import com.tortenor.property.entities.request.ModuleClickRequestEntity;
import com.tortenor.property.entities.request.TopNewsClickRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network2.ClickRequestFactory;

/**
 * 点击数据上报的管理类(启动、回调监听事件)
 *
 */
public class ClickReporter {


    /**
     * Read once, when the class is first loaded; all three report methods add their requests to
     * this one queue.
     */
    private static RequestQueue mRequestQueue = RedSunApplication.getInstance().getRequestQueue();
    private static ClickRequestFactory requestFactory = new ClickRequestFactory();

    /**
     * Each of these holds the entity built by the latest call of its report method and is replaced
     * on the next call.
     */
    private static BannerClickRequestEntity bannerRequest;
    private static TopNewsClickRequestEntity topNewsRequest;
    private static ModuleClickRequestEntity moduleRequest;
    public static final String TAG = ClickReporter.class.getSimpleName();

    /**
     * 广告点击数据上报
     */
    public static void reportBannerClick(Context context, String bannerid, String communityname, String nickname) {
        bannerRequest = new BannerClickRequestEntity();
        bannerRequest.setBannerid(bannerid);
        bannerRequest.setCommunityname(communityname);
        bannerRequest.setNickname(nickname);

        // The callback only logs, so a failed report is neither retried nor passed back to the
        // caller.
        Request request = requestFactory.sendBannerClick(context, bannerRequest, new GSonRequest.Callback<Object>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "【onBannerEvent】onErrorResponse: " + error);
            }

            @Override
            public void onResponse(Object response) {
                Log.i(TAG, "【onBannerEvent】onResponse: " + response);
            }
        });
        // Adding the request to the queue starts the asynchronous send; nothing here waits for it
        // to finish.
        mRequestQueue.add(request);
    }


    /**
     * 头条点击数据上报
     */
    public static void reportTopNewsClick(Context context, String homemiddleattachid) {
        topNewsRequest = new TopNewsClickRequestEntity();
        topNewsRequest.setHomemiddleattachid(homemiddleattachid);

        Request request = requestFactory.sendTopNewsClick(context, topNewsRequest, new GSonRequest.Callback<Object>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "【onTopNewsEvent】onErrorResponse: " + error);
            }

            @Override
            public void onResponse(Object response) {
                Log.i(TAG, "【onTopNewsEvent】onResponse: " + response);
            }
        });
        mRequestQueue.add(request);
    }


    /**
     * 模块点击数据上报
     */
    public static void reportModuleClick(Context context, String moduleid, String drillvalue, String drilltype) {
        // moduleid, drillvalue and drilltype are not checked, so null values go into the entity as
        // they are.
        moduleRequest = new ModuleClickRequestEntity();
        moduleRequest.setModuleid(moduleid);
        moduleRequest.setDrillvalue(drillvalue);
        moduleRequest.setDrilltype(drilltype);

        Request request = requestFactory.sendModuleClick(context, moduleRequest, new GSonRequest.Callback<Object>() {
            @Override
            public void onResponse(Object response) {
                Log.i(TAG, "【onModuleEvent】onResponse: " + response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "【onModuleEvent】onErrorResponse: " + error);
            }
        });
        mRequestQueue.add(request);
    }
}
