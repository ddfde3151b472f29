/*
 * Holds the filter types as a list of TopType entries, each with rid, value, file name and a
 * checked flag. BottomType, with rid, value and code, stands apart, since nothing in the outer
 * class refers to it. Both nested types are Serializable and Parcelable. On the Parcelable side
 * each writes the whole object as one Gson JSON string and reads it back the same way, so every
 * parcel round trip yields a fresh copy.
 */
package com.tortenor.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class ConvenienceFilterTypeResponseEntity implements Serializable {
    private List<TopType> types;

    public List<TopType> getTypes() {
        return types;
    }

    public void setTypes(List<TopType> types) {
        this.types = types;
    }

    public static class TopType implements Serializable, Parcelable {
        private String rid;
        private String value;
        private String filename;
        /**
         * Selection state kept on the object. It is part of the JSON written to a parcel, so a
         * checked item arrives checked, and it stays false when the input leaves it out.
         */
        private boolean checked;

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

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
        /** Parcelled as its JSON text. */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Gson includes checked and every other field, and the same class reads the JSON back,
            // so field names only need to match themselves.
            dest.writeString(new Gson().toJson(this));
        }

        public static final Creator<TopType> CREATOR = new Creator<TopType>() {
            @Override
            public TopType createFromParcel(Parcel source) {
                // Expects exactly the one string written by writeToParcel.
                return new Gson().fromJson(source.readString(), TopType.class);
            }

            @Override
            public TopType[] newArray(int size) {
                return new TopType[size];
            }
        };
    }

    /**
     * Unlike TopType, it has a code and no checked flag.
     */
    public static class BottomType implements Serializable, Parcelable {
        private String rid;
        private String value;
        private String code;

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
        /** Parcelled as its JSON text. */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(new Gson().toJson(this));
        }

        public static final Creator<BottomType> CREATOR = new Creator<BottomType>() {
            @Override
            public BottomType createFromParcel(Parcel source) {
                // Rebuilds a BottomType from the JSON string; any field missing from it stays
                // null.
                return new Gson().fromJson(source.readString(), BottomType.class);
            }

            @Override
            public BottomType[] newArray(int size) {
                return new BottomType[size];
            }
        };
    }
}
