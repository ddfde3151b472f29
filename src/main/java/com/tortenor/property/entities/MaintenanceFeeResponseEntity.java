/*
 * Holds an isintegral flag and a list of fee items. Each item carries a tag, content, cash, type,
 * a pay parameter and a pay type. The items are both Serializable and Parcelable, so they can
 * travel either way, while the outer object is Serializable only.
 */
package com.tortenor.property.entities;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;
import java.util.List;

public class MaintenanceFeeResponseEntity implements Serializable {
    /**
     * Kept as a string, so a caller testing it must compare text; no boolean conversion happens
     * here.
     */
    private String isintegral;
    private List<ResponseEntity> list;

    public String getIsintegral() {
        return isintegral;
    }

    public void setIsintegral(String isintegral) {
        this.isintegral = isintegral;
    }

    public List<ResponseEntity> getList() {
        return list;
    }

    public void setList(List<ResponseEntity> list) {
        this.list = list;
    }

    /**
     * Implements both interfaces, so an item can be passed as Serializable or Parcelable. The two
     * paths are separate: changing fields needs updates to the Parcel constructor and
     * writeToParcel as well.
     */
    public static class ResponseEntity implements Serializable, Parcelable {
        private String tag;
        private String content;
        private String cash;
        private String type;
        /**
         * An opaque string carried along unchanged; nothing here reads or checks its contents.
         */
        private String payparam;
        private String paytype;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCash() {
            return cash;
        }

        public void setCash(String cash) {
            this.cash = cash;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPayparam() {
            return payparam;
        }

        public void setPayparam(String payparam) {
            this.payparam = payparam;
        }

        public String getPaytype() {
            return paytype;
        }

        public void setPaytype(String paytype) {
            this.paytype = paytype;
        }

        /**
         * Public no-arg constructor so items can be built directly and filled by setters; the
         * Parcel constructor below is protected.
         */
        public ResponseEntity() {
        }

        /**
         * Reads the six strings in exactly the order writeToParcel writes them. Adding a field to
         * one method but not the other shifts every later value.
         */
        protected ResponseEntity(Parcel in) {
            tag = in.readString();
            content = in.readString();
            cash = in.readString();
            type = in.readString();
            payparam = in.readString();
            paytype = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(tag);
            dest.writeString(content);
            dest.writeString(cash);
            dest.writeString(type);
            dest.writeString(payparam);
            dest.writeString(paytype);
        }

        /**
         * Found by name when Android unparcels a ResponseEntity; newArray supports reading arrays
         * of these items.
         */
        public static final Creator<ResponseEntity> CREATOR = new Creator<ResponseEntity>() {
            @Override
            public ResponseEntity createFromParcel(Parcel in) {
                return new ResponseEntity(in);
            }

            @Override
            public ResponseEntity[] newArray(int size) {
                return new ResponseEntity[size];
            }
        };
    }
}
