/*
 * Holds a list of TabIcon pairs, each with an iconurl and a pressiconurl string. Both classes
 * implement Serializable, so the whole list can be serialized as long as the List implementation
 * passed to setList is serializable too.
 */
package com.tortenor.property.entities;

import java.io.Serializable;
import java.util.List;

public class TabIconResponse implements Serializable {

    private List<TabIcon> list;

    public List<TabIcon> getList() {
        return list;
    }

    public void setList(List<TabIcon> list) {
        this.list = list;
    }

    public static class TabIcon implements Serializable {

        private String iconurl;
        private String pressiconurl;

        public String getIconurl() {
            return iconurl;
        }

        public void setIconurl(String iconurl) {
            this.iconurl = iconurl;
        }

        public String getPressiconurl() {
            return pressiconurl;
        }

        public void setPressiconurl(String pressiconurl) {
            this.pressiconurl = pressiconurl;
        }
    }
}
