/*
 * Wraps a list of exchange options, each a TheIntegral with an id, amount, validity and point
 * count plus a selection flag, and makes both the wrapper and the items Parcelable. The wrapper
 * writes its list with writeTypedList and rebuilds it through TheIntegral.CREATOR, so each item's
 * own write and read methods handle the per-item fields.
 */
package com.tortenor.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TheIntegralResponseEntity implements Parcelable {

    private List<TheIntegral> propertys;

    public List<TheIntegral> getPropertys() {
        return propertys;
    }

    public void setPropertys(List<TheIntegral> propertys) {
        this.propertys = propertys;
    }

    public TheIntegralResponseEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.propertys);
    }

    protected TheIntegralResponseEntity(Parcel in) {
        // createTypedArrayList returns null when a null list was written; otherwise it builds each
        // item through TheIntegral.CREATOR in list order.
        this.propertys = in.createTypedArrayList(TheIntegral.CREATOR);
    }

    public static final Creator<TheIntegralResponseEntity> CREATOR = new Creator<TheIntegralResponseEntity>() {
        @Override
        public TheIntegralResponseEntity createFromParcel(Parcel source) {
            return new TheIntegralResponseEntity(source);
        }

        @Override
        public TheIntegralResponseEntity[] newArray(int size) {
            return new TheIntegralResponseEntity[size];
        }
    };


    public static class TheIntegral implements Parcelable{
        private String rid;//:主键
        private String cash;//:兑换券金额
        private String validity;//:有效期
        private String integralnum;//:积分数

        /**
         * Not written by writeToParcel, so an item rebuilt from a Parcel always starts with false
         * here, whatever the value was before.
         */
        private boolean isSelect;

        public boolean isSelect() {
            return isSelect;
        }

        public void setIsSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getCash() {
            return cash;
        }

        public void setCash(String cash) {
            this.cash = cash;
        }

        public String getIntegralnum() {
            return integralnum;
        }

        public void setIntegralnum(String integralnum) {
            this.integralnum = integralnum;
        }

        public String getValidity() {
            return validity;
        }

        public void setValidity(String validity) {
            this.validity = validity;
        }

        public TheIntegral() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.rid);
            dest.writeString(this.integralnum);
            dest.writeString(this.cash);
            dest.writeString(this.validity);
        }


        /**
         * Public, unlike the wrapper's protected Parcel constructor, so other code can also build
         * an item directly from a Parcel positioned at its data.
         */
        public TheIntegral(Parcel in) {
            this.rid = in.readString();
            this.integralnum = in.readString();
            this.cash = in.readString();
            this.validity = in.readString();
        }

        public static final Creator<TheIntegral> CREATOR = new Creator<TheIntegral>() {
            @Override
            public TheIntegral createFromParcel(Parcel source) {
                return new TheIntegral(source);
            }

            @Override
            public TheIntegral[] newArray(int size) {
                return new TheIntegral[size];
            }
        };
    }
}
