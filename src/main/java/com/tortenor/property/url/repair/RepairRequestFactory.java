/*
 * Builds Volley POST requests for repair work orders against two endpoint groups,
 * ApiConfig.RepairApi and ApiConfig.SegiRepairApi. Each method returns an unqueued GSonRequest
 * tied to a response class and the caller's callback. Every body is made lazily in an overridden
 * getParams. A RequestParamsWrapper is built from the context plus a request entity, a map filled
 * at call time, or nothing, and its getRequestParams receives the text after the first "=" in the
 * URL from the inherited extractParamValue. The resulting map is logged under the tag Request
 * Params and returned to Volley. The factory holds no state.
 */
package com.tortenor.property.url.repair;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.entities.RepairEntity;
import com.tortenor.property.entities.RepairListEntity;
import com.tortenor.property.entities.RepairThirdListEntity;
import com.tortenor.property.entities.RepairUnResponse;
import com.tortenor.property.entities.RidResponse;
import com.tortenor.property.entities.request.BaseListRequestEntity;
import com.tortenor.property.entities.request.BaseSendCommentRequestEntity;
import com.tortenor.property.entities.request.DeleteRequestEntity;
import com.tortenor.property.entities.request.RepairAddRequestEntity;
import com.tortenor.property.entities.request.RepairListRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.RequestParamsWrapper;
import com.tortenor.property.api2.UrlUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses UrlUtils to reach extractParamValue from the anonymous request classes; with no
 * fields, one instance can be shared.
 */
public class RepairRequestFactory extends UrlUtils {

    /**
     * Lists repairs from RepairApi; listRequest is read when getParams runs, not now, so edits to
     * it before the request is sent take effect.
     */
    public Request requestRepairList(Context context, final BaseListRequestEntity listRequest, GSonRequest.Callback<RepairListEntity> callback) {
        final String url = ApiConfig.RepairApi.repairListUrl;
        return new GSonRequest<RepairListEntity>(Request.Method.POST, url, RepairListEntity.class,
                callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper wrapper = new RequestParamsWrapper(context, listRequest);
                String methodContent = extractParamValue(url);
                Map<String, String> params = wrapper.getRequestParams(methodContent);
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * Unlike the entity-based methods, this method builds its parameters here as a map with the
     * single key rid, so the rid value is fixed at call time; a null rid is stored as a null
     * value, which HashMap allows.
     */
    public Request requestRepairById(Context context, String rid, GSonRequest.Callback<RepairEntity> callback) {
        final String url = ApiConfig.RepairApi.repairDetailUrl;
        final Map<String, String> params = new HashMap<>();
        params.put("rid", rid);
        return new GSonRequest<RepairEntity>(Request.Method.POST, url, RepairEntity.class,
                callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The local params declared on the next line only comes into scope there, so it
                // cannot be what this line passes to the wrapper.
                RequestParamsWrapper wrapper = new RequestParamsWrapper(context, params);
                String methodContent = extractParamValue(url);
                Map<String, String> params = wrapper.getRequestParams(methodContent);
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * Sends commentRequest to RepairApi.repairSendCommentUrl and parses the reply as
     * DeleteRequestEntity; requestCommentRemove does the same against SegiRepairApi.
     */
    public Request requestCommentDelete(Context context, final BaseSendCommentRequestEntity commentRequest, GSonRequest.Callback<DeleteRequestEntity> callback) {
        final String url = ApiConfig.RepairApi.repairSendCommentUrl;
        return new GSonRequest<DeleteRequestEntity>(Request.Method.POST, url, DeleteRequestEntity.class,
                callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper wrapper = new RequestParamsWrapper(context, commentRequest);
                String methodContent = extractParamValue(url);
                Map<String, String> params = wrapper.getRequestParams(methodContent);
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * The response class is Object, so the callback receives an untyped result and must inspect it
     * itself.
     */
    public Request requestRepairAdd(Context context, final RepairAddRequestEntity addRequest, GSonRequest.Callback<Object> callback) {
        final String url = ApiConfig.RepairApi.repairAddUrl;
        return new GSonRequest<Object>(Request.Method.POST, url, Object.class,
                callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper wrapper = new RequestParamsWrapper(context, addRequest);
                String methodContent = extractParamValue(url);
                Map<String, String> params = wrapper.getRequestParams(methodContent);
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * Calls SegiRepairApi.checkAppraiseRepairUrl with no request entity, so the only inputs are
     * what the wrapper derives from the context and the method text.
     */
    public Request requestUnResponse(Context context, GSonRequest.Callback<RepairUnResponse> callback) {
        final String url = ApiConfig.SegiRepairApi.checkAppraiseRepairUrl;
        return new GSonRequest<RepairUnResponse>(Request.Method.POST, url, RepairUnResponse.class,
                callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper wrapper = new RequestParamsWrapper(context);
                String methodContent = extractParamValue(url);
                Map<String, String> params = wrapper.getRequestParams(methodContent);
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * Detail lookup on SegiRepairApi keyed by two values stored under rid and estateid; both go
     * into the map now, so the request sends the values given at call time.
     */
    public Request requestRepairByIdAndEstate(Context context, String rid, String estate, GSonRequest.Callback<RepairEntity> callback) {
        final String url = ApiConfig.SegiRepairApi.repairDetailUrl;
        final Map<String, String> params = new HashMap<>();
        params.put("rid", rid);
        params.put("estateid", estate);
        return new GSonRequest<RepairEntity>(Request.Method.POST, url, RepairEntity.class,
                callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // As in requestRepairById, the local params declared on the next line is not yet
                // in scope on this line.
                RequestParamsWrapper wrapper = new RequestParamsWrapper(context, params);
                String methodContent = extractParamValue(url);
                Map<String, String> params = wrapper.getRequestParams(methodContent);
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * SegiRepairApi counterpart of requestCommentDelete with the same entity and response types.
     * This method and every later one log at info level instead of debug, so their parameters
     * still appear when debug output is filtered.
     */
    public Request requestCommentRemove(Context context, final BaseSendCommentRequestEntity commentRequest, GSonRequest.Callback<DeleteRequestEntity> callback) {
        final String url = ApiConfig.SegiRepairApi.repairSendCommentUrl;
        return new GSonRequest<DeleteRequestEntity>(Request.Method.POST, url, DeleteRequestEntity.class,
                callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper wrapper = new RequestParamsWrapper(context, commentRequest);
                String methodContent = extractParamValue(url);
                Map<String, String> params = wrapper.getRequestParams(methodContent);
                Log.i("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * Takes a RepairListRequestEntity instead of the BaseListRequestEntity used by
     * requestRepairList, and parses the reply into RepairThirdListEntity.
     */
    public Request requestThirdRepairList(Context context, final RepairListRequestEntity thirdListRequest, GSonRequest.Callback<RepairThirdListEntity> callback) {
        final String url = ApiConfig.SegiRepairApi.repairListUrl;
        return new GSonRequest<RepairThirdListEntity>(Request.Method.POST, url, RepairThirdListEntity.class,
                callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper wrapper = new RequestParamsWrapper(context, thirdListRequest);
                String methodContent = extractParamValue(url);
                Map<String, String> params = wrapper.getRequestParams(methodContent);
                Log.i("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * SegiRepairApi twin of requestRepairAdd: same RepairAddRequestEntity input and untyped Object
     * response, different URL.
     */
    public Request requestRepairSubmit(Context context, final RepairAddRequestEntity addRequest, GSonRequest.Callback<Object> callback) {
        final String url = ApiConfig.SegiRepairApi.repairAddUrl;
        return new GSonRequest<Object>(Request.Method.POST, url, Object.class,
                callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper wrapper = new RequestParamsWrapper(context, addRequest);
                String methodContent = extractParamValue(url);
                Map<String, String> params = wrapper.getRequestParams(methodContent);
                Log.i("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * Although it follows the SegiRepairApi methods, it uses RepairApi.checkAppraiseRepairUrl; it
     * mirrors requestUnResponse but parses the reply as RidResponse.
     */
    public Request requestRid(Context context, GSonRequest.Callback<RidResponse> callback) {
        final String url = ApiConfig.RepairApi.checkAppraiseRepairUrl;
        return new GSonRequest<RidResponse>(Request.Method.POST, url, RidResponse.class,
                callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper wrapper = new RequestParamsWrapper(context);
                String methodContent = extractParamValue(url);
                Map<String, String> params = wrapper.getRequestParams(methodContent);
                Log.i("Request Params", params.toString());
                return params;
            }
        };
    }
}
