/*
 * Each slide entry holds five strings describing an image and where it leads. The entry writes
 * itself to a Parcel and reads itself back field by field, in one fixed order.
 */
package com.tortenor.property.entities.market;

import android.os.Parcel;
import android.os.Parcelable;

import com.tortenor.property.network3.MarketBaseResponse;

import java.util.List;

/**
 * Reply of index_slide: the slides (banners, the coupon image, the ad image) of one slide type.
 * A slide travels in a Bundle to the slider's click handler, so it is Parcelable.
 */
public class MarketHomeSlideResponse extends MarketBaseResponse {

    private List<ListBean> data;

    public List<ListBean> getData() {
        return data;
    }

    public static class ListBean implements Parcelable {
        private String img_url;
        private String ad_url;
        private String ad_title;
        private String ad_type;
        private String ad_type_value;

        public String getImg_url() {
            return img_url;
        }

        public String getAd_url() {
            return ad_url;
        }

        public String getAd_title() {
            return ad_title;
        }

        public String getAd_type() {
            return ad_type;
        }

        public String getAd_type_value() {
            return ad_type_value;
        }

        /**
         * Rebuilds an entry by reading the strings in the exact order writeToParcel writes them.
         * Swapping two reads would, for example, put ad_url into img_url.
         */
        protected ListBean(Parcel in) {
            img_url = in.readString();
            ad_url = in.readString();
            ad_title = in.readString();
            ad_type = in.readString();
            ad_type_value = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Parcel.writeString accepts null, and readString returns it as null, so missing
            // fields survive the round trip. Any new field must be added here and in the
            // constructor, at the same position in both.
            dest.writeString(img_url);
            dest.writeString(ad_url);
            dest.writeString(ad_title);
            dest.writeString(ad_type);
            dest.writeString(ad_type_value);
        }

        @Override
        public int describeContents() {
            // Zero, because only strings are written and no file descriptors.
            return 0;
        }

        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                // Delegates to the Parcel constructor, which is the only constructor the class
                // declares.
                return new ListBean(in);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };
    }
}
