/*
 * Holds five strings for an after-sale application: of_id, content, user_id, response and
 * photoList. It has setters but no getters, so its values are read only through direct field
 * access or by code that reads fields itself. Unset fields stay null.
 */
package com.tortenor.property.entities.request;

/**
 * 申请退换货请求体
 */
public class AfterSaleApplyRequest {
    String of_id;
    String content;
    String user_id;
    String response;
    /**
     * photoList is a single string rather than a list, so several photos have to be packed into
     * one string before being set.
     */
    String photoList;

    /**
     * Argument order follows the field order: of_id, content, user_id, response, photoList.
     */
    public AfterSaleApplyRequest(String of_id, String content, String user_id, String response, String photoList) {
        this.of_id = of_id;
        this.content = content;
        this.user_id = user_id;
        this.response = response;
        this.photoList = photoList;
    }

    public AfterSaleApplyRequest() {

    }

    public void setOf_id(String of_id) {
        this.of_id = of_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setPhotoList(String photoList) {
        this.photoList = photoList;
    }
}
