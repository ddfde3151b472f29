/*
 * Turns a market API reply into a typed result. Gson reads the whole JSON envelope into a fresh
 * instance, and its fields are copied onto this wrapper. Only a success status with a data block
 * is parsed a second time, into the caller's type. Every other outcome returns null instead of
 * throwing, so callers tell failure from success by reading getStatus() and getStatusStr() on this
 * same wrapper after parse returns.
 */
package com.tortenor.property.network3;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class MarketBaseResponseWrapper implements ResponseWrapper {

    private String message;  //消息内容

    private String pageSize;  //当前页

    private String pages;   //总页数

    private String rowCount; //行总数


    private String status; //返回码

    private String statusStr; //错误信息

    /**
     * Kept as a JsonElement so the payload can be written back to text and parsed into whatever
     * object or array type the caller asks for.
     */
    private JsonElement data; //内容

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getPages() {
        return pages;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }

    public String getRowCount() {
        return rowCount;
    }

    public void setRowCount(String rowCount) {
        this.rowCount = rowCount;
    }


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public JsonElement getData() {
        return data;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }

    @Override
    public <T> T parse(String data, Class<T> cls) throws VolleyError {
        return parse(data, (Type) cls);
    }

    @Override
    public <T> T parse(String data, Type type) throws VolleyError {
        Gson g = new Gson();

        TypeToken<MarketBaseResponseWrapper> typeToken = new TypeToken<MarketBaseResponseWrapper>() {
        };

        // The parameter is already a String, so toString() returns it unchanged. An empty reply
        // makes Gson return null, which ends at the final return null.
        MarketBaseResponseWrapper resultWrapper = g.fromJson(data.toString(), typeToken.getType());

        if (resultWrapper != null) {
            // The wrapper always holds the envelope of the last parsed reply, and the next parse
            // overwrites it.
            setMessage(resultWrapper.getMessage());
            setData(resultWrapper.getData());
            setPages(resultWrapper.getPages());
            setPageSize(resultWrapper.getPageSize());
            setRowCount(resultWrapper.getRowCount());
            setStatus(resultWrapper.getStatus());
            setStatusStr(resultWrapper.getStatusStr());


            // Gson stores a JSON boolean true in this String field as "true", so both forms count
            // as success.
            if (MarketResponseCode.RESP_CODE_SUCCESS.equals(getStatus())) {
                if (resultWrapper.getData() != null) {
                    Log.i("market返回数据", resultWrapper.getData().toString());
                    return parseBody(g, resultWrapper.getData().toString(), type);
                } else {
                    return null;
                }
            } else {
                //相应失败
                return null;
            }
        }

        return null;
    }

    private <T> T parseBody(Gson g, String data, Type type) {
        // The texts "", {} and [] count as no data. A reply whose data is {} never reaches Gson.
        if (!TextUtils.isEmpty(data) && !data.equals("\"\"") && !data.equals("{}") && !data.equals("[]")) {
            return g.fromJson(data, type);
        } else {

            // A placeholder comes back only when the requested type is exactly the EmptyEntity
            // class. A parameterized type such as List<X> is not a Class, so it yields null.
            return type instanceof Class ? ((Class) type).getName().equals(EmptyEntity.class.getName()) ? (T) new EmptyEntity() : null : null;

        }
    }

    // 数据为空时，转换为此处null占位
    public static class EmptyEntity {
    }
}
