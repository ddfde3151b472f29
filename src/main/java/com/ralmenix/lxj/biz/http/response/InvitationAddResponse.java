/*
 * Reply to adding an invitation: code, share title, image, link, text and detail.
 */
package com.ralmenix.lxj.biz.http.response;

public class InvitationAddResponse extends BaseResponse {
    public String code;
    public String title;
    public String imageUrl;
    public String targerLink;
    public String shareContent;
    public String invitationDetail;
}
