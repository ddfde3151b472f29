/*
 * Holds a list of cities, each with a name and a list of areas, and each area is an id and a name.
 * Unlike the other entities here, none of these classes is Serializable, so they cannot be passed
 * through putExtra as Serializable.
 */
package com.tortenor.property.entities;

import java.util.List;

public class CityResponse {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private List<AreasBean> areas;
        private String cityname;

        public List<AreasBean> getAreas() {
            return areas;
        }

        public void setAreas(List<AreasBean> areas) {
            this.areas = areas;
        }

        public String getCityname() {
            return cityname;
        }

        public void setCityname(String cityname) {
            this.cityname = cityname;
        }

        public static class AreasBean {
            private String id;
            private String areaname;

            public AreasBean() {
            }

            /**
             * Builds an area directly from id and name for entries made in code, while the
             * no-argument constructor stays for creation without arguments.
             */
            public AreasBean(String id, String areaname) {
                this.id = id;
                this.areaname = areaname;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getAreaname() {
                return areaname;
            }

            public void setAreaname(String areaname) {
                this.areaname = areaname;
            }
        }
    }
}
