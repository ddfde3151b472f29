/*
 * Watches each response for a token error and, once one is seen, rewrites the token inside later
 * JSON request bodies. intercept reads the whole response body as a BaseResponse. On a token error
 * it stores HttpHelper.refreshToken() under "token" and sets retryWithToken. Later calls pass
 * bodies through replaceToken, which reads them with bodyToString. The flag is instance state
 * shared by every request through this interceptor.
 */
package com.ralmenix.lxj.biz.httpkit.interceptor;

import com.google.gson.JsonSyntaxException;
import com.ralmenix.lxj.biz.http.HttpHelper;
import com.ralmenix.lxj.biz.http.response.BaseResponse;
import com.ralmenix.lxj.biz.util.AppUtils;
import com.ralmenix.lxj.biz.util.JsonUtils;
import com.ralmenix.lxj.biz.util.PrefsUtils;
import com.ralmenix.lxj.biz.util.log.Logger2;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;

import okio.Buffer;

import java.io.IOException;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

// 响应返回token错误时刷新token，之后的请求把请求体中的旧token替换为新token
public class TokenInterceptor implements Interceptor {

    /**
     * Set after a token error and cleared only when replaceToken cannot parse a body; while true,
     * every request with a body is rewritten.
     */
    private boolean retryWithToken = false;

    public TokenInterceptor(){
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        // retry with token
        if(retryWithToken && request.body() != null){
            request = replaceToken(request);
        }

        Response response = chain.proceed(request);

        if(response.body()!=null) {
            MediaType mediaType = response.body().contentType();
            // string() consumes the body, so each path below rebuilds it from content with the
            // same media type before returning.
            String content = response.body().string();

            BaseResponse baseResponse;
            try {
                baseResponse = (BaseResponse) JsonUtils.fromJson(content, (Type) BaseResponse.class);
            } catch (JsonSyntaxException e) {
                // Bodies that are not valid JSON are passed on unchanged.
                return response.newBuilder().body(ResponseBody.create(mediaType, content)).build();
            }

            // token error
            if(baseResponse != null && baseResponse.isTokenError()){
                Logger2.logInfo("token error");
                PrefsUtils.putString("token", HttpHelper.refreshToken());
                // The current response is still returned as is; only later requests carry the
                // replaced token.
                retryWithToken = true;
            }

            response = response.newBuilder().body(ResponseBody.create(mediaType, content)).build();
        }

        return response;
    }

    // 将请求体序列化为字符串
    private String bodyToString(final Request request) {
        try {
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            e.printStackTrace();
            // This text is not JSON, so replaceToken then hits JSONException and clears the flag.
            return "did not work";
        }
    }

    // 用本地保存的token替换请求体header中的token
    private Request replaceToken(Request request){
        Logger2.logInfo("resetRequest()");
        try{
            String requestPostBody = bodyToString(request);
            JSONObject object = new JSONObject(requestPostBody);
            String headerStr = object.getString("header");
            JSONObject headerObj = new JSONObject(headerStr);
            String oldToken = headerObj.getString("token");
            // Plain text replace, so every occurrence of the old token anywhere in the body
            // changes, not just the one under header.
            requestPostBody = requestPostBody.replace(oldToken, AppUtils.getToken());

            MediaType mediaType = request.body().contentType();
            RequestBody newBody = RequestBody.create(mediaType, requestPostBody);
            return request.newBuilder().method(request.method(), newBody).build();
        } catch (JSONException e1) {
            e1.printStackTrace();

            // 出现异常不重置token
            retryWithToken = false;

            return request;
        }
    }
}
