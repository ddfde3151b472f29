/*
 * Models a two-level category tree. Data holds a list of groups; each group has an id, a class
 * name and a list of child categories, and each child also has an icon. All values are read-only
 * strings reached through getters.
 */
package com.tortenor.property.entities.market;

import com.tortenor.property.network3.MarketBaseResponse;

import java.util.List;

/**
 * Reply of showCategories: top-level categories (groups), each with its child categories.
 */
public class MarketMainCategroyResponse extends MarketBaseResponse {

    private BaseBean data;

    public BaseBean getData() {
        return data;
    }

    public static class BaseBean {
        private List<GroupBean> categories;

        public List<GroupBean> getCategories() {
            return categories;
        }

        public static class GroupBean {
            private String id;
            private String className;
            /**
             * Spelled childs. It is null when a group arrives without children, so code that
             * iterates it needs a null check as well as an empty check.
             */
            private List<ChildBean> childs;

            public String getId() {
                return id;
            }

            public String getClassName() {
                return className;
            }

            public List<ChildBean> getChilds() {
                return childs;
            }

            /**
             * A child repeats the group's id and className fields and adds an icon, but it is a
             * separate type, so a child cannot be used where a group is expected.
             */
            public static class ChildBean {
                private String id;
                private String className;
                private String icon;

                public String getId() {
                    return id;
                }

                public String getClassName() {
                    return className;
                }

                public String getIcon() {
                    return icon;
                }
            }
        }
    }
}
