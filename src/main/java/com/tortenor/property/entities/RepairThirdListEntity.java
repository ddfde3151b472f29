/*
 * Holds a page of RepairEntity reports together with a Paginator that carries totalCount,
 * pageLength and pageNo as strings. The Parcel methods handle the list the same way as
 * RepairListEntity, through writeTypedList and RepairEntity.CREATOR.
 */
package com.tortenor.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RepairThirdListEntity implements Parcelable {
      private List<RepairEntity> list;

      private Paginator paginator;
      public Paginator getPaginator() {
            return paginator;
      }

      public void setPaginator(Paginator paginator) {
            this.paginator = paginator;
      }

      /**
       * Paginator is a non-static inner class with getters only, so each instance belongs to an
       * enclosing RepairThirdListEntity, and its values cannot be set through this class. The page
       * numbers stay strings and are not parsed here.
       */
      public class Paginator {
            private String totalCount;
            private String pageLength;
            private String pageNo;

            public String getTotalCount() {
                  return totalCount;
            }

            public String getPageLength() {
                  return pageLength;
            }

            public String getPageNo() {
                  return pageNo;
            }
      }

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

      public RepairThirdListEntity() {
      }

      /**
       * Reads back, through RepairEntity.CREATOR, the one list that writeToParcel wrote.
       */
      protected RepairThirdListEntity(Parcel in) {
            this.list = in.createTypedArrayList(RepairEntity.CREATOR);
      }

      public static final Creator<RepairThirdListEntity> CREATOR = new Creator<RepairThirdListEntity>() {
            @Override
            public RepairThirdListEntity createFromParcel(Parcel source) {
                  return new RepairThirdListEntity(source);
            }

            @Override
            public RepairThirdListEntity[] newArray(int size) {
                  return new RepairThirdListEntity[size];
            }
      };
}
