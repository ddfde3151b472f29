/*
 * Groups a ProdinfoBean that stores its selections as ids (cityid, areaid, communityid,
 * fleatypeid) with a NinfoBean holding four lists of id-and-name pairs for communities, cities,
 * areas and fleatypes, plus top-level type and tel strings. Pairing a stored id with a list entry
 * means comparing strings: for cityid "3", the CitiesBean whose getRowid() equals "3" is the
 * match. Communities match on communityid, the other three lists on rowid. Nothing here performs
 * that lookup, checks that an id exists in its list, or guards against null lists.
 */
package com.tortenor.property.entities;

import java.util.List;

/**
 * Unlike SecondBaseDataResponse, none of these classes implements Serializable, so an instance
 * cannot be passed through Java serialization.
 */
public class SecondProdEditInfoResponse {
    private ProdinfoBean prodinfo;
    private NinfoBean ninfo;
    /**
     * type and tel sit at the top level beside prodinfo and ninfo, the same two fields
     * SecondBaseDataResponse carries, and belong to neither bean.
     */
    private String type;
    private String tel;

    public ProdinfoBean getProdinfo() {
        return prodinfo;
    }

    public void setProdinfo(ProdinfoBean prodinfo) {
        this.prodinfo = prodinfo;
    }

    public NinfoBean getNinfo() {
        return ninfo;
    }

    public void setNinfo(NinfoBean ninfo) {
        this.ninfo = ninfo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    /**
     * Field order differs from SecondBaseDataResponse.Ninfo and an areas list is added. The two
     * types are unrelated, so turning one into the other means copying list by list.
     */
    public static class NinfoBean {
        private List<CommunitiesBean> communities;
        private List<CitiesBean> cities;
        private List<AreasBean> areas;
        private List<FleatypesBean> fleatypes;

        public List<CommunitiesBean> getCommunities() {
            return communities;
        }

        public void setCommunities(List<CommunitiesBean> communities) {
            this.communities = communities;
        }

        public List<CitiesBean> getCities() {
            return cities;
        }

        public void setCities(List<CitiesBean> cities) {
            this.cities = cities;
        }

        public List<AreasBean> getAreas() {
            return areas;
        }

        public void setAreas(List<AreasBean> areas) {
            this.areas = areas;
        }

        public List<FleatypesBean> getFleatypes() {
            return fleatypes;
        }

        public void setFleatypes(List<FleatypesBean> fleatypes) {
            this.fleatypes = fleatypes;
        }

        public static class CommunitiesBean {
            private String communityid;
            private String name;

            public String getCommunityid() {
                return communityid;
            }

            public void setCommunityid(String communityid) {
                this.communityid = communityid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * CitiesBean, AreasBean and FleatypesBean have identical shapes but are distinct types, so
         * a List<CitiesBean> cannot be assigned to a List<AreasBean> even though the fields match.
         */
        public static class CitiesBean {
            private String rowid;
            private String name;

            public String getRowid() {
                return rowid;
            }

            public void setRowid(String rowid) {
                this.rowid = rowid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        public static class AreasBean {
            private String rowid;
            private String name;

            public String getRowid() {
                return rowid;
            }

            public void setRowid(String rowid) {
                this.rowid = rowid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        public static class FleatypesBean {
            private String rowid;
            private String name;

            public String getRowid() {
                return rowid;
            }

            public void setRowid(String rowid) {
                this.rowid = rowid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }

    /**
     * Has expressfee where the detail response's ProdinfoBean has fee, and attachs where that one
     * has photos; code copying between the two must map these fields by hand.
     */
    public static class ProdinfoBean {
        private String soldprice;
        private String originalprice;
        private String expressfee;
        private String selfpick;
        /**
         * Each id is plain text, and "03" and "3" are different strings, so any match against
         * rowid or communityid values is exact rather than numeric.
         */
        private String cityid;
        private String areaid;
        private String communityid;
        private String isnew;
        private String fleatypeid;
        private String hidetel;
        /**
         * The attachs list is stored and returned by reference, uncopied, and is null until
         * setAttachs runs.
         */
        private List<String> attachs;
        private String title;
        private String description;

        public String getSoldprice() {
            return soldprice;
        }

        public void setSoldprice(String soldprice) {
            this.soldprice = soldprice;
        }

        public String getOriginalprice() {
            return originalprice;
        }

        public void setOriginalprice(String originalprice) {
            this.originalprice = originalprice;
        }

        public String getExpressfee() {
            return expressfee;
        }

        public void setExpressfee(String expressfee) {
            this.expressfee = expressfee;
        }

        public String getSelfpick() {
            return selfpick;
        }

        public void setSelfpick(String selfpick) {
            this.selfpick = selfpick;
        }

        public String getCityid() {
            return cityid;
        }

        public void setCityid(String cityid) {
            this.cityid = cityid;
        }

        public String getAreaid() {
            return areaid;
        }

        public void setAreaid(String areaid) {
            this.areaid = areaid;
        }

        public String getCommunityid() {
            return communityid;
        }

        public void setCommunityid(String communityid) {
            this.communityid = communityid;
        }

        public String getIsnew() {
            return isnew;
        }

        public void setIsnew(String isnew) {
            this.isnew = isnew;
        }

        public String getFleatypeid() {
            return fleatypeid;
        }

        public void setFleatypeid(String fleatypeid) {
            this.fleatypeid = fleatypeid;
        }

        public String getHidetel() {
            return hidetel;
        }

        public void setHidetel(String hidetel) {
            this.hidetel = hidetel;
        }

        public List<String> getAttachs() {
            return attachs;
        }

        public void setAttachs(List<String> attachs) {
            this.attachs = attachs;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
