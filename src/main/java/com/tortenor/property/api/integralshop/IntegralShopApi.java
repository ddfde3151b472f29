/*
 * Builds the Volley POST requests for the points shop: list, detail, exchange history, exchange,
 * comments, confirming receipt and categories. Each method picks a URL constant from ApiConfig and
 * returns a GSonRequest that parses the reply into its own entity type and reports to the caller's
 * callback. Volley calls getParams when it builds the body. getParams then derives a value from
 * that same URL through the inherited extractParamValue and has RequestParamsWrapper turn the
 * context and request entity into form fields. Nothing is queued here; each returned request must
 * be added to a queue by the caller.
 */
package com.tortenor.property.api.integralshop;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.entities.IntegralShopCommentListEntity;
import com.tortenor.property.entities.IntegralShopEntity;
import com.tortenor.property.entities.IntegralShopListEntity;
import com.tortenor.property.entities.IntegralShopTypeEntity;
import com.tortenor.property.entities.OrderEntity;
import com.tortenor.property.entities.request.BaseListRequestEntity;
import com.tortenor.property.entities.request.BaseSendCommentRequestEntity;
import com.tortenor.property.entities.request.ConfirmGetGoodsRequestEntity;
import com.tortenor.property.entities.request.DeleteRequestEntity;
import com.tortenor.property.entities.request.ISCommentListRequestEntity;
import com.tortenor.property.entities.request.IntegralShopExChangeRequestEntity;
import com.tortenor.property.entities.request.IntegralShopListRequestEntity;
import com.tortenor.property.network3.BaseResponseWrapper;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * 积分商城接口
 */
public class IntegralShopApi extends UrlUtils{

    /**
     * 请求积分商城列表
     */
    public Request requestIntegralShopList(final Context context, final IntegralShopListRequestEntity requestEntity,
                                           GSonRequest.Callback<IntegralShopListEntity> listener) {

        // The list and history requests both parse into IntegralShopListEntity, so the same
        // callback type fits both.
        final String url = ApiConfig.IntegralShopApi.integralShopListUrl;
        return new GSonRequest<IntegralShopListEntity>(Request.Method.POST, url, IntegralShopListEntity.class, listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // extractParamValue works on the very URL the request posts to, so changing the
                // URL constant also changes this value.
                String value = extractParamValue(url);
                Map<String,String> maps = new RequestParamsWrapper<IntegralShopListRequestEntity>(context, requestEntity).getRequestParams(value);
                // The whole parameter map, values included, is logged under the tag Request Params
                // each time Volley builds the body.
                Log.d("Request Params",maps.toString());
                return maps;
            }
        };
    }

    /**
     * 请求积分商城详情
     */
    public Request requestIntegralShopDetail(final Context context, final String rid,
                                             GSonRequest.Callback<IntegralShopEntity> listener) {

        final String url = ApiConfig.IntegralShopApi.integralShopDetailUrl;
        // The rid map is filled once, when the request is created rather than in getParams, so the
        // id is fixed at that point; HashMap accepts a null rid as a null value.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("rid",rid);
        return new GSonRequest<IntegralShopEntity>(Request.Method.POST, url, IntegralShopEntity.class, listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String value = extractParamValue(url);
                // Here the wrapper is typed on a plain Map instead of an entity class, so the same
                // wrapper takes both kinds of input.
                Map<String,String> maps = new RequestParamsWrapper<Map<String,String>>(context, params).getRequestParams(value);
                Log.d("Request Params",maps.toString());
                return maps;
            }
        };
    }

    /**
     * 请求积分兑换历史列表
     */
    public Request requestBaseList(final Context context, final BaseListRequestEntity requestEntity,
                                           GSonRequest.Callback<IntegralShopListEntity> listener) {

        // Same shape as requestIntegralShopList; only the URL constant and the entity type given
        // to the wrapper differ.
        final String url = ApiConfig.IntegralShopApi.integralShopHistoryListUrl;
        return new GSonRequest<IntegralShopListEntity>(Request.Method.POST, url, IntegralShopListEntity.class, listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String value = extractParamValue(url);
                Map<String,String> maps = new RequestParamsWrapper<BaseListRequestEntity>(context, requestEntity).getRequestParams(value);
                Log.d("Request Params",maps.toString());
                return maps;
            }
        };
    }

    /**
     * 请求积分兑换
     */
    public Request requestExchange(final Context context, final IntegralShopExChangeRequestEntity requestEntity,
                                           GSonRequest.Callback<OrderEntity> listener) {

        // A successful exchange hands the caller an OrderEntity rather than a list or detail
        // entity.
        final String url = ApiConfig.IntegralShopApi.integralShopExchangeUrl;
        return new GSonRequest<OrderEntity>(Request.Method.POST, url, OrderEntity.class, listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String value = extractParamValue(url);
                Map<String,String> maps = new RequestParamsWrapper<IntegralShopExChangeRequestEntity>(context, requestEntity).getRequestParams(value);
                Log.d("Request Params",maps.toString());
                return maps;
            }
        };
    }

    /**
     * 请求评论列表
     */
    public Request requestCommentList(final Context context, final ISCommentListRequestEntity requestEntity,
                                      GSonRequest.Callback<IntegralShopCommentListEntity> listener) {

        // Comments are requested with an ISCommentListRequestEntity and arrive parsed into
        // IntegralShopCommentListEntity.
        final String url = ApiConfig.IntegralShopApi.integralShopCommentUrl;
        return new GSonRequest<IntegralShopCommentListEntity>(Request.Method.POST, url, IntegralShopCommentListEntity.class, listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String value = extractParamValue(url);
                Map<String,String> maps = new RequestParamsWrapper<ISCommentListRequestEntity>(context, requestEntity).getRequestParams(value);
                Log.d("Request Params",maps.toString());
                return maps;
            }
        };
    }

    /**
     * 请求评论
     */
    public Request sendComment(final Context context, final BaseSendCommentRequestEntity requestEntity,
                                      GSonRequest.Callback<DeleteRequestEntity> listener) {

        // The reply to a posted comment is parsed into DeleteRequestEntity, so callers of
        // sendComment receive that type on success.
        final String url = ApiConfig.IntegralShopApi.integralShopSendCommentUrl;
        return new GSonRequest<DeleteRequestEntity>(Request.Method.POST, url, DeleteRequestEntity.class, listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String value = extractParamValue(url);
                Map<String,String> maps = new RequestParamsWrapper<BaseSendCommentRequestEntity>(context, requestEntity).getRequestParams(value);
                Log.d("Request Params",maps.toString());
                return maps;
            }
        };
    }


    /**
     * 请求确认收货
     */
    public Request confirmGetGoods(final Context context, final ConfirmGetGoodsRequestEntity requestEntity,
                               GSonRequest.Callback<BaseResponseWrapper.EmptyEntity> listener) {

        // The reply is parsed into BaseResponseWrapper.EmptyEntity, so the caller learns through
        // onResponse or onErrorResponse whether the confirmation went through rather than reading
        // data back.
        final String url = ApiConfig.IntegralShopApi.integralShopSendSureUrl;
        return new GSonRequest<BaseResponseWrapper.EmptyEntity>(Request.Method.POST, url, BaseResponseWrapper.EmptyEntity.class, listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String value = extractParamValue(url);
                Map<String,String> maps = new RequestParamsWrapper<ConfirmGetGoodsRequestEntity>(context, requestEntity).getRequestParams(value);
                Log.d("Request Params",maps.toString());
                return maps;
            }
        };
    }

    /**
     * 请求兑换分类列表
     */
    public Request requestShopTypes(final Context context,
                                 GSonRequest.Callback<IntegralShopTypeEntity> listener) {

        // Categories need no caller input, so there is no entity parameter.
        final String url = ApiConfig.IntegralShopApi.integralShopTypeUrl;
        return new GSonRequest<IntegralShopTypeEntity>(Request.Method.POST, url, IntegralShopTypeEntity.class, listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String value = extractParamValue(url);
                // The wrapper is built from the context alone, so the map holds only what the
                // wrapper adds itself plus the URL-derived value.
                Map<String,String> maps = new RequestParamsWrapper<Map<String,String>>(context).getRequestParams(value);
                Log.d("Request Params",maps.toString());
                return maps;
            }
        };
    }
}
