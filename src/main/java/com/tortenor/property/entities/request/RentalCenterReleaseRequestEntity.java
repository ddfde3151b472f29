/*
 * Describes one housing listing through 29 fields. 27 are strings, plus a list of photo strings
 * and an int checkstatus. Parceling is done by one JSON string: writeToParcel turns the whole
 * object into JSON with Gson, and CREATOR reads that string back and parses it into a new
 * instance. Because Gson reflects over the fields, a new field travels through the parcel with no
 * change to either method. The single writeString and single readString must stay paired, or
 * reading fails or yields a wrong object.
 */
package com.tortenor.property.entities.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/** A release as sent and listed; the detail screen receives it as a Parcelable extra (its JSON form). */
public class RentalCenterReleaseRequestEntity implements Parcelable {
    /**
     * Gson rebuilds this List field as an ArrayList on read, so the object that comes out of a
     * parcel holds a new list, not the original one.
     */
    private List<String> photos;
    private String room;
    private String parlor;
    private String washroom;
    private String area;
    private String decoration;
    private String communityname;
    private String releasetype;
    /**
     * price is a String, so it survives the JSON round trip exactly as text, with no rounding or
     * parsing.
     */
    private String price;
    private String propertyyear;
    private String propertytype;
    private String rentalmode;
    private String paymentmode;
    private String allocation;
    private String floor;
    private String storey;
    private String face;
    private String buildingyear;
    private String building;
    private String unit;
    private String roomno;
    private String describes;
    private String houseid;
    /**
     * The only primitive field, so it defaults to 0. A parcel from an object that never set it
     * restores 0, and that cannot be told apart from an explicit 0.
     */
    private int checkstatus;
    private String city;
    private String communityid;
    private String ownername;
    private String sex;
    private String tel;

    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getParlor() {
        return parlor;
    }

    public void setParlor(String parlor) {
        this.parlor = parlor;
    }

    public String getWashroom() {
        return washroom;
    }

    public void setWashroom(String washroom) {
        this.washroom = washroom;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getDecoration() {
        return decoration;
    }

    public void setDecoration(String decoration) {
        this.decoration = decoration;
    }

    public String getCommunityname() {
        return communityname;
    }

    public void setCommunityname(String communityname) {
        this.communityname = communityname;
    }

    public String getReleasetype() {
        return releasetype;
    }

    public void setReleasetype(String releasetype) {
        this.releasetype = releasetype;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPropertyyear() {
        return propertyyear;
    }

    public void setPropertyyear(String propertyyear) {
        this.propertyyear = propertyyear;
    }

    public String getPropertytype() {
        return propertytype;
    }

    public void setPropertytype(String propertytype) {
        this.propertytype = propertytype;
    }

    public String getRentalmode() {
        return rentalmode;
    }

    public void setRentalmode(String rentalmode) {
        this.rentalmode = rentalmode;
    }

    public String getPaymentmode() {
        return paymentmode;
    }

    public void setPaymentmode(String paymentmode) {
        this.paymentmode = paymentmode;
    }

    public String getAllocation() {
        return allocation;
    }

    public void setAllocation(String allocation) {
        this.allocation = allocation;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getStorey() {
        return storey;
    }

    public void setStorey(String storey) {
        this.storey = storey;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getBuildingyear() {
        return buildingyear;
    }

    public void setBuildingyear(String buildingyear) {
        this.buildingyear = buildingyear;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getRoomno() {
        return roomno;
    }

    public void setRoomno(String roomno) {
        this.roomno = roomno;
    }

    public String getDescribes() {
        return describes;
    }

    public void setDescribes(String describes) {
        this.describes = describes;
    }

    public String getHouseid() {
        return houseid;
    }

    public void setHouseid(String houseid) {
        this.houseid = houseid;
    }

    public int getCheckstatus() {
        return checkstatus;
    }

    public void setCheckstatus(int checkstatus) {
        this.checkstatus = checkstatus;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCommunityid() {
        return communityid;
    }

    public void setCommunityid(String communityid) {
        this.communityid = communityid;
    }

    public String getOwnername() {
        return ownername;
    }

    public void setOwnername(String ownername) {
        this.ownername = ownername;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    /**
     * Returning 0 tells Android that the parcel holds no file descriptors; the object writes only
     * a string.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored. A new Gson instance serialises the instance fields, while the static
     * CREATOR is skipped because Gson excludes static fields by default. With Gson's defaults,
     * null fields are left out. For example, with checkstatus 2 and tel null, the JSON holds
     * "checkstatus":2 and no tel key.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    /**
     * Android finds the Creator through this public static final field named CREATOR. Renaming it
     * or making it non-static breaks unparceling.
     */
    public static final Creator<RentalCenterReleaseRequestEntity> CREATOR = new Creator<RentalCenterReleaseRequestEntity>() {
        // Reads the one string written by writeToParcel and parses it. Keys missing from the JSON
        // leave their fields at the Java default, so the earlier example comes back with
        // checkstatus 2 and tel null.
        @Override
        public RentalCenterReleaseRequestEntity createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), RentalCenterReleaseRequestEntity.class);
        }

        // Returns an array of the requested size with every slot null; Android fills it.
        @Override
        public RentalCenterReleaseRequestEntity[] newArray(int size) {
            return new RentalCenterReleaseRequestEntity[size];
        }
    };
}
