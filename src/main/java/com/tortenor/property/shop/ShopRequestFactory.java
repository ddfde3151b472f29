/*
 * Builds the Volley POST requests for the shop: the goods list, goods details, order history,
 * order submission, merchant comments and the comment-send endpoint. Each method returns an
 * anonymous GSonRequest whose getParams, called by Volley only when it builds the body, passes the
 * context, an entity or map, and the value extracted from the URL to a RequestParamsWrapper, then
 * logs and returns the parameters. Endpoints come from ApiConfig.ShopApi, and no request is sent
 * until the caller queues it.
 */
package com.tortenor.property.shop;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.entities.OrderEntity;
import com.tortenor.property.entities.ShopCommentEntity;
import com.tortenor.property.entities.ShopDetailEntity;
import com.tortenor.property.entities.ShopHistoryEntity;
import com.tortenor.property.entities.ShopListEntity;
import com.tortenor.property.entities.request.BaseListRequestEntity;
import com.tortenor.property.entities.request.BaseSendCommentRequestEntity;
import com.tortenor.property.entities.request.DeleteRequestEntity;
import com.tortenor.property.entities.request.RefreshRequestEntity;
import com.tortenor.property.entities.request.ShopCommentRequestEntity;
import com.tortenor.property.entities.request.ShopSubimitRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品接口请求工厂
 */
public class ShopRequestFactory extends UrlUtils {
    /**
     * 获取商品信息列表
     *
     * @param context  上下文
     * @param request  请求实体
     * @param callback 回调方法
     * @return 商品信息列表
     */
    public Request<?> getShopList(final Context context,
                                  final RefreshRequestEntity request,
                                  GSonRequest.Callback<ShopListEntity> callback) {

        // The URL is used both as the target and as the input to extractParamValue, so the
        // parameters always match the endpoint.
        final String url = ApiConfig.ShopApi.shopListUrl;

        // The request is returned directly; the entity is read only when Volley calls getParams at
        // dispatch time.
        return new GSonRequest<ShopListEntity>(
                Request.Method.POST, url, ShopListEntity.class, callback) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                RequestParamsWrapper paramsWrapper = new RequestParamsWrapper(context, request);
                Map<String, String> params = paramsWrapper.getRequestParams(extractParamValue(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * 获取商品详情信息
     *
     * @param context  上下文
     * @param rid      商品编号
     * @param callback 回调方法体
     * @return 商品详情
     */
    public Request<?> getShopDetail(final Context context,
                                    final String rid,
                                    GSonRequest.Callback<ShopDetailEntity> callback) {
        final String url = ApiConfig.ShopApi.shopDetailUrl;
        // No entity type exists for this call, so a map with a single "rid" key is handed to the
        // wrapper instead; a null rid is stored as a null value, since HashMap allows it.
        final Map<String, String> params = new HashMap<>();
        params.put("rid", rid);

        return new GSonRequest<ShopDetailEntity>(
                Request.Method.POST, url, ShopDetailEntity.class, callback) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                // Here params still means the outer "rid" map; the local declared on the next line
                // shadows it only from then on, so moving this line below it would no longer
                // compile.
                RequestParamsWrapper paramsWrapper = new RequestParamsWrapper(context, params);
                Map<String, String> params = paramsWrapper.getRequestParams(extractParamValue(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * 获取订单历史记录
     *
     * @param context  上下文
     * @param request  请求体
     * @param callback 回调方法体
     * @return 历史订单数据
     */
    public Request<?> getShopHistory(final Context context,
                                     final BaseListRequestEntity request,
                                     GSonRequest.Callback<ShopHistoryEntity> callback) {
        // History requests use a BaseListRequestEntity and parse into ShopHistoryEntity.
        final String url = ApiConfig.ShopApi.shopHistoryListUrl;

        return new GSonRequest<ShopHistoryEntity>(
                Request.Method.POST, url, ShopHistoryEntity.class, callback) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                RequestParamsWrapper paramsWrapper = new RequestParamsWrapper(context, request);
                Map<String, String> params = paramsWrapper.getRequestParams(extractParamValue(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * 提交订单
     *
     * @param context  上下文
     * @param request  请求体
     * @param callback 回调方法体
     * @return 订单编号
     */
    public Request<?> submitShopOrder(final Context context,
                                      final ShopSubimitRequestEntity request,
                                      GSonRequest.Callback<OrderEntity> callback) {
        final String url = ApiConfig.ShopApi.shopOrderSubmitUrl;
        // A successful submission returns an OrderEntity carrying the new order's number.
        return new GSonRequest<OrderEntity>(Request.Method.POST, url, OrderEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper paramsWrapper = new RequestParamsWrapper(context, request);
                Map<String, String> params = paramsWrapper.getRequestParams(extractParamValue(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * 读取商家评论内容
     *
     * @param context  上下文
     * @param request  请求体
     * @param callback 回调方法体
     * @return 评论数据列表
     */
    public Request<?> loadShopComments(Context context, ShopCommentRequestEntity request, GSonRequest.Callback<ShopCommentEntity> callback) {
        // The parameters are copied into final locals so the anonymous subclass can capture them;
        // the context, URL and entity stay fixed for the life of the request.
        final Context mContext = context;
        final String mUrl = ApiConfig.ShopApi.shopCommentUrl;
        final ShopCommentRequestEntity mRequest = request;
        return new GSonRequest<ShopCommentEntity>(Request.Method.POST, mUrl, ShopCommentEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper paramsWrapper = new RequestParamsWrapper(mContext, mRequest);
                Map<String, String> params = paramsWrapper.getRequestParams(extractParamValue(mUrl));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * 发送商家评论内容
     *
     * @param context  上下文
     * @param request  请求体
     * @param callback 回调方法体
     * @return 删除数据实体
     */

    public Request<?> deleteShopComment(Context context, BaseSendCommentRequestEntity request, GSonRequest.Callback<DeleteRequestEntity> callback) {
        final Context mContext = context;
        // Posts to the shopSendCommentUrl endpoint with a BaseSendCommentRequestEntity and parses
        // the reply into DeleteRequestEntity.
        final String mUrl = ApiConfig.ShopApi.shopSendCommentUrl;
        final BaseSendCommentRequestEntity mRequest = request;
        return new GSonRequest<DeleteRequestEntity>(Request.Method.POST, mUrl, DeleteRequestEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper paramsWrapper = new RequestParamsWrapper(mContext, mRequest);
                // As elsewhere, getRequestParams must return a non-null map, because calling
                // toString for the log would otherwise throw while Volley builds the body.
                Map<String, String> params = paramsWrapper.getRequestParams(extractParamValue(mUrl));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }
}
