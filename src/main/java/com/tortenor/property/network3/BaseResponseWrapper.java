/*
 * Decodes the standard API response envelope with Gson and turns its code into a parsed payload,
 * an ApiException or a ServerError. Once the envelope is read, parse copies all of its fields onto
 * this instance before it checks the code, so the getters describe the last response even when
 * parse then throws. On success the data text is parsed a second time by parseBody into the
 * caller's type. Empty bodies become null, or an EmptyEntity marker when that type is requested.
 */
package com.tortenor.property.network3;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.android.volley.ServerError;
import com.tortenor.property.network.ApiException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class BaseResponseWrapper implements ResponseWrapper {

    private String code;

    private String msg;

    private String sign;

    private String resptime;

    private String token;

    private String point;

    /**
     * Holds the payload as text so that parseBody can decode it again into the requested type.
     * Because the field is a String, the envelope must carry data as a JSON scalar, not as a
     * nested object or array.
     */
    private String data;

    public BaseResponseWrapper() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getResptime() {
        return resptime;
    }

    public void setResptime(String resptime) {
        this.resptime = resptime;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public <T> T parse(String response, Class<T> clazz) throws VolleyError {
        // Only widens the Class to a Type, so both overloads follow one path.
        return parse(response, (Type)clazz);
    }

    @Override
    public <T> T parse(String response, Type type) throws VolleyError {
        Gson gson = new Gson();
        TypeToken<BaseResponseWrapper> typeToken = new TypeToken<BaseResponseWrapper>() {
        };
        // A fresh wrapper receives the decoded envelope. A null or empty response makes Gson
        // return null, which skips to the final return null.
        BaseResponseWrapper wrapper = gson.fromJson(response, typeToken.getType());
        if (wrapper != null) {
            this.setCode(wrapper.getCode());
            this.setMsg(wrapper.getMsg());
            this.setData(wrapper.getData());
            this.setSign(wrapper.getSign());
            this.setResptime(wrapper.getResptime());
            this.setToken(wrapper.getToken());
            this.setPoint(wrapper.getPoint());
            // Logs the code and message for every decoded envelope, error ones included, before
            // the code is checked.
            Log.i("接口状态", wrapper.getCode() + "-" + wrapper.getMsg());
            // "000" means success. A four-character code throws ApiException with code and msg,
            // and a five-character code throws ServerError. Any other code, or an empty response, returns
            // null.
            if (ResponseCode.RESP_CODE_SUCCESS.equals(this.getCode())) {
                Log.i("返回数据", String.valueOf(wrapper.getData()));
                return parseBody(gson, wrapper.getData(), type);
            } else if (this.getCode() != null && this.getCode().length() == ResponseCode.RESP_CODE_BIZ_ERROR_COUNT) {
                throw new ApiException(this.getCode(), this.getMsg());
            } else if (this.getCode() != null && this.getCode().length() == ResponseCode.RESP_CODE_SERVER_ERROR_COUNT) {
                throw new ServerError();
            }
        }

        return null;
    }

    private <T> T parseBody(Gson gson, String body, Type type) {
        // An empty string, a JSON empty string, {} and [] all count as no payload. For example,
        // data "[]" requested as a List type returns null, not an empty list.
        if (TextUtils.isEmpty(body) || body.equals("\"\"") || body.equals("{}") || body.equals("[]")) {
            // A type gets an instance only when it is a Class with the same name as this class's
            // own EmptyEntity. MarketBaseResponseArrayWrapper.EmptyEntity has a different name, so
            // it gets null.
            if (type instanceof Class && ((Class<?>) type).getName().equals(EmptyEntity.class.getName())) {
                return (T) new EmptyEntity();
            }
            return null;
        }
        return gson.fromJson(body, type);
    }


    /**
     * Marker type that callers can request so that a successful call with no data returns an
     * object instead of null.
     */
    public static class EmptyEntity {
    }
}
