/*
 * Fee item that Gson can fill from JSON and that can pass between Android components in an Intent
 * or Bundle through Parcelable. writeToParcel and the Parcel constructor move all nine string
 * fields in one fixed order. CREATOR is how Android rebuilds the object, and arrays of it, on the
 * receiving side.
 */
package com.tortenor.property.activities.maintenance_fee;

import android.os.Parcel;
import android.os.Parcelable;

public class PropertyMgmtFeeItemRespEntity implements Parcelable {

    private String Phone;
    private String PriFailures;
    private String CstName;
    private String Price;
    private String BudArea;
    private String RevID;
    private String IPItemName;
    private String RepYears;
    private String Sign;

    public String getBudArea() {
        return BudArea;
    }

    public void setBudArea(String BudArea) {
        this.BudArea = BudArea;
    }

    public String getCstName() {
        return CstName;
    }

    public void setCstName(String CstName) {
        this.CstName = CstName;
    }

    public String getIPItemName() {
        return IPItemName;
    }

    public void setIPItemName(String IPItemName) {
        this.IPItemName = IPItemName;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getPriFailures() {
        return PriFailures;
    }

    public void setPriFailures(String PriFailures) {
        this.PriFailures = PriFailures;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public String getRepYears() {
        return RepYears;
    }

    public void setRepYears(String RepYears) {
        this.RepYears = RepYears;
    }

    public String getRevID() {
        return RevID;
    }

    public void setRevID(String RevID) {
        this.RevID = RevID;
    }

    public String getSign() {
        return Sign;
    }

    public void setSign(String Sign) {
        this.Sign = Sign;
    }


    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel holds values by position, not by name, so this order must match the reads in
        // the Parcel constructor exactly. A new field has to be inserted at the same place in
        // both.
        dest.writeString(this.BudArea);
        dest.writeString(this.CstName);
        dest.writeString(this.IPItemName);
        dest.writeString(this.Phone);
        dest.writeString(this.PriFailures);
        dest.writeString(this.Price);
        dest.writeString(this.RepYears);
        dest.writeString(this.RevID);
        dest.writeString(this.Sign);
    }

    /**
     * No-argument constructor for building an empty item and filling it through setters. Gson can
     * also use it to create instances before setting fields.
     */
    public PropertyMgmtFeeItemRespEntity() {
    }

    /**
     * Reads the nine strings back in the order writeToParcel wrote them, and a null string comes
     * back as null.
     */
    protected PropertyMgmtFeeItemRespEntity(Parcel in) {
        this.BudArea = in.readString();
        this.CstName = in.readString();
        this.IPItemName = in.readString();
        this.Phone = in.readString();
        this.PriFailures = in.readString();
        this.Price = in.readString();
        this.RepYears = in.readString();
        this.RevID = in.readString();
        this.Sign = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR when unparcelling, so it must stay public,
     * static and final.
     */
    public static final Parcelable.Creator<PropertyMgmtFeeItemRespEntity> CREATOR = new Parcelable.Creator<PropertyMgmtFeeItemRespEntity>() {
        @Override
        public PropertyMgmtFeeItemRespEntity createFromParcel(Parcel source) {
            return new PropertyMgmtFeeItemRespEntity(source);
        }

        @Override
        public PropertyMgmtFeeItemRespEntity[] newArray(int size) {
            return new PropertyMgmtFeeItemRespEntity[size];
        }
    };
}
