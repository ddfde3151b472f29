/*
 * Models the category reply as a data object holding a list of entries. Each entry has an id, a
 * class name and an icon, all strings and read-only through getters.
 */
package com.tortenor.property.entities.market;

import com.tortenor.property.network3.MarketBaseResponse;

import java.util.List;

/**
 * Reply of get_class: the categories shown on the market home page.
 */
public class MarketHomeCategroyResponse extends MarketBaseResponse {

    private BaseBean data;

    public BaseBean getData() {
        return data;
    }

    public static class BaseBean {
        /**
         * The field is spelled categroies. A parser that maps by field name looks for that exact
         * key, so renaming the field would leave the list null.
         */
        private List<ListBean> categroies;

        public List<ListBean> getCategroies() {
            return categroies;
        }

        public static class ListBean {
            private String id;
            private String classname;
            private String icon;

            public String getId() {
                return id;
            }

            public String getClassname() {
                return classname;
            }

            public String getIcon() {
                return icon;
            }
        }
    }
}
