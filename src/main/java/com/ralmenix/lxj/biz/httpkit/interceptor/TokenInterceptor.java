package com.ralmenix.lxj.biz.httpkit.interceptor;

import com.google.gson.v;
import com.ralmenix.lxj.biz.http.HttpHelper;
import com.ralmenix.lxj.biz.http.response.BaseResponse;
import com.ralmenix.lxj.biz.util.AppUtils;
import com.ralmenix.lxj.biz.util.JsonUtils;
import com.ralmenix.lxj.biz.util.PrefsUtils;
import com.ralmenix.lxj.biz.util.log.Logger2;

import e.ac;
import e.ad;
import e.ae;
import e.af;
import e.w;
import e.x;

import f.c_2;

import java.io.IOException;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

// 响应返回token错误时刷新token，之后的请求把请求体中的旧token替换为新token
public class TokenInterceptor implements w {

    /**
     * Once set, this stays true for every later request through this instance; only a body that
     * fails JSON parsing in replaceToken sets it back to false.
     */
    private boolean retryWithToken = false;

    public TokenInterceptor(){
    }

    @Override
    public ae intercept(w.a_2 chain) throws IOException {
        ac request = chain.request();

        // retry with token
        if(retryWithToken){
            request = replaceToken(request);
        }

        ae response = chain.f(request);

        if(response.ajh()!=null) {
            x mediaType = response.ajh().contentType();
            // The text read here is put back into the returned response below, so the caller still
            // receives the same content.
            String content = response.ajh().string();

            BaseResponse baseResponse;
            try {
                baseResponse = (BaseResponse) JsonUtils.fromJson(content, (Type) BaseResponse.class);
            } catch (v e) {
                // Content that does not parse as BaseResponse is returned as it came, with no
                // token check.
                return response;
            }

            // token error
            if(baseResponse.isTokenError()){
                Logger2.logInfo("token error");
                // The request that got the token error is not resent; only requests after it get
                // their token replaced.
                PrefsUtils.putString("token", HttpHelper.refreshToken());
                retryWithToken = true;
            }

            response = response.aji().a(af.create(mediaType, content)).ajp();
        }

        return response;
    }

    // 将请求体序列化为字符串
    private String bodyToString(final ac request) {
        try {
            final ac copy = request.ajc().build();
            final c_2 buffer = new c_2();
            copy.aiA().writeTo(buffer);
            return buffer.alG();
        } catch (final IOException e) {
            e.printStackTrace();
            return "did not work";
        }
    }

    // 用本地保存的token替换请求体header中的token
    private ac replaceToken(ac request){
        Logger2.logInfo("resetRequest()");
        try{
            String requestPostBody = bodyToString(request);
            // A body that is not a JSON object with a header holding a token lands in the catch
            // below. The "did not work" text from bodyToString is not JSON, so an IOException ends
            // there too.
            JSONObject object = new JSONObject(requestPostBody);
            String headerStr = object.getString("header");
            JSONObject headerObj = new JSONObject(headerStr);
            String oldToken = headerObj.getString("token");
            // String replace swaps every occurrence of the old token text anywhere in the body,
            // not only inside the header.
            requestPostBody = requestPostBody.replace(oldToken, AppUtils.getToken());

            x mediaType = request.aiA().contentType();
            ad newBody = ad.create(mediaType, requestPostBody);
            return request.ajc().a(request.method(), newBody).build();
        } catch (JSONException e1) {
            e1.printStackTrace();

            // 出现异常不重置token
            retryWithToken = false;

            return request;
        }
    }
}
