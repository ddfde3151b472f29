/*
 * Models one page of a store's product list: data holds a BaseBean with the page of items plus row
 * count, page count, current page and page size. A caller reads getResult() for the items and uses
 * the paging getters to see where this page lies. All paging values are strings and must be
 * parsed; for example, currentPage "2" with pages "3" leaves one page after this one.
 */
package com.tortenor.property.entities.market;

import com.tortenor.property.network3.MarketBaseResponse;

import java.util.List;

public class MarketStoreProdResponse extends MarketBaseResponse {

    private BaseBean data;

    public BaseBean getData() {
        return data;
    }

    public void setData(BaseBean data) {
        this.data = data;
    }

    /**
     * Inner, not static, and its only constructor takes all five values. Creating one therefore
     * needs an enclosing MarketStoreProdResponse instance, and there is no no-argument form.
     */
    public class BaseBean {

        private List<ListBean> result;
        private String rowCount;
        private String pages;
        private String currentPage;
        private String pageSize;

        /**
         * Stores each argument as given, with no checks. A null result list stays null, and the
         * paging strings are not validated against each other.
         */
        public BaseBean(List<ListBean> result, String rowCount, String pages, String currentPage, String pageSize) {
            this.result = result;
            this.rowCount = rowCount;
            this.pages = pages;
            this.currentPage = currentPage;
            this.pageSize = pageSize;
        }

        public List<ListBean> getResult() {
            return result;
        }

        public String getRowCount() {
            return rowCount;
        }

        public String getPages() {
            return pages;
        }

        public String getCurrentPage() {
            return currentPage;
        }

        public String getPageSize() {
            return pageSize;
        }


        /**
         * Each product keeps four price strings side by side: goods_price, store_price,
         * currentPrice and showPrice. Nothing here picks among them, so the caller chooses which
         * to use.
         */
        public class ListBean {

            private String goods_imageUrl;
            private String favorite;
            private String goods_name;
            private String description_evaluate;
            private String goods_price;
            private String store_price;
            private String id;
            private String saleNum;//销量
            private String currentPrice;
            private String showPrice;

            public String getId() {
                return id;
            }

            public String getGoods_imageUrl() {
                return goods_imageUrl;
            }

            public String getDescription_evaluate() {
                return description_evaluate;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public String getStore_price() {
                return store_price;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getCurrentPrice() {
                return currentPrice;
            }

            public String getShowPrice() {
                return showPrice;
            }

            public String getFavorite() {
                return favorite;
            }

            public String getSaleNum() {
                return saleNum;
            }
        }
    }
}
