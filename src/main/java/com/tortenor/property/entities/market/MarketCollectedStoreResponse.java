/*
 * Models a list of collected store entries. Each ListBean has an id, a type, a local selection
 * flag and a StoreBean with the shop's names, phones, address fields, ship type and a StoreLogo
 * holding an id and an image path. ListBean is a static nested class and can stand alone, while
 * StoreBean and StoreLogo are inner classes tied to their enclosing objects. Only the selection
 * flag can change after creation; every store value is read-only.
 */
package com.tortenor.property.entities.market;

import com.tortenor.property.network3.MarketBaseResponse;

import java.util.List;

public class MarketCollectedStoreResponse extends MarketBaseResponse {
    public List<ListBean> getData() {
        return data;
    }

    private List<ListBean> data;

    public static class ListBean {
        //当前店铺是否被选中
        private boolean isChecked = false;

        /**
         * The selection starts false for each entry and is kept only in this object, so entries
         * built from a new reply start unselected again.
         */
        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public StoreBean getStore() {
            return store;
        }

        private String id, type;
        private StoreBean store;

        public class StoreBean {
            public String getId() {
                return id;
            }

            public String getStore_name() {
                return store_name;
            }

            public String getStore_ower() {
                return store_ower;
            }

            public String getStore_telephone() {
                return store_telephone;
            }

            public String getStore_address() {
                return store_address;
            }

            public String getAddressInfo() {
                return addressInfo;
            }

            public String getShipType() {
                return shipType;
            }

            public String getStore_owner_birthday() {
                return store_owner_birthday;
            }

            public StoreLogo getStore_logo() {
                return store_logo;
            }

            public String getKf_telephone() {
                return kf_telephone;
            }

            /**
             * store_address and addressInfo are two separate address strings; nothing here merges
             * them.
             */
            private String id, store_name, store_ower, store_telephone, store_address, addressInfo, shipType, store_owner_birthday, kf_telephone;
            private StoreLogo store_logo;

            public class StoreLogo {
                public String getId() {
                    return id;
                }

                public String getPath() {
                    return path;
                }

                private String id, path;
            }
        }
    }
}
