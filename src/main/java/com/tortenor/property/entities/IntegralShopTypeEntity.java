/*
 * Holds two lists for a points shop screen, types and Seq, each entry carrying an rid, a label
 * value and one extra string. The outer class has only getters and no setters or constructor, so
 * its lists stay null unless filled reflectively. Both nested classes can rebuild themselves from
 * a Parcel, reading three strings in the same order they were written.
 */
package com.tortenor.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Goods types of the points shop (types), and the sort orders offered beside them (Seq). Both
 * travel in intents to the filter screen, so they are Parcelable.
 */
public class IntegralShopTypeEntity {

    /**
     * Private with no setter; nothing in this class assigns it.
     */
    private List<Type> types;

    public List<Type> getTypes() {
        return types;
    }

    /**
     * The field shares its name with the nested class Seq, which Java allows because type and
     * variable names live in separate namespaces; List<Seq> still resolves to the class.
     */
    private List<Seq> Seq;

    public List<Seq> getSeq() {
        return Seq;
    }

    public static class Type implements Parcelable {
        private String rid;
        private String value;
        private String icon;

        public String getRid() {
            return rid;
        }

        public String getValue() {
            return value;
        }

        public String getIcon() {
            return icon;
        }

        /**
         * The only constructor. Being protected, it lets code outside the package and subclasses
         * obtain a Type only through CREATOR. The reads must follow writeToParcel's order:
         * swapping two lines would put rid's text into value.
         */
        protected Type(Parcel in) {
            rid = in.readString();
            value = in.readString();
            icon = in.readString();
        }

        /**
         * Writes rid, value, icon in that order, matching the constructor above; flags are
         * ignored.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(rid);
            dest.writeString(value);
            dest.writeString(icon);
        }

        @Override
        public int describeContents() {
            // Zero means the parcel holds no file descriptors or other special objects.
            return 0;
        }

        /**
         * Android looks up this public static CREATOR field by name to unparcel a Type; renaming
         * it or making it non-static breaks unparcelling.
         */
        public static final Creator<Type> CREATOR = new Creator<Type>() {
            @Override
            public Type createFromParcel(Parcel in) {
                return new Type(in);
            }

            @Override
            public Type[] newArray(int size) {
                return new Type[size];
            }
        };
    }

    public static class Seq implements Parcelable {
        private String rid;
        private String value;
        private String code;

        public String getRid() {
            return rid;
        }

        public String getValue() {
            return value;
        }

        public String getCode() {
            return code;
        }

        /**
         * Same contract as Type: the three reads mirror the three writes in writeToParcel, and the
         * protected constructor leaves CREATOR as the way in from outside.
         */
        protected Seq(Parcel in) {
            rid = in.readString();
            value = in.readString();
            code = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(rid);
            dest.writeString(value);
            dest.writeString(code);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Seq> CREATOR = new Creator<Seq>() {
            @Override
            public Seq createFromParcel(Parcel in) {
                return new Seq(in);
            }

            @Override
            public Seq[] newArray(int size) {
                return new Seq[size];
            }
        };
    }
}
