/*
 * Builds the Volley POST requests for the travel and tour-live screens: the tour list and detail,
 * sign-up and cancellation, order payment and payment completion, live posts, praise, comments,
 * orders, refunds and agreements. Each public method captures its context, its optional request
 * entity and a fixed endpoint from ApiConfig.TourLiveApi in an anonymous GSonRequest, and returns
 * that request without sending it. Volley calls the overridden getParams only when it builds the
 * POST body. At that point a RequestParamsWrapper turns the context, the entity and the value the
 * inherited extractParamValue takes from the URL into form parameters, and the parameters are
 * logged. The response JSON is then parsed into the class given to the constructor and passed to
 * the callback.
 */
package com.tortenor.property.api3;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.entities.CircleCommentListEntity;
import com.tortenor.property.entities.ContentDetailResponseEntity;
import com.tortenor.property.entities.MaintenanceFeePayForResponseEntity;
import com.tortenor.property.entities.RidResponse;
import com.tortenor.property.entities.TravelDetailJoinResponse;
import com.tortenor.property.entities.TravelDetailLiveResponse;
import com.tortenor.property.entities.TravelListResponse;
import com.tortenor.property.entities.TravelOrderDetailResponse;
import com.tortenor.property.entities.TravelOrderListResponse;
import com.tortenor.property.entities.TravelPayForResponse;
import com.tortenor.property.entities.TravelProtocolListResponse;
import com.tortenor.property.entities.request.CirclePraiseRequestEntity;
import com.tortenor.property.entities.request.CircleSendRequestEntity;
import com.tortenor.property.entities.request.CommunityNoticeListRequestEntity;
import com.tortenor.property.entities.request.ConvenienceReplyRequestEntity;
import com.tortenor.property.entities.request.ISCommentListRequestEntity;
import com.tortenor.property.entities.request.TravelCancelJoinRequest;
import com.tortenor.property.entities.request.TravelCommRequestEntity;
import com.tortenor.property.entities.request.TravelJoinersMsgListRequest;
import com.tortenor.property.entities.request.TravelListRequestEntity;
import com.tortenor.property.entities.request.TravelOrderDetailRequestEntity;
import com.tortenor.property.entities.request.TravelPayForRequestEntity;
import com.tortenor.property.entities.request.TravelRefundRequestEntity;
import com.tortenor.property.network3.BaseResponseWrapper;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.Map;
import java.util.Objects;

/**
 * 旅游直播请求接口工厂
 */
public class TravelRequestFactory extends UrlUtils {

    /**
     * 获取专题游览列表
     *
     * @param context 上下文
     */
	public Request<?> getTravelList(final Context context,
			GSonRequest.Callback<TravelListResponse> callback) {
		// The URL is final so the anonymous subclass can capture it, and the same value serves as
		// the request target and as the input to extractParamValue; changing one without the other
		// would make the parameters disagree with the endpoint.
		final String url = ApiConfig.TourLiveApi.tourListUrl;
		// Nothing is built here but the request itself; Volley calls getParams when it builds the
		// POST body, so the parameters are assembled at dispatch time, on Volley's network thread.
		Request<?> request = new GSonRequest<TravelListResponse>(
				Method.POST, url, TravelListResponse.class, callback) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// No entity is passed, so the wrapper's only inputs are the context and the value
				// extracted from the URL.
				RequestParamsWrapper paramsWrapper = new RequestParamsWrapper(
						context, null);
				Map<String, String> params = paramsWrapper
						.getRequestParams(extractParamValue(url));
				// Calling toString on the result means getRequestParams must return a non-null
				// map, or this throws a NullPointerException while Volley builds the body.
				Log.d("Request Params", params.toString());
				return params;
			}

		};
		// The request is returned unsent; it runs only once the caller adds it to a Volley
		// RequestQueue.
		return request;
	}

    /**
     * 获取旅游详情
     *
     * @param context 上下文
     */
	public Request<?> getTravelDetailJoin(final Context context,
			final TravelListRequestEntity request,
			GSonRequest.Callback<TravelDetailJoinResponse> callback) {
		final String url = ApiConfig.TourLiveApi.tourDetailUrl;
		// The entity is captured by reference and only read when getParams runs, so any change
		// made to it after this call but before dispatch is what gets sent.
		Request<?> gsonRequest = new GSonRequest<TravelDetailJoinResponse>(
				Method.POST, url, TravelDetailJoinResponse.class, callback) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				RequestParamsWrapper paramsWrapper = new RequestParamsWrapper(
						context, request);
				Map<String, String> params = paramsWrapper
						.getRequestParams(extractParamValue(url));
				Log.d("Request Params", params.toString());
				return params;
			}

		};
		return gsonRequest;
	}

    /**
     * 提交旅游报名信息
     *
     * @param context 上下文
     */
	public Request<?> getTravelJoinersMsg(final Context context,
			final TravelJoinersMsgListRequest request,
			GSonRequest.Callback<TravelPayForResponse> callback) {
		// Posting the sign-up data returns a TravelPayForResponse, which is the type the callback
		// receives for a successful join.
		final String url = ApiConfig.TourLiveApi.tourJoinUrl;
		Request<?> gsonRequest = new GSonRequest<TravelPayForResponse>(
				Method.POST, url, TravelPayForResponse.class, callback) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				RequestParamsWrapper paramsWrapper = new RequestParamsWrapper(
						context, request);
				Map<String, String> params = paramsWrapper
						.getRequestParams(extractParamValue(url));
				// This one logs at error level with its own tag, so its parameters still appear
				// where debug output is filtered out.
				Log.e("Request Params提交旅游报名信息", params.toString());
				return params;
			}

		};
		return gsonRequest;
	}

	/**
	 * 取消旅游报名信息
	 */
	public Request<?> cancelTravelJoin(final Context context,
									  final TravelCancelJoinRequest request,
									  GSonRequest.Callback<Object> callback) {
		final String url = ApiConfig.TourLiveApi.cancelTourOrderUrl;
		// No response class is given (null), and the callback is typed Object; only the server's
		// acknowledgement is awaited.
		Request<?> gsonRequest = new GSonRequest<Object>(
				Method.POST, url, null, callback) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				RequestParamsWrapper paramsWrapper = new RequestParamsWrapper(
						context, request);
				Map<String, String> params = paramsWrapper
						.getRequestParams(extractParamValue(url));
				Log.d("Request Params", params.toString());
				return params;
			}

		};
		return gsonRequest;
	}

	/**
	 * 根据订单编号获取订单支付信息
	 *
	 * @param context  上下文
	 * @param request  请求体
	 * @param callback 回调方法体
	 * @return 支付信息
	 */
	public Request<?> payMaintenanceFee(final Context context,
										final TravelPayForRequestEntity request,
										GSonRequest.Callback<MaintenanceFeePayForResponseEntity> callback) {
		// Despite its name, this posts to the tour order payment endpoint and parses into
		// MaintenanceFeePayForResponseEntity.
		final String url = ApiConfig.TourLiveApi.tourOrderPayUrl;
		Request<?> gsonRequest = new GSonRequest<MaintenanceFeePayForResponseEntity>(
				Method.POST, url, MaintenanceFeePayForResponseEntity.class,
				callback) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				RequestParamsWrapper paramsWrapper = new RequestParamsWrapper(
						context, request);
				Map<String, String> params = paramsWrapper
						.getRequestParams(extractParamValue(url));
				Log.d("Request Params", params.toString());
				return params;
			}

		};
		return gsonRequest;
	}
	/**
	 * Same entity, response class and callback type as payMaintenanceFee; the only difference is
	 * the tourOrderPayAgainUrl endpoint, used to pay for an order again.
	 */
	public Request<?> payTravelFee(final Context context,
								   final TravelPayForRequestEntity request,
								   GSonRequest.Callback<MaintenanceFeePayForResponseEntity> callback) {
		final String url = ApiConfig.TourLiveApi.tourOrderPayAgainUrl;
		Request<?> gsonRequest = new GSonRequest<MaintenanceFeePayForResponseEntity>(
				Method.POST, url, MaintenanceFeePayForResponseEntity.class,
				callback) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				RequestParamsWrapper paramsWrapper = new RequestParamsWrapper(
						context, request);
				Map<String, String> params = paramsWrapper
						.getRequestParams(extractParamValue(url));
				Log.d("Request Params", params.toString());
				return params;
			}

		};
		return gsonRequest;
	}

    /**
     * 告知服务器支付完成
     *
     * @param context  上下文
     * @param request  请求体
     * @param callback 回调方法体
     */
	public Request<?> postTravelPayFor(final Context context,
			final TravelPayForRequestEntity request,
			GSonRequest.Callback<Object> callback) {
		final String url = ApiConfig.TourLiveApi.finishPayUrl;
		// Reports payment completion with the same TravelPayForRequestEntity used to start
		// payment; no response class is given (null).
		Request<?> gsonRequest = new GSonRequest<Object>(
				Method.POST, url, null, callback) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				RequestParamsWrapper paramsWrapper = new RequestParamsWrapper(
						context, request);
				Map<String, String> params = paramsWrapper
						.getRequestParams(extractParamValue(url));
				Log.d("Request Params", params.toString());
				return params;
			}

		};
		return gsonRequest;
	}

    /**
     * 获取旅游直播详情信息
     *
     * @param context 上下文
     */
	public Request<?> getTravelDetailLive(final Context context,
			final TravelListRequestEntity request,
			GSonRequest.Callback<TravelDetailLiveResponse> callback) {
		final String url = ApiConfig.TourLiveApi.tourLiveInfoUrl;
		// Live details take the same TravelListRequestEntity as getTravelDetailJoin but go to the
		// live-info endpoint and parse into TravelDetailLiveResponse.
		Request<?> gsonRequest = new GSonRequest<TravelDetailLiveResponse>(
				Method.POST, url, TravelDetailLiveResponse.class, callback) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				RequestParamsWrapper paramsWrapper = new RequestParamsWrapper(
						context, request);
				Map<String, String> params = paramsWrapper
						.getRequestParams(extractParamValue(url));
				Log.d("Request Params", params.toString());
				return params;
			}

		};
		return gsonRequest;
	}

    /**
     * 获取游览直播回复
     *
     * @param context 上下文
     */
	public Request<?> getTravelNotices(final Context context,
			final CommunityNoticeListRequestEntity request,
			GSonRequest.Callback<TravelDetailLiveResponse> callback) {
		final String url = ApiConfig.TourLiveApi.tourLivePostListUrl;
		// The list of live posts is parsed into TravelDetailLiveResponse, the same class
		// getTravelDetailLive uses, though the request is a CommunityNoticeListRequestEntity.
		Request<?> gsonRequest = new GSonRequest<TravelDetailLiveResponse>(
				Method.POST, url, TravelDetailLiveResponse.class, callback) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				RequestParamsWrapper paramsWrapper = new RequestParamsWrapper(
						context, request);
				Map<String, String> params = paramsWrapper
						.getRequestParams(extractParamValue(url));
				Log.d("Request Params", params.toString());
				return params;
			}

		};
		return gsonRequest;
	}

    /**
     * 旅游点赞管理
     *
     * @param context 上下文
     */
	public Request<?> praiseCircle(final Context context,
			final CirclePraiseRequestEntity request,
			GSonRequest.Callback<Object> callback) {
		final String url = ApiConfig.TourLiveApi.tourLivePraiseUrl;
		// Praise requests send a CirclePraiseRequestEntity and give no response class (null).
		Request<?> gsonRequest = new GSonRequest<Object>(
				Method.POST, url, null, callback) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				RequestParamsWrapper paramsWrapper = new RequestParamsWrapper(
						context, request);
				Map<String, String> params = paramsWrapper
						.getRequestParams(extractParamValue(url));
				Log.d("Request Params", params.toString());
				return params;
			}

		};
		return gsonRequest;
	}

    /**
     * 旅游直播回复评论
     *
     * @param context 上下文
     */
	public Request<?> replyConvenience(final Context context,
			final ConvenienceReplyRequestEntity request,
			GSonRequest.Callback<ContentDetailResponseEntity> callback) {
		final String url = ApiConfig.TourLiveApi.tourLiveReplyCommentUrl;
		// A reply returns a ContentDetailResponseEntity, the same type sendCircleContent receives
		// after posting a comment.
		Request<?> gsonRequest = new GSonRequest<ContentDetailResponseEntity>(
				Method.POST, url, ContentDetailResponseEntity.class, callback) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				RequestParamsWrapper paramsWrapper = new RequestParamsWrapper(
						context, request);
				Map<String, String> params = paramsWrapper
						.getRequestParams(extractParamValue(url));
				Log.d("Request Params", params.toString());
				return params;
			}

		};
		return gsonRequest;
	}

    /**
     * 获取评论列表
     *
     * @param context  上下文
     * @param request  请求体
     * @param callback 回调方法体
     * @return 评论数据列表
     */
	public Request<?> getCircleComments(final Context context,
			final ISCommentListRequestEntity request,
			GSonRequest.Callback<CircleCommentListEntity> callback) {
		final String url = ApiConfig.TourLiveApi.liveCommentListUrl;
		// This comment list is read from liveCommentListUrl with an ISCommentListRequestEntity,
		// unlike getTravelComments, which uses tourCommentUrl and a TravelListRequestEntity.
		Request<?> gsonRequest = new GSonRequest<CircleCommentListEntity>(
				Method.POST, url, CircleCommentListEntity.class, callback) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				RequestParamsWrapper paramsWrapper = new RequestParamsWrapper(
						context, request);
				Map<String, String> params = paramsWrapper
						.getRequestParams(extractParamValue(url));
				Log.d("Request Params", params.toString());
				return params;
			}

		};
		return gsonRequest;
	}

    /**
     * 获取旅游直播评论列表
     *
     * @param context 上下文
     */
	public Request<?> getTravelComments(final Context context,
			final TravelListRequestEntity request,
			GSonRequest.Callback<TravelDetailLiveResponse.CommentList> callback) {
		final String url = ApiConfig.TourLiveApi.tourCommentUrl;
		// The response is parsed straight into the nested TravelDetailLiveResponse.CommentList
		// rather than the whole live response.
		Request<?> gsonRequest = new GSonRequest<TravelDetailLiveResponse.CommentList>(
				Method.POST, url, TravelDetailLiveResponse.CommentList.class, callback) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				RequestParamsWrapper paramsWrapper = new RequestParamsWrapper(
						context, request);
				Map<String, String> params = paramsWrapper
						.getRequestParams(extractParamValue(url));
				Log.d("Request Params", params.toString());
				return params;
			}

		};
		return gsonRequest;
	}

    /**
     * 发送旅游直播评论内容
     *
     * @param context 上下文
     */
	public Request<?> sendCircleContent(final Context context,
			final CircleSendRequestEntity request,
			GSonRequest.Callback<ContentDetailResponseEntity> callback) {
		final String url = ApiConfig.TourLiveApi.tourLiveCommentUrl;
		// Posts a new live comment; the returned ContentDetailResponseEntity gives the caller the
		// created content.
		Request<?> gsonRequest = new GSonRequest<ContentDetailResponseEntity>(
				Method.POST, url, ContentDetailResponseEntity.class, callback) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				RequestParamsWrapper paramsWrapper = new RequestParamsWrapper(
						context, request);
				Map<String, String> params = paramsWrapper
						.getRequestParams(extractParamValue(url));
				Log.d("Request Params", params.toString());
				return params;
			}

		};
		return gsonRequest;
	}

    /**
     * 发送评论消息
     *
     * @param context 上下文
     */
	public Request<?> postTravelComment(final Context context,
			final TravelCommRequestEntity request,
			GSonRequest.Callback<Objects> callback) {
		final String url = ApiConfig.TourLiveApi.tourLiveAddUrl;
		// No response class is given (null); the callback only learns whether the post went
		// through.
		Request<?> gsonRequest = new GSonRequest<Objects>(
				Method.POST, url, null, callback) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				RequestParamsWrapper paramsWrapper = new RequestParamsWrapper(
						context, request);
				Map<String, String> params = paramsWrapper
						.getRequestParams(extractParamValue(url));
				Log.d("Request Params", params.toString());
				return params;
			}

		};
		return gsonRequest;
	}

    /**
     * 删除旅游评论消息
     *
     * @param context 上下文
     */
	public Request<?> deleteTravelComment(final Context context,
			final TravelCommRequestEntity request,
			GSonRequest.Callback<Objects> callback) {
		final String url = ApiConfig.TourLiveApi.tourLiveDeleteUrl;
		// Deletion takes the same TravelCommRequestEntity as postTravelComment and differs only in
		// the endpoint.
		Request<?> gsonRequest = new GSonRequest<Objects>(
				Method.POST, url, null, callback) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				RequestParamsWrapper paramsWrapper = new RequestParamsWrapper(
						context, request);
				Map<String, String> params = paramsWrapper
						.getRequestParams(extractParamValue(url));
				Log.d("Request Params", params.toString());
				return params;
			}

		};
		return gsonRequest;
	}

	/**
	 * No entity is passed, so the order list depends only on the context and the URL-derived
	 * value.
	 */
	public Request<?> getTravelOrders(final Context context, GSonRequest.Callback<TravelOrderListResponse> callback) {
		final String url = ApiConfig.TourLiveApi.tourOrderListUrl;
		Request<?> gsonRequest = new GSonRequest<TravelOrderListResponse>(
				Method.POST, url, TravelOrderListResponse.class, callback) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				RequestParamsWrapper paramsWrapper = new RequestParamsWrapper(
						context, null);
				Map<String, String> params = paramsWrapper
						.getRequestParams(extractParamValue(url));
				Log.d("Request Params", params.toString());
				return params;
			}

		};
		return gsonRequest;
	}
	/**
	 * Looks up a single order described by a TravelOrderDetailRequestEntity and parses it into
	 * TravelOrderDetailResponse.
	 */
	public Request<?> getTravelOrderDetail(final Context context, final TravelOrderDetailRequestEntity request, GSonRequest.Callback<TravelOrderDetailResponse> callback) {
		final String url = ApiConfig.TourLiveApi.tourOrderDetailUrl;
		Request<?> gsonRequest = new GSonRequest<TravelOrderDetailResponse>(
				Method.POST, url, TravelOrderDetailResponse.class, callback) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				RequestParamsWrapper paramsWrapper = new RequestParamsWrapper(
						context, request);
				Map<String, String> params = paramsWrapper
						.getRequestParams(extractParamValue(url));
				Log.d("Request Params", params.toString());
				return params;
			}

		};
		return gsonRequest;
	}

	public Request<?> refundTravelOrder(final Context context, final TravelRefundRequestEntity request,
										GSonRequest.Callback<BaseResponseWrapper.EmptyEntity> callback) {
		final String url = ApiConfig.TourLiveApi.applyRefundUrl;
		// A refund application returns no payload; the response is parsed into
		// BaseResponseWrapper.EmptyEntity so the callback still receives a typed object.
		Request<?> gsonRequest = new GSonRequest<BaseResponseWrapper.EmptyEntity>(
				Method.POST, url, BaseResponseWrapper.EmptyEntity.class, callback) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				RequestParamsWrapper paramsWrapper = new RequestParamsWrapper(
						context, request);
				Map<String, String> params = paramsWrapper
						.getRequestParams(extractParamValue(url));
				Log.d("Request Params", params.toString());
				return params;
			}

		};
		return gsonRequest;
	}


	/**
	 * A RidResponse instance serves as the request entity here, carrying the identifier used to
	 * list the agreements.
	 */
	public Request<?> getTravelProtocols(final Context context, final RidResponse request,
			GSonRequest.Callback<TravelProtocolListResponse> callback) {
		final String url = ApiConfig.TourLiveApi.tourAgreementListUrl;
		Request<?> gsonRequest = new GSonRequest<TravelProtocolListResponse>(
				Method.POST, url, TravelProtocolListResponse.class, callback) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				RequestParamsWrapper paramsWrapper = new RequestParamsWrapper(
						context, request);
				Map<String, String> params = paramsWrapper
						.getRequestParams(extractParamValue(url));
				// This one logs at info level rather than debug.
				Log.i("Request Params", params.toString());
				return params;
			}

		};
		return gsonRequest;
	}

}
