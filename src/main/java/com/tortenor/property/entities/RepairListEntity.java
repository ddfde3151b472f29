/*
 * Wraps a list of RepairEntity so the whole list can pass through a Parcel. writeToParcel hands
 * the list to writeTypedList, which writes each report with RepairEntity's own writeToParcel, and
 * the Parcel constructor rebuilds it through RepairEntity.CREATOR. A null list comes back null,
 * and an empty one comes back empty.
 */
package com.tortenor.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 报修列表
 *
 */
public class RepairListEntity implements Parcelable {
      private List<RepairEntity> list;

      public List<RepairEntity> getList() {
            return list;
      }

      public void setList(List<RepairEntity> list) {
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

      public RepairListEntity() {
      }

      protected RepairListEntity(Parcel in) {
            this.list = in.createTypedArrayList(RepairEntity.CREATOR);
      }

      public static final Creator<RepairListEntity> CREATOR = new Creator<RepairListEntity>() {
            @Override
            public RepairListEntity createFromParcel(Parcel source) {
                  return new RepairListEntity(source);
            }

            @Override
            public RepairListEntity[] newArray(int size) {
                  return new RepairListEntity[size];
            }
      };
}
