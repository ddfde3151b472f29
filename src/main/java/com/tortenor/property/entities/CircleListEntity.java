/*
 * Wraps a list of CircleInfoEntity so that it can pass through Android's Parcel. writeTypedList
 * writes the count and each element's fields without class names, and createTypedArrayList
 * rebuilds the elements through CircleInfoEntity.CREATOR.
 */
package com.tortenor.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CircleListEntity implements Parcelable{

    /**
     * May be null. It is written as a -1 count and read back as null, and an empty list comes back
     * empty.
     */
    private List<CircleInfoEntity> list;

    public List<CircleInfoEntity> getList() {
        return list;
    }

    public void setList(List<CircleInfoEntity> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.list);
    }

    public CircleListEntity() {
    }

    /**
     * Null elements are written as a 0 marker and restored as null entries.
     */
    protected CircleListEntity(Parcel in) {
        this.list = in.createTypedArrayList(CircleInfoEntity.CREATOR);
    }

    public static final Parcelable.Creator<CircleListEntity> CREATOR = new Parcelable.Creator<CircleListEntity>() {
        @Override
        public CircleListEntity createFromParcel(Parcel source) {
            return new CircleListEntity(source);
        }

        @Override
        public CircleListEntity[] newArray(int size) {
            return new CircleListEntity[size];
        }
    };
}
