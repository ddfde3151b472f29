/*
 * Holds one news type as a name and a rid, with a nested wrapper for the list of types.
 */
package com.tortenor.property.entities;

import java.io.Serializable;
import java.util.List;

public class CommunityNewTypeEntity implements Serializable {
    private String name;
    private String rid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    /**
     * Wraps the type list; getList returns the same list reference that setList stored.
     */
    public static class CommunityNewTypeListEntity implements Serializable {
        private List<CommunityNewTypeEntity> list;

        public List<CommunityNewTypeEntity> getList() {
            return list;
        }

        public void setList(List<CommunityNewTypeEntity> list) {
            this.list = list;
        }
    }
}
