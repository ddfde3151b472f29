/*
 * Describes one store's profile: identifiers, banner and logo images, two phone numbers, favourite
 * count and flag, a half-year service rating and a list of slides. getData() returns a BaseBean
 * whose getters expose each value as a string. getStoreSlide() returns the slide list, which is
 * null when unset.
 */
package com.tortenor.property.entities.market;

import com.tortenor.property.network3.MarketBaseResponse;

import java.io.Serializable;
import java.util.List;

public class MarketStoreInfoResponse extends MarketBaseResponse {

    private BaseBean data;

    public BaseBean getData() {
        return data;
    }

    public void setData(BaseBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an outer response. Unlike the slide entries, it
     * is not Serializable.
     */
    public static class BaseBean {

        private String store_id;
        private String store_banner;
        private String store_logo;
        private String service_evaluate_halfyear;
        private String store_telphone;
        private String favorite_count;
        private String store_name;
        private String favorite;
        private String kf_telephone;
        /**
         * This is the only non-string field. Each slide pairs an image with a url.
         */
        private List<StoreSlide> storeSlide;

        public List<StoreSlide> getStoreSlide() {
            return storeSlide;
        }

        public String getStore_id() {
            return store_id;
        }

        public String getStore_banner() {
            return store_banner;
        }

        public String getStore_logo() {
            return store_logo;
        }

        public String getService_evaluate_halfyear() {
            return service_evaluate_halfyear;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getFavorite_count() {
            return favorite_count;
        }

        /**
         * kf_telephone and store_telphone are two separate values, and each getter keeps its
         * field's own spelling.
         */
        public String getKf_telephone() {
            return kf_telephone;
        }

        public String getStore_telphone() {
            return store_telphone;
        }

        public String getFavorite() {
            return favorite;
        }

        /**
         * Static and Serializable, so a slide can be serialized by itself, without the BaseBean or
         * response that contains it.
         */
        public static class StoreSlide implements Serializable {

            private String url;
            private String image;

            public String getImage() {
                return image;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
