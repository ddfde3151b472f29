/*
 * Holds a time string and a list of Banner items for a home carousel. Only the nested Banner
 * implements Parcelable, so a single banner can be passed through a Parcel but the wrapper cannot.
 * Banner writes its eight strings in field order, and its Parcel constructor reads them back in
 * that same order. Banner's CREATOR rebuilds instances from parcels.
 */
package com.tortenor.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HomeBannerEntity {

    /**
     * 当前时间
     */
    private String time;

    /**
     * 轮播信息实体
     */
    private List<Banner> banners;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Returns the live list reference, or null if none was set.
     */
    public List<Banner> getBanners() {
        return banners;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    /**
     * 轮播图信息
     */
    public static class Banner implements Parcelable {

        /**
         * 展示图片的url地址
         */
        private String bannerphoto;

        /**
         * 是否钻取（0:不是，1:是）
         */
        private String isdrill;

        /**
         * 钻取类型 0：链接 1：房屋认证资料收集节点
         */
        private String bannertype;

        /**
         * 钻取类型的值，针对后台钻取到前台详情
         */
        private String bannerkind;

        /**
         * 钻取ID
         */
        private String bannerid;

        /**
         * Rid（后台的钻取到前台详情）
         */
        private String rid;
        /** 是否需要登录 ：1-是,0-否的情况 */
        private String isLoginValidate;

        /** 是否需要认证业主 ：1-是,0-否的情况 */
        private String isBoundValidate;

        public String getBannerphoto() {
            return bannerphoto;
        }

        public void setBannerphoto(String bannerphoto) {
            this.bannerphoto = bannerphoto;
        }

        public String getIsdrill() {
            return isdrill;
        }

        public void setIsdrill(String isdrill) {
            this.isdrill = isdrill;
        }

        public String getBannertype() {
            return bannertype;
        }

        public void setBannertype(String bannertype) {
            this.bannertype = bannertype;
        }

        public String getBannerkind() {
            return bannerkind;
        }

        public void setBannerkind(String bannerkind) {
            this.bannerkind = bannerkind;
        }

        public String getBannerid() {
            return bannerid;
        }

        public void setBannerid(String bannerid) {
            this.bannerid = bannerid;
        }

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }


        /**
         * The accessor order differs from the parcel order; only the writeToParcel and constructor
         * order matters for parcelling.
         */
        public String getIsLoginValidate() {
            return isLoginValidate;
        }

        public String getIsBoundValidate() {
            return isBoundValidate;
        }

        public void setIsBoundValidate(String isBoundValidate) {
            this.isBoundValidate = isBoundValidate;
        }

        public void setIsLoginValidate(String isLoginValidate) {
            this.isLoginValidate = isLoginValidate;
        }

        /**
         * Returns 0 because no field is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each write must line up with the read at the same position in the Parcel
            // constructor; adding a field means inserting it at the same spot in both.
            dest.writeString(this.bannerphoto);
            dest.writeString(this.isdrill);
            dest.writeString(this.bannertype);
            dest.writeString(this.bannerkind);
            dest.writeString(this.bannerid);
            dest.writeString(this.rid);
            // The two flags are written last, so the constructor must also read them last,
            // isLoginValidate before isBoundValidate.
            dest.writeString(this.isLoginValidate);
            dest.writeString(this.isBoundValidate);
        }

        /**
         * This is the only constructor Banner declares, so code outside the package and subclasses
         * get new Banner objects through CREATOR or reflection.
         */
        protected Banner(Parcel in) {
            this.bannerphoto = in.readString();
            this.isdrill = in.readString();
            this.bannertype = in.readString();
            this.bannerkind = in.readString();
            this.bannerid = in.readString();
            this.rid = in.readString();
            this.isLoginValidate = in.readString();
            this.isBoundValidate = in.readString();
        }

        /**
         * Looked up by its exact name when a Banner is read from a Parcel, including lists read
         * with createTypedArrayList.
         */
        public static final Parcelable.Creator<Banner> CREATOR = new Parcelable.Creator<Banner>() {
            @Override
            public Banner createFromParcel(Parcel source) {
                return new Banner(source);
            }

            @Override
            public Banner[] newArray(int size) {
                // Returns a null-filled array of the given size.
                return new Banner[size];
            }
        };
    }
}
