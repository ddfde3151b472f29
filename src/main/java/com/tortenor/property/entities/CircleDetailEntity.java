/*
 * Wraps a single CircleInfoEntity and passes it through an Android Parcel as a nested Parcelable.
 */
package com.tortenor.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class CircleDetailEntity implements Parcelable {

    private CircleInfoEntity list;

    public CircleInfoEntity getList() {
        return list;
    }

    public void setList(CircleInfoEntity list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Passes 0 as the flags for the nested object, rather than the flags given to this method.
        dest.writeParcelable(this.list, 0);
    }

    public CircleDetailEntity() {
    }

    protected CircleDetailEntity(Parcel in) {
        // Uses CircleInfoEntity's class loader so that the nested object's class can be found when
        // it is rebuilt.
        this.list = in.readParcelable(CircleInfoEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<CircleDetailEntity> CREATOR = new Parcelable.Creator<CircleDetailEntity>() {
        @Override
        public CircleDetailEntity createFromParcel(Parcel source) {
            return new CircleDetailEntity(source);
        }

        @Override
        public CircleDetailEntity[] newArray(int size) {
            return new CircleDetailEntity[size];
        }
    };
}
