/*
 * Holds three Strings, paytype, payparam and paystate, and can cross an Android Parcel.
 * writeToParcel and the Parcel constructor handle the three in the same order, and CREATOR
 * rebuilds instances through that constructor.
 */
package com.tortenor.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class MaintenanceFeePayForResponseEntity implements Parcelable {


    public MaintenanceFeePayForResponseEntity() {
    }

    /**
     * Must read paytype, payparam and paystate in exactly the order writeToParcel writes them;
     * unlike the similar classes here, this constructor is public.
     */
    public MaintenanceFeePayForResponseEntity(Parcel in) {
        paytype = in.readString();
        payparam = in.readString();
        paystate = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(paytype);
        dest.writeString(payparam);
        dest.writeString(paystate);
    }

    public static final Parcelable.Creator<MaintenanceFeePayForResponseEntity>CREATOR = new Creator<MaintenanceFeePayForResponseEntity>() {
        @Override
        public MaintenanceFeePayForResponseEntity createFromParcel(Parcel source) {
            return new MaintenanceFeePayForResponseEntity(source);
        }

        @Override
        public MaintenanceFeePayForResponseEntity[] newArray(int size) {
            return new MaintenanceFeePayForResponseEntity[size];
        }
    };

    /**
     * Declared below their use, which Java allows; all three stay null until set or read from a
     * Parcel.
     */
    private String paytype;
    private String payparam;
    private String paystate;

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getPayparam() {
        return payparam;
    }

    public void setPayparam(String payparam) {
        this.payparam = payparam;
    }

    public String getPaystate() {
        return paystate;
    }

    public void setPaystate(String paystate) {
        this.paystate = paystate;
    }
}
