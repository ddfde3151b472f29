/*
 * Models a help-topic list reply. Its data holds a helpList of HelpBean entries, each with only an
 * id and a title as read-only strings. Both nested classes are inner classes, tied to their
 * enclosing objects.
 */
package com.tortenor.property.entities.market;

import com.tortenor.property.network3.MarketBaseResponse;

import java.util.List;

public class MarketHelpListResponse extends MarketBaseResponse {
    public BaseBean getData() {
        return data;
    }

    private BaseBean data;

    public class BaseBean {
        public List<HelpBean> getHelpList() {
            return helpList;
        }

        private List<HelpBean> helpList;

        public class HelpBean{
            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            private String id,title;
        }
    }

}
