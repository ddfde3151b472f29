/*
 * Builds, without sending, one POST request per second-hand marketplace endpoint, each parsing its
 * reply into a fixed response class and passing it to the caller's callback. Every method follows
 * the same path: it picks a FleaApi URL constant, wraps it in an anonymous GSonRequest, and defers
 * parameter building to getParams. That override feeds the context, an optional request object and
 * the value extractParamValue derives from the same URL into RequestParamsWrapper. No state is
 * kept between calls; besides the inherited extractParamValue helper, the methods share only the
 * logging pattern, and callers must enqueue the returned Request themselves.
 */
package com.tortenor.property.secondhand;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.tortenor.property.api.ApiConfig.FleaApi;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.entities.AreaListResponse;
import com.tortenor.property.entities.CityResponse;
import com.tortenor.property.entities.RidResponse;
import com.tortenor.property.entities.SecondBannerResponse;
import com.tortenor.property.entities.SecondBaseDataResponse;
import com.tortenor.property.entities.SecondCategoryResponse;
import com.tortenor.property.entities.SecondMineProdResponse;
import com.tortenor.property.entities.SecondProdCommentResponse;
import com.tortenor.property.entities.SecondProdDetailResponse;
import com.tortenor.property.entities.SecondProdEditInfoResponse;
import com.tortenor.property.entities.SecondProdHomeResponse;
import com.tortenor.property.entities.SecondProdListResponse;
import com.tortenor.property.entities.request.AreaRequest;
import com.tortenor.property.entities.request.SHPublishRequest;
import com.tortenor.property.entities.request.SecondHandAddCommentRequest;
import com.tortenor.property.entities.request.SecondHandCollectRequest;
import com.tortenor.property.entities.request.SecondHandHomeRequest;
import com.tortenor.property.entities.request.SecondHandRequest;
import com.tortenor.property.entities.request.SecondHandSearchRequest;
import com.tortenor.property.network3.BaseResponseWrapper;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.Map;

/**
 * Api for second hand module
 */
public class SecondHandApi extends UrlUtils {
    /**
     * Posts to showFleaHomepageProdTypeUrl and decodes the reply as SecondCategoryResponse; only
     * the context feeds the parameters, through the single-argument RequestParamsWrapper
     * constructor.
     */
    public Request getCategories(final Context context, GSonRequest.Callback<SecondCategoryResponse> callback) {
        // The same constant serves as the request target and as the input to extractParamValue, so
        // the address and the parameters it yields always refer to one endpoint.
        String url = FleaApi.showFleaHomepageProdTypeUrl;

        // An anonymous subclass is used so getParams can capture context and url; both must stay
        // final or effectively final for that capture to compile. With POST, Volley's default
        // Request encodes the map from getParams as the form body.
        GSonRequest<SecondCategoryResponse> gsonRequest = new GSonRequest<SecondCategoryResponse>(Request.Method.POST, url, SecondCategoryResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Runs only when the body is requested, not when getCategories returns, so a new
                // wrapper and map are built each time the framework asks for parameters.
                Map<String, String> params = new RequestParamsWrapper(context).getRequestParams(extractParamValue(url));

                // Logs the complete parameter map at info level, so every value the wrapper adds
                // appears in logcat for each send.
                Log.i("Request Params", params.toString());
                return params;
            }
        };

        // The request is returned unsent; queuing, tagging and cancelling it are left to the
        // caller.
        return gsonRequest;
    }

    /**
     * Same shape as getCategories against showFleaHomepageUrl, decoding into SecondBannerResponse;
     * the context is named ctx here and captured the same way.
     */
    public Request getBanners(final Context ctx, GSonRequest.Callback<SecondBannerResponse> callback) {
        String url = FleaApi.showFleaHomepageUrl;

        GSonRequest<SecondBannerResponse> gsonRequest = new GSonRequest<SecondBannerResponse>(Request.Method.POST, url, SecondBannerResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(ctx).getRequestParams(extractParamValue(url));

                Log.i("Request Params", params.toString());
                return params;
            }
        };

        return gsonRequest;
    }

    /**
     * First method that takes a request object: secondHandHomeRequest goes to the two-argument
     * RequestParamsWrapper constructor with the context, and the reply is decoded as
     * SecondProdHomeResponse.
     */
    public Request getHomeProducts(final Context ctx, final SecondHandHomeRequest secondHandHomeRequest, GSonRequest.Callback<SecondProdHomeResponse> callback) {
        String url = FleaApi.getHomeFleasUrl;

        GSonRequest<SecondProdHomeResponse> gsonRequest = new GSonRequest<SecondProdHomeResponse>(Request.Method.POST, url, SecondProdHomeResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The wrapper receives secondHandHomeRequest as it is at send time, so changes
                // made to it after this method returns but before the queue sends the request are
                // seen here.
                Map<String, String> params = new RequestParamsWrapper(ctx, secondHandHomeRequest).getRequestParams(extractParamValue(url));

                Log.i("Request Params", params.toString());
                return params;
            }
        };

        return gsonRequest;
    }

    /**
     * Posts to showFleaProdDetailUrl with a RidResponse as parameter source; deleteProduct,
     * offShelfProduct and getEditProductInfo take the same type, so one RidResponse can be passed
     * to all four.
     */
    public Request getProductDetail(final Context ctx, final RidResponse ridResponse, GSonRequest.Callback<SecondProdDetailResponse> callback) {
        String url = FleaApi.showFleaProdDetailUrl;

        GSonRequest<SecondProdDetailResponse> gsonRequest = new GSonRequest<SecondProdDetailResponse>(Request.Method.POST, url, SecondProdDetailResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(ctx, ridResponse).getRequestParams(extractParamValue(url));

                Log.i("Request Params", params.toString());
                return params;
            }
        };
        return gsonRequest;
    }

    /**
     * Posts to getFleaBySearchUrl with secondHandSearchRequest as parameter source and decodes the
     * result list as SecondProdListResponse.
     */
    public Request searchProducts(final Context ctx, final SecondHandSearchRequest secondHandSearchRequest, GSonRequest.Callback<SecondProdListResponse> callback) {
        String url = FleaApi.getFleaBySearchUrl;

        GSonRequest<SecondProdListResponse> gsonRequest = new GSonRequest<SecondProdListResponse>(Request.Method.POST, url, SecondProdListResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(ctx, secondHandSearchRequest).getRequestParams(extractParamValue(url));

                Log.i("Request Params", params.toString());
                return params;
            }
        };
        return gsonRequest;

    }

    /**
     * Posts to showNormalInfoToAddUrl with context-only parameters, like getCategories, and
     * decodes SecondBaseDataResponse.
     */
    public Request getBaseData(final Context ctx, GSonRequest.Callback<SecondBaseDataResponse> callback) {
        String url = FleaApi.showNormalInfoToAddUrl;

        GSonRequest<SecondBaseDataResponse> gsonRequest = new GSonRequest<SecondBaseDataResponse>(Request.Method.POST, url, SecondBaseDataResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(ctx).getRequestParams(extractParamValue(url));

                Log.i("Request Params", params.toString());
                return params;
            }
        };
        return gsonRequest;
    }

    /**
     * Posts to selectAreaListOfCityUrl; areaRequest is the only caller-supplied input and the
     * reply is decoded as AreaListResponse.
     */
    public Request getAreas(final Context ctx, final AreaRequest areaRequest,GSonRequest.Callback<AreaListResponse> callback) {
        String url = FleaApi.selectAreaListOfCityUrl;

        GSonRequest<AreaListResponse> gsonRequest = new GSonRequest<AreaListResponse>(Request.Method.POST, url, AreaListResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(ctx, areaRequest).getRequestParams(extractParamValue(url));

                Log.i("Request Params", params.toString());
                return params;
            }
        };
        return gsonRequest;
    }


    /**
     * Posts to subFleaProdUrl; the callback is typed on BaseResponseWrapper.EmptyEntity, so only
     * the outcome, not a payload, reaches it. editProduct takes the same SHPublishRequest and
     * differs only in its endpoint.
     */
    public Request publishProduct(final Context ctx, final SHPublishRequest shPublishRequest,GSonRequest.Callback<BaseResponseWrapper.EmptyEntity> callback) {
        String url = FleaApi.subFleaProdUrl;

        GSonRequest<BaseResponseWrapper.EmptyEntity> gsonRequest = new GSonRequest<BaseResponseWrapper.EmptyEntity>(Request.Method.POST, url, BaseResponseWrapper.EmptyEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // shPublishRequest is read when the body is built, so it must be fully populated
                // before the request is sent, not merely before this method is called.
                Map<String, String> params = new RequestParamsWrapper(ctx, shPublishRequest).getRequestParams(extractParamValue(url));

                Log.i("Request Params", params.toString());
                return params;
            }
        };
        return gsonRequest;
    }

    /**
     * Posts to collectFleaProdUrl with a SecondHandCollectRequest; cancelCollectProduct takes the
     * same request type and also answers with EmptyEntity, so one request object can serve both.
     */
    public Request collectProduct(final Context ctx, final SecondHandCollectRequest secondHandCollectRequest,GSonRequest.Callback<BaseResponseWrapper.EmptyEntity> callback) {
        String url = FleaApi.collectFleaProdUrl;

        GSonRequest<BaseResponseWrapper.EmptyEntity> gsonRequest = new GSonRequest<BaseResponseWrapper.EmptyEntity>(Request.Method.POST, url, BaseResponseWrapper.EmptyEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(ctx, secondHandCollectRequest).getRequestParams(extractParamValue(url));

                Log.i("Request Params", params.toString());
                return params;
            }
        };
        return gsonRequest;
    }

    /**
     * Posts to showMyCollectionUrl; getMyFavoriteProducts and getMySoldProducts share its
     * SecondHandRequest input and SecondMineProdResponse output and differ only in the URL
     * constant, so one callback implementation fits all three.
     */
    public Request getMyProducts(final Context ctx, final SecondHandRequest secondHandRequest,GSonRequest.Callback<SecondMineProdResponse> callback) {
        String url = FleaApi.showMyCollectionUrl;

        GSonRequest<SecondMineProdResponse> gsonRequest = new GSonRequest<SecondMineProdResponse>(Request.Method.POST, url, SecondMineProdResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(ctx, secondHandRequest).getRequestParams(extractParamValue(url));

                Log.i("Request Params", params.toString());
                return params;
            }
        };
        return gsonRequest;
    }

    /**
     * Posts to showMySubProdUrl with the same request and response types as getMyProducts.
     */
    public Request getMyFavoriteProducts(final Context ctx, final SecondHandRequest secondHandRequest,GSonRequest.Callback<SecondMineProdResponse> callback) {
        String url = FleaApi.showMySubProdUrl;

        GSonRequest<SecondMineProdResponse> gsonRequest = new GSonRequest<SecondMineProdResponse>(Request.Method.POST, url, SecondMineProdResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(ctx, secondHandRequest).getRequestParams(extractParamValue(url));

                Log.i("Request Params", params.toString());
                return params;
            }
        };
        return gsonRequest;
    }

    /**
     * Posts to showMySelloutProdUrl with the same request and response types as getMyProducts.
     */
    public Request getMySoldProducts(final Context ctx, final SecondHandRequest secondHandRequest, GSonRequest.Callback<SecondMineProdResponse> callback) {
        String url = FleaApi.showMySelloutProdUrl;

        GSonRequest<SecondMineProdResponse> gsonRequest = new GSonRequest<SecondMineProdResponse>(Request.Method.POST, url, SecondMineProdResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(ctx, secondHandRequest).getRequestParams(extractParamValue(url));

                Log.i("Request Params", params.toString());
                return params;
            }
        };
        return gsonRequest;
    }

    /**
     * Posts to updateMyProdShelfUrl with a SecondHandCollectRequest and an EmptyEntity reply, the
     * same pair collectProduct uses.
     */
    public Request cancelCollectProduct(final Context ctx, final SecondHandCollectRequest secondHandCollectRequest,GSonRequest.Callback<BaseResponseWrapper.EmptyEntity> callback) {
        String url = FleaApi.updateMyProdShelfUrl;

        GSonRequest<BaseResponseWrapper.EmptyEntity> gsonRequest = new GSonRequest<BaseResponseWrapper.EmptyEntity>(Request.Method.POST, url, BaseResponseWrapper.EmptyEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(ctx, secondHandCollectRequest).getRequestParams(extractParamValue(url));

                Log.i("Request Params", params.toString());
                return params;
            }
        };
        return gsonRequest;
    }

    /**
     * Posts to updateFleaProdSoldOutUrl; the response class is Object, so the callback gets
     * whatever GSonRequest produces for Object.class rather than a typed entity.
     */
    public Request deleteProduct(final Context ctx, final RidResponse ridResponse,GSonRequest.Callback<Object> callback) {
        String url = FleaApi.updateFleaProdSoldOutUrl;

        // Both generic arguments and the class literal must agree on Object; changing one without
        // the others breaks the callback's compile-time type.
        GSonRequest<Object> gsonRequest = new GSonRequest<Object>(Request.Method.POST, url, Object.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(ctx, ridResponse).getRequestParams(extractParamValue(url));

                Log.i("Request Params", params.toString());
                return params;
            }
        };
        return gsonRequest;
    }

    /**
     * Posts to deleteMyFleaProdUrl and is built exactly like deleteProduct, including the untyped
     * Object reply and the RidResponse parameter source.
     */
    public Request offShelfProduct(final Context ctx, final RidResponse ridResponse,GSonRequest.Callback<Object> callback) {
        String url = FleaApi.deleteMyFleaProdUrl;

        GSonRequest<Object> gsonRequest = new GSonRequest<Object>(Request.Method.POST, url, Object.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(ctx, ridResponse).getRequestParams(extractParamValue(url));

                Log.i("Request Params", params.toString());
                return params;
            }
        };
        return gsonRequest;
    }

    /**
     * Posts to showFleaProdCommentsUrl with a SecondHandAddCommentRequest and decodes
     * SecondProdCommentResponse; deleteComment takes the same request type.
     */
    public Request addComment(final Context ctx, final SecondHandAddCommentRequest secondHandAddCommentRequest, GSonRequest.Callback<SecondProdCommentResponse> callback) {
        String url = FleaApi.showFleaProdCommentsUrl;

        GSonRequest<SecondProdCommentResponse> gsonRequest = new GSonRequest<SecondProdCommentResponse>(Request.Method.POST, url, SecondProdCommentResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(ctx, secondHandAddCommentRequest).getRequestParams(extractParamValue(url));

                Log.i("Request Params", params.toString());
                return params;
            }
        };
        return gsonRequest;
    }

    /**
     * Posts to addFleaProdCommentUrl with a SecondHandAddCommentRequest and expects an EmptyEntity
     * reply.
     */
    public Request deleteComment(final Context ctx, final SecondHandAddCommentRequest secondHandAddCommentRequest, GSonRequest.Callback<BaseResponseWrapper.EmptyEntity> callback) {
        String url = FleaApi.addFleaProdCommentUrl;

        GSonRequest<BaseResponseWrapper.EmptyEntity> gsonRequest = new GSonRequest<BaseResponseWrapper.EmptyEntity>(Request.Method.POST, url, BaseResponseWrapper.EmptyEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(ctx, secondHandAddCommentRequest).getRequestParams(extractParamValue(url));

                Log.i("Request Params", params.toString());
                return params;
            }
        };

        return gsonRequest;
    }

    /**
     * Posts to initEditFleaProdUrl with a RidResponse and decodes SecondProdEditInfoResponse; its
     * result type differs from that of editProduct, which takes an SHPublishRequest instead.
     */
    public Request getEditProductInfo(final Context ctx, final RidResponse ridResponse,GSonRequest.Callback<SecondProdEditInfoResponse> callback) {
        String url = FleaApi.initEditFleaProdUrl;

        GSonRequest<SecondProdEditInfoResponse> gsonRequest = new GSonRequest<SecondProdEditInfoResponse>(Request.Method.POST, url, SecondProdEditInfoResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(ctx, ridResponse).getRequestParams(extractParamValue(url));

                Log.i("Request Params", params.toString());
                return params;
            }
        };
        return gsonRequest;

    }

    /**
     * Posts to editMyFleaProdUrl; apart from this constant it is identical to publishProduct, so
     * the same SHPublishRequest object and EmptyEntity callback work for both.
     */
    public Request editProduct(final Context ctx, final SHPublishRequest shPublishRequest,GSonRequest.Callback<BaseResponseWrapper.EmptyEntity> callback) {
        String url = FleaApi.editMyFleaProdUrl;

        GSonRequest<BaseResponseWrapper.EmptyEntity> gsonRequest = new GSonRequest<BaseResponseWrapper.EmptyEntity>(Request.Method.POST, url, BaseResponseWrapper.EmptyEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // As in the other methods, extractParamValue receives the endpoint URL, so the
                // derived parameter changes with the constant above without any change here.
                Map<String, String> params = new RequestParamsWrapper(ctx, shPublishRequest).getRequestParams(extractParamValue(url));

                Log.i("Request Params", params.toString());
                return params;
            }
        };
        return gsonRequest;
    }

    /**
     * Posts to getCityAreaListUrl with context-only parameters and decodes CityResponse; getAreas
     * takes an AreaRequest, while this method needs no caller input.
     */
    public Request getCities(final Context ctx, GSonRequest.Callback<CityResponse> callback) {
        String url = FleaApi.getCityAreaListUrl;

        GSonRequest<CityResponse> gsonRequest = new GSonRequest<CityResponse>(Request.Method.POST, url, CityResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Uses the one-argument wrapper constructor, as do getCategories, getBanners and
                // getBaseData, since no request object is captured.
                Map<String, String> params = new RequestParamsWrapper(ctx).getRequestParams(extractParamValue(url));

                Log.i("Request Params", params.toString());
                return params;
            }
        };
        return gsonRequest;
    }
}
