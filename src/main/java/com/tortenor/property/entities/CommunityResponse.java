/*
 * Wraps one community, with its id, name, code and phone number, all as strings. The outer object
 * carries only the nested Community, so getCommunity returns null until setCommunity is called,
 * and callers must check before reading its fields.
 */
package com.tortenor.property.entities;

import java.io.Serializable;

public class CommunityResponse implements Serializable {

    private Community community;

    public Community getCommunity() {
        return community;
    }

    public void setCommunity(Community community) {
        this.community = community;
    }

    public static class Community implements Serializable {

        private String communityid;
        private String communityname;
        private String communitycode;
        /**
         * Phone number as text, so leading zeros and symbols are kept exactly as given.
         */
        private String communitytel;

        public String getCommunityid() {
            return communityid;
        }

        public void setCommunityid(String communityid) {
            this.communityid = communityid;
        }

        public String getCommunityname() {
            return communityname;
        }

        public void setCommunityname(String communityname) {
            this.communityname = communityname;
        }

        public String getCommunitycode() {
            return communitycode;
        }

        public void setCommunitycode(String communitycode) {
            this.communitycode = communitycode;
        }

        public String getCommunitytel() {
            return communitytel;
        }

        public void setCommunitytel(String communitytel) {
            this.communitytel = communitytel;
        }
    }
}
