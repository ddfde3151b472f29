/*
 * Models a reply whose data holds a favorites list of ListBean entries. Each entry has an id, an
 * add time, a delete status, a type and a GoodsBean with an id, an add time, a delete status and a
 * goods name. Three levels of non-static inner classes nest here, so each object keeps a reference
 * to the one that encloses it.
 */
package com.tortenor.property.entities.market;

import com.tortenor.property.network3.MarketBaseResponse;

import java.util.List;

public class MarketCollectedResponse extends MarketBaseResponse {
    public BaseBean getData() {
        return data;
    }

    public void setData(BaseBean data) {
        this.data = data;
    }

    private BaseBean data;

    public class BaseBean{
        private List<ListBean> favorites;

       public class ListBean{
            private String id;

            private String addTime;

            private String deleteStatus;

            private String type;

            private GoodsBean goods;

           public class GoodsBean{
                private String id;

                private String addTime;

                private String deleteStatus;

                private String goods_name;
            }
        }
    }
}
