/*
 * Sends Retrofit calls and reports each final outcome through one success or error callback, and
 * also shows errors on a LoadView when one exists. A body with a token error is sent again as a
 * clone, up to five times. Every other non-success outcome goes to errorCallback and then to
 * loadView.showError. requestWithLoading wraps both callbacks so that a loading view, created
 * lazily and then kept, is hidden before either callback runs.
 */
package com.ralmenix.lxj.biz.httpkit;

import android.content.Context;

import com.ralmenix.lxj.biz.httpkit.result.ApiResponse;
import com.ralmenix.lxj.biz.httpkit.result.LoadView;
import com.ralmenix.lxj.biz.httpkit.view.HttpLoadView;
import com.ralmenix.lxj.biz.util.log.Logger2;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashSet;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HttpHandler {

    private Context context;
    private LoadView loadView;
    /**
     * Shared by every call enqueued through this handler; reset to 0 when a success or non-success
     * body is reported.
     */
    private int tokenRetryCount = 0;
    private HashSet<Call<?>> pendingCalls;

    public HttpHandler(Context context, LoadView loadView) {
        this.context = context;
        this.pendingCalls = new HashSet<>(5);
        this.loadView = loadView;
    }

    public HttpHandler(Context context) {
        this(context, null);
    }

    public <T extends ApiResponse> void requestWithLoading(Call<T> call, final HttpSuccessCallback successCallback, final HttpErrorCallback errorCallback) {
        ensureLoadView();

        this.loadView.showLoading("正在加载...");

        // The loading view stays up across token retries, because these wrappers are handed to
        // each cloned call and fire only on the final outcome.
        enqueue(call, new HttpSuccessCallback() {
            @Override
            public void onHttpSuccess(ApiResponse result) {
                loadView.hideLoading();
                if (successCallback != null) {
                    successCallback.onHttpSuccess(result);
                }
            }
        }, new HttpErrorCallback() {
            @Override
            public void onHttpError(ApiResponse errorResponse) {
                // enqueue still calls loadView.showError after this returns, so on an error the
                // spinner is hidden first and then the message is shown.
                loadView.hideLoading();
                if (errorCallback != null) {
                    errorCallback.onHttpError(errorResponse);
                }
            }
        });
    }

    public interface HttpSuccessCallback {
        void onHttpSuccess(ApiResponse result);
    }

    public interface HttpErrorCallback {
        void onHttpError(ApiResponse errorResponse);
    }


    /**
     * With RetrofitManager's Retrofit, these callbacks run on the main thread through its
     * executor, so tokenRetryCount is only touched there.
     */
    public <T extends ApiResponse> void enqueue(final Call<T> call, final HttpSuccessCallback successCallback, final HttpErrorCallback errorCallback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> retrofitCall, Response<T> response) {
                //网络正常
                //token错误时重新发起请求，最多重试5次
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse.isSuccess()) {
                        tokenRetryCount = 0;
                        successCallback.onHttpSuccess(apiResponse);
                    } else {
                        if (apiResponse.isTokenError()) {
                            // Trace: the first token error takes the count from 0 to 1 and
                            // resends, and the fifth takes it to 5. The sixth finds 5 and fails
                            // with the re-login message, so a lone call runs at most six times.
                            if (tokenRetryCount < 5) {
                                tokenRetryCount++;
                                Logger2.logInfo("token error refresh count: " + tokenRetryCount);
                                // A Retrofit Call executes only once, so a clone is sent instead.
                                // The return skips the cancelCall at the end, which has already
                                // been done here.
                                enqueue(retrofitCall.clone(), successCallback, errorCallback);
                                cancelCall(retrofitCall);
                                return;
                            }
                            apiResponse.setError("Token错误，请重新登录尝试");
                        }

                        // Resetting lets the next token error, on any call, start again with five
                        // retries.
                        tokenRetryCount = 0;

                        if (errorCallback != null) {
                            errorCallback.onHttpError(apiResponse);
                        }
                        if (loadView != null) {
                            loadView.showError(apiResponse.getError());
                        }
                    }

                } else {
                    // For a non-2xx status the body is not read, and the error text is the status
                    // number, so 500 shows "500".
                    HttpError httpError = new HttpError();
                    httpError.setCode(response.code());
                    if (errorCallback != null) {
                        errorCallback.onHttpError(httpError);
                    }
                    if (loadView != null) {
                        loadView.showError(httpError.getError());
                    }
                }
                cancelCall(retrofitCall);
            }

            @Override
            public void onFailure(Call<T> retrofitCall, Throwable t) {
                t.printStackTrace();
                String msg = t.getMessage();
                // Any other failure keeps the Throwable's own message, which may be null.
                if (t instanceof UnknownHostException || t instanceof ConnectException) {
                    msg = "当前网络不可用，请检查你的网络设置";
                } else if (t instanceof SocketTimeoutException) {
                    msg = "连接服务器超时...";
                }
                HttpError httpError = new HttpError();
                httpError.setError(msg);
                if (errorCallback != null) {
                    errorCallback.onHttpError(httpError);
                }
                if (loadView != null) {
                    loadView.showError(httpError.getError());
                }
                cancelCall(retrofitCall);
            }
        });
    }

    /**
     * Created once from the handler's context and then reused, so later plain enqueue calls also
     * show their errors on it.
     */
    private void ensureLoadView() {
        if (loadView == null) {
            loadView = new HttpLoadView(context);
        }
    }

    private void cancelCall(Call<?> retrofitCall) {
        if (!retrofitCall.isCanceled()) {
            retrofitCall.cancel();
        }
        pendingCalls.remove(retrofitCall);
    }
}
