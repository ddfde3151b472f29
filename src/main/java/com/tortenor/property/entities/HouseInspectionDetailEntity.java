/*
 * Describes one house inspection record: the estate and location, the submitted content and time,
 * its photos, and an ordered list of states. Each state holds a name, content and time. Every
 * value is a string or a list of strings.
 */
package com.tortenor.property.entities;

import java.io.Serializable;
import java.util.List;

public class HouseInspectionDetailEntity implements Serializable {

    private String estatename;
    private String location;
    private String content;
    /**
     * Stored as text exactly as set; nothing here parses or orders by it.
     */
    private String subtime;
    /**
     * Holds photo references as strings. The getter returns this same list, not a copy.
     */
    private List<String> photos;
    /**
     * Kept in list order as supplied; nothing here sorts the states by statetime.
     */
    private List<StateEntity> states;

    public String getEstatename() {
        return estatename;
    }

    public void setEstatename(String estatename) {
        this.estatename = estatename;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSubtime() {
        return subtime;
    }

    public void setSubtime(String subtime) {
        this.subtime = subtime;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public List<StateEntity> getStates() {
        return states;
    }

    public void setStates(List<StateEntity> states) {
        this.states = states;
    }

    /**
     * Nested and Serializable, so the whole detail, states included, can be serialized together.
     */
    public static class StateEntity implements Serializable {

        private String statename;
        private String statecontent;
        private String statetime;

        public String getStatename() {
            return statename;
        }

        public void setStatename(String statename) {
            this.statename = statename;
        }

        public String getStatecontent() {
            return statecontent;
        }

        public void setStatecontent(String statecontent) {
            this.statecontent = statecontent;
        }

        public String getStatetime() {
            return statetime;
        }

        public void setStatetime(String statetime) {
            this.statetime = statetime;
        }
    }
}
