/*
 * Holds one record as String fields plus a list of photo strings, with a getter and setter for
 * each, and lets the record cross an Android Parcel. writeToParcel writes every field in a fixed
 * sequence, and the protected Parcel constructor reads them back in that same sequence. CREATOR is
 * the entry point Android uses to rebuild an instance from a Parcel. No value is parsed, checked
 * or defaulted here, so a field never set stays null, and a null field comes back null after a
 * round trip through a Parcel.
 */
package com.tortenor.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class IntegralShopEntity implements Parcelable {

    /**
     * Declared first, but it is the last value written to and read from the Parcel; a field's
     * place in the Parcel is fixed by writeToParcel and the Parcel constructor, not by declaration
     * order.
     */
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * These hold text as given; even fields whose names suggest numbers are never parsed here, so
     * callers must convert them and handle null.
     */
    private String rid;
    private String pid;
    private String orderid;
    private String title;
    private String norms;
    private String photo;
    private String iscommend;
    private String isnew;
    private String iscomment;
    private String integralvalue;
    private String usenum;
    private String totalnum;
    private String commentnum;
    private String goodnum;

    private String content;
    private String date;
    /**
     * The only non-String field; it is parcelled as a string list, so a null list comes back null
     * and an empty list comes back empty.
     */
    private List<String> photos;

    public String getIsoff() {
        return isoff;
    }

    public void setIsoff(String isoff) {
        this.isoff = isoff;
    }

    /**
     * Declared after its accessors; in the Parcel it sits after photos and before status.
     */
    private String isoff;



    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    /**
     * Leaves every field null; callers fill the record through the setters.
     */
    public IntegralShopEntity() {
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNorms() {
        return norms;
    }

    public void setNorms(String norms) {
        this.norms = norms;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getIscommend() {
        return iscommend;
    }

    public void setIscommend(String iscommend) {
        this.iscommend = iscommend;
    }

    public String getIsnew() {
        return isnew;
    }

    public void setIsnew(String isnew) {
        this.isnew = isnew;
    }

    public String getIscomment() {
        return iscomment;
    }

    public void setIscomment(String iscomment) {
        this.iscomment = iscomment;
    }

    public String getIntegralvalue() {
        return integralvalue;
    }

    public void setIntegralvalue(String integralvalue) {
        this.integralvalue = integralvalue;
    }

    public String getUsenum() {
        return usenum;
    }

    public void setUsenum(String usenum) {
        this.usenum = usenum;
    }

    public String getTotalnum() {
        return totalnum;
    }

    public void setTotalnum(String totalnum) {
        this.totalnum = totalnum;
    }

    public String getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(String commentnum) {
        this.commentnum = commentnum;
    }

    public String getGoodnum() {
        return goodnum;
    }

    public void setGoodnum(String goodnum) {
        this.goodnum = goodnum;
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.rid);
        dest.writeString(this.pid);
        dest.writeString(this.orderid);
        dest.writeString(this.title);
        dest.writeString(this.norms);
        dest.writeString(this.photo);
        dest.writeString(this.iscommend);
        dest.writeString(this.isnew);
        dest.writeString(this.iscomment);
        dest.writeString(this.integralvalue);
        dest.writeString(this.usenum);
        dest.writeString(this.totalnum);
        dest.writeString(this.commentnum);
        dest.writeString(this.goodnum);
        dest.writeString(this.content);
        dest.writeString(this.date);
        // Writes the list size, or -1 for a null list, followed by each string.
        dest.writeStringList(this.photos);
        dest.writeString(this.isoff);
        dest.writeString(this.status);
    }

    /**
     * Reads the 19 values in the order writeToParcel wrote them; it is protected, so code outside
     * the package reaches it through CREATOR.
     */
    protected IntegralShopEntity(Parcel in) {
        this.rid = in.readString();
        this.pid = in.readString();
        this.orderid = in.readString();
        this.title = in.readString();
        this.norms = in.readString();
        this.photo = in.readString();
        this.iscommend = in.readString();
        this.isnew = in.readString();
        this.iscomment = in.readString();
        this.integralvalue = in.readString();
        this.usenum = in.readString();
        this.totalnum = in.readString();
        this.commentnum = in.readString();
        this.goodnum = in.readString();
        this.content = in.readString();
        this.date = in.readString();
        // Returns a new ArrayList of the parcelled strings, or null when a null list was written.
        this.photos = in.createStringArrayList();
        this.isoff = in.readString();
        this.status = in.readString();
    }

    /**
     * Android locates this field by the exact name CREATOR when unparcelling;
     * IntegralShopListEntity also passes it to createTypedArrayList to rebuild each list element.
     */
    public static final Creator<IntegralShopEntity> CREATOR = new Creator<IntegralShopEntity>() {
        @Override
        public IntegralShopEntity createFromParcel(Parcel source) {
            return new IntegralShopEntity(source);
        }

        @Override
        public IntegralShopEntity[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new IntegralShopEntity[size];
        }
    };
}
