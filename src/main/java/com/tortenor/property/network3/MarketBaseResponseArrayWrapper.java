/*
 * Decodes a paged response envelope whose success flag is the text field status and, on success,
 * parses its data text into the caller's type. parse first copies the message, paging values,
 * status and data onto this instance, so the getters reflect the last decoded envelope. A failed
 * status makes parse return null without throwing. parseBody applies the same empty-body rules as
 * BaseResponseWrapper but matches only this class's own EmptyEntity.
 */
package com.tortenor.property.network3;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class MarketBaseResponseArrayWrapper implements ResponseWrapper {

    private String message;

    /**
     * Paging values are kept as the text received; nothing here converts or checks them.
     */
    private String pageSize;

    private String pages;

    private String rowCount;

    private String status;

    private String statusStr;

    /**
     * Held as text, so the envelope must supply it as a JSON scalar that parseBody then parses
     * again.
     */
    private String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public <T> T parse(String response, Class<T> clazz) throws VolleyError {
        return parse(response, (Type)clazz);
    }
    @Override
    public <T> T parse(String response, Type type) throws VolleyError {
        Gson gson = new Gson();
        TypeToken<MarketBaseResponseArrayWrapper> typeToken = new TypeToken<MarketBaseResponseArrayWrapper>() {
        };
        // An empty response makes Gson return null, which falls through to return null.
        MarketBaseResponseArrayWrapper wrapper = gson.fromJson(response.toString(), typeToken.getType());
        if (wrapper != null) {
            this.setMessage(wrapper.getMessage());
            this.setData(wrapper.getData());
            this.setPages(wrapper.getPages());
            this.setPageSize(wrapper.getPageSize());
            this.setRowCount(wrapper.getRowCount());
            this.setStatus(wrapper.getStatus());
            this.setStatusStr(wrapper.getStatusStr());
            // Only the exact text "true" counts as success. "TRUE", a missing status or any other
            // value returns null, and so does a null data when the status is "true".
            if ("true".equals(this.getStatus())) {
                if(wrapper.getData()!=null){
                    Log.i("返回数据", wrapper.getData().toString());
                    return parseBody(gson, wrapper.getData().toString(), type);
                }
            }
        }
        return null;
    }

    private <T> T parseBody(Gson gson, String body, Type type) {
        // For example, data "{}" requested as an entity class returns null, not an object with
        // empty fields.
        if(TextUtils.isEmpty(body)||body.equals("\"\"")||body.equals("{}")||body.equals("[]")){
            if(type instanceof Class && ((Class<?>) type).getName().equals(EmptyEntity.class.getName())){
                return (T) new EmptyEntity();
            }
            return null;
        }
        return gson.fromJson(body, type);
    }

    /**
     * Requesting this class makes an empty successful payload return an instance instead of null.
     */
    public static class EmptyEntity {
    }
}
