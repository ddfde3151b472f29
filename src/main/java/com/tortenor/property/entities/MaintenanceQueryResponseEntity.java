/*
 * Carries a single String, paystatus, and can cross an Android Parcel. writeToParcel writes it,
 * and the protected Parcel constructor, reached via CREATOR, reads it back.
 */
package com.tortenor.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class MaintenanceQueryResponseEntity implements Parcelable {


    public static final Creator<MaintenanceQueryResponseEntity> CREATOR = new Creator<MaintenanceQueryResponseEntity>() {
        @Override
        public MaintenanceQueryResponseEntity createFromParcel(Parcel source) {
            return new MaintenanceQueryResponseEntity(source);
        }

        @Override
        public MaintenanceQueryResponseEntity[] newArray(int size) {
            return new MaintenanceQueryResponseEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The only value written; any field added later must be written here and read in the
        // Parcel constructor at the same position.
        dest.writeString(paystatus);
    }

    public String getPaystatus() {
        return paystatus;
    }

    public void setPaystatus(String paystatus) {
        this.paystatus = paystatus;
    }

    /**
     * Leaves paystatus null until setPaystatus is called.
     */
    public MaintenanceQueryResponseEntity() {

    }

    protected MaintenanceQueryResponseEntity(Parcel in) {
        this.paystatus = in.readString();
    }

    private String paystatus;
}
