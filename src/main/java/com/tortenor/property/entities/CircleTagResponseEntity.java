/*
 * Holds a list of tag records and carries it between Android components through a Parcel. The
 * outer writeToParcel hands the whole list to writeTypedList, which calls each CircleTagEntity's
 * own writeToParcel. Reading goes back through createTypedArrayList and the nested CREATOR, which
 * calls the five-string Parcel constructor. The outer class's only constructor reads from a
 * Parcel, so instances come from CREATOR or from code in reach of that protected constructor.
 */
package com.tortenor.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CircleTagResponseEntity implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the element count and then each tag; a null list is written as a
        // -1 count, and createTypedArrayList in the Parcel constructor turns that back into null
        // rather than an empty list.
        dest.writeTypedList(this.list);
    }

    private List<CircleTagEntity> list;

    public List<CircleTagEntity> getList() {
        return list;
    }

    public void setList(List<CircleTagEntity> list) {
        this.list = list;
    }

    /**
     * Five strings per tag, with isSelect riding along as selection state in the same Parcel
     * record as the server fields.
     */
    public static class CircleTagEntity implements Parcelable {

        private String rid;
        private String value;
        private String code;
        private String photo;

        public String getIsSelect() {
            return isSelect;
        }

        public void setIsSelect(String isSelect) {
            this.isSelect = isSelect;
        }

        /**
         * A String rather than a boolean, so any value, including null, passes through the setter
         * and the Parcel unchanged.
         */
        private String isSelect;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order rid, value, code, photo, isSelect has to match the Parcel constructor
            // below exactly; swapping two writes would silently put each value into the other
            // field on the reading side.
            dest.writeString(this.rid);
            dest.writeString(this.value);
            dest.writeString(this.code);
            dest.writeString(this.photo);
            dest.writeString(this.isSelect);
        }

        public CircleTagEntity() {

        }

        /**
         * Leaves code and photo null; writeString accepts null and readString gives null back, so
         * such a tag still survives a Parcel round trip.
         */
        public CircleTagEntity(String rid, String value, String isSelect) {
            this.rid = rid;
            this.value = value;
            this.isSelect = isSelect;
        }

        protected CircleTagEntity(Parcel in) {
            this.rid = in.readString();
            this.value = in.readString();
            this.code = in.readString();
            this.photo = in.readString();
            this.isSelect = in.readString();
        }

        /**
         * createTypedArrayList in the outer Parcel constructor uses this to build each element.
         */
        public static final Creator<CircleTagEntity> CREATOR = new Creator<CircleTagEntity>() {
            @Override
            public CircleTagEntity createFromParcel(Parcel source) {
                return new CircleTagEntity(source);
            }

            @Override
            public CircleTagEntity[] newArray(int size) {
                return new CircleTagEntity[size];
            }
        };

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }

    protected CircleTagResponseEntity(Parcel in) {
        // Mirrors writeToParcel above: the count and elements written by writeTypedList are read
        // back in the same layout.
        this.list = in.createTypedArrayList(CircleTagEntity.CREATOR);
    }

    public static final Creator<CircleTagResponseEntity> CREATOR = new Creator<CircleTagResponseEntity>() {
        @Override
        public CircleTagResponseEntity createFromParcel(Parcel source) {
            return new CircleTagResponseEntity(source);
        }

        @Override
        public CircleTagResponseEntity[] newArray(int size) {
            return new CircleTagResponseEntity[size];
        }
    };
}
