/*
 * Carries a tel string, a type string and a Ninfo object that groups three lists of name-and-id
 * entries: fleatypes, cities and communities. Every class in this graph implements Serializable,
 * so an instance can go through Java serialization as a whole, provided the List implementations
 * stored in it are serializable too. Getters hand back the stored references and setters keep what
 * they are given, so lists are shared with the caller rather than copied, and they stay null until
 * set.
 */
package com.tortenor.property.entities;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure; adding,
 * removing or retyping a field changes it and makes earlier serialized instances fail to read
 * back.
 */
public class SecondBaseDataResponse implements Serializable {
    private String tel;
    private Ninfo ninfo;
    private String type;

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public Ninfo getNinfo() {
        return ninfo;
    }

    public void setNinfo(Ninfo ninfo) {
        this.ninfo = ninfo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The nested classes are static, so they can be created without an outer instance. Each must
     * stay Serializable, because reaching a non-serializable field during serialization throws
     * NotSerializableException.
     */
    public static class Ninfo implements Serializable {
        private List<FleaTypes> fleatypes;
        private List<City> cities;
        private List<Community> communities;

        public List<FleaTypes> getFleatypes() {
            return fleatypes;
        }

        public void setFleatypes(List<FleaTypes> fleatypes) {
            this.fleatypes = fleatypes;
        }

        public List<City> getCities() {
            return cities;
        }

        public void setCities(List<City> cities) {
            this.cities = cities;
        }

        public List<Community> getCommunities() {
            return communities;
        }

        public void setCommunities(List<Community> communities) {
            this.communities = communities;
        }

        /**
         * Community keys its entries by communityid while City and FleaTypes use rowid, so code
         * that picks an id has to call the getter that matches the entry type.
         */
        public static class Community implements Serializable {
            private String name;
            private String communityid;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCommunityid() {
                return communityid;
            }

            public void setCommunityid(String communityid) {
                this.communityid = communityid;
            }
        }

        public static class City implements Serializable {
            private String name;
            private String rowid;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getRowid() {
                return rowid;
            }

            public void setRowid(String rowid) {
                this.rowid = rowid;
            }
        }

        public static class FleaTypes implements Serializable {
            private String name;
            private String rowid;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getRowid() {
                return rowid;
            }

            public void setRowid(String rowid) {
                this.rowid = rowid;
            }
        }
    }
}
