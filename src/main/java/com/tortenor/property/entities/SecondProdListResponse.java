/*
 * Holds one page of RowsBean entries together with pagenum and pages, each entry giving rid,
 * title, cityname, locate, time, price and one photo string. The paging values are Strings, so
 * comparing them needs both parsed first. For example, pagenum "2" and pages "5" parse to 2 and 5
 * with 2 < 5, while a null or non-numeric value makes Integer.parseInt throw
 * NumberFormatException.
 */
package com.tortenor.property.entities;

import java.util.List;

public class SecondProdListResponse {
    /**
     * rows is null until setRows runs and is returned by reference, uncopied.
     */
    private List<RowsBean> rows;
    private String pagenum;
    private String pages;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public String getPagenum() {
        return pagenum;
    }

    public void setPagenum(String pagenum) {
        this.pagenum = pagenum;
    }

    public String getPages() {
        return pages;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }

    public static class RowsBean {
        private String rid;
        private String title;
        private String cityname;
        private String locate;
        private String time;
        private String price;
        /**
         * One photo string per row, unlike the photos lists in the home and detail responses.
         */
        private String photo;

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCityname() {
            return cityname;
        }

        public void setCityname(String cityname) {
            this.cityname = cityname;
        }

        public String getLocate() {
            return locate;
        }

        public void setLocate(String locate) {
            this.locate = locate;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }
}
