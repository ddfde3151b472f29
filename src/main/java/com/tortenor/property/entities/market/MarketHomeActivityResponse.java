/*
 * Models a reply with a showRecommend string and a list of activity entries, each holding an id, a
 * link url and an image path. All values are read-only strings. showRecommend is not turned into a
 * boolean here, so callers must compare the string themselves.
 */
package com.tortenor.property.entities.market;

import com.tortenor.property.network3.MarketBaseResponse;

import java.util.List;

public class MarketHomeActivityResponse extends MarketBaseResponse {
    public BaseBean getData() {
        return data;
    }

    private BaseBean data;

    public class BaseBean {
        public String getShowRecommend() {
            return showRecommend;
        }

        public List<ListBean> getActivities() {
            return activities;
        }

        private String showRecommend;
        private List<ListBean> activities;

        public class ListBean {
            public String getId() {
                return id;
            }

            public String getUrl() {
                return url;
            }

            public String getImgPath() {
                return imgPath;
            }

            private String id, url, imgPath;
        }
    }
}
