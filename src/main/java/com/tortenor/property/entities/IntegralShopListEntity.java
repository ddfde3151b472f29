/*
 * Wraps a list of IntegralShopEntity so the whole list crosses a Parcel as one object, with each
 * element written by its own writeToParcel and rebuilt through IntegralShopEntity.CREATOR.
 */
package com.tortenor.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class IntegralShopListEntity implements Parcelable {

    private List<IntegralShopEntity> list;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the element count, or -1 for a null list, then each element behind a marker that
        // lets null elements survive.
        dest.writeTypedList(this.list);
    }

    public IntegralShopListEntity() {
    }

    protected IntegralShopListEntity(Parcel in) {
        // Yields null when a null list was written, otherwise a new ArrayList.
        this.list = in.createTypedArrayList(IntegralShopEntity.CREATOR);
    }

    public static final Creator<IntegralShopListEntity> CREATOR = new Creator<IntegralShopListEntity>() {
        @Override
        public IntegralShopListEntity createFromParcel(Parcel source) {
            return new IntegralShopListEntity(source);
        }

        @Override
        public IntegralShopListEntity[] newArray(int size) {
            return new IntegralShopListEntity[size];
        }
    };

    public List<IntegralShopEntity> getList() {
        return list;
    }

    public void setList(List<IntegralShopEntity> list) {
        this.list = list;
    }
}
