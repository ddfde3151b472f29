/*
 * Groups a list of people, a list of cars, a decorationrequirements text and an rhouseid. Each
 * person is a PersonListBean of five strings, and each car is a CarlistBean of numberplate and
 * vehiclecolor. Neither this class nor its two nested beans implements Serializable, so passing an
 * instance to Java object serialization throws NotSerializableException. No constructor takes
 * values, so each part is filled through setters.
 */
package com.tortenor.property.entities.request;

import java.util.List;

public class EstateUserInfoRequestEntity {
    /**
     * The two lists are separate, and nothing ties an entry in one to an entry in the other. Three
     * people and one car are as valid as no people and five cars. Both lists start null, not
     * empty.
     */
    private List<PersonListBean> list;
    private List<CarlistBean> carlist;
    private String decorationrequirements;
    /**
     * rhouseid is the only identifier at this level; the nested beans carry none of their own.
     */
    private String rhouseid;

    public List<PersonListBean> getList() {
        return list;
    }

    public void setList(List<PersonListBean> list) {
        this.list = list;
    }

    public List<CarlistBean> getCarlist() {
        return carlist;
    }

    public void setCarlist(List<CarlistBean> carlist) {
        this.carlist = carlist;
    }

    public String getDecorationrequirements() {
        return decorationrequirements;
    }

    public void setDecorationrequirements(String decorationrequirements) {
        this.decorationrequirements = decorationrequirements;
    }

    public String getRhouseid() {
        return rhouseid;
    }

    public void setRhouseid(String rhouseid) {
        this.rhouseid = rhouseid;
    }

    /**
     * Static nested class, so entries can be built without an enclosing instance.
     */
    public static class PersonListBean {
        private String name;
        private String tel;
        private String identity;
        private String relationship;
        /**
         * age is a String, so "30" and "thirty" are both stored unchanged; nothing parses or
         * bounds it.
         */
        private String age;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getIdentity() {
            return identity;
        }

        public void setIdentity(String identity) {
            this.identity = identity;
        }

        public String getRelationship() {
            return relationship;
        }

        public void setRelationship(String relationship) {
            this.relationship = relationship;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }
    }

    /**
     * Static nested class holding two plain strings; numberplate keeps any text, with no format
     * check.
     */
    public static class CarlistBean {
        private String numberplate;
        private String vehiclecolor;

        public String getNumberplate() {
            return numberplate;
        }

        public void setNumberplate(String numberplate) {
            this.numberplate = numberplate;
        }

        public String getVehiclecolor() {
            return vehiclecolor;
        }

        public void setVehiclecolor(String vehiclecolor) {
            this.vehiclecolor = vehiclecolor;
        }
    }
}
