/*
 * Keeps a list of door entries, each with a name, a unit code, a valid time, a key string and an
 * int status. getKeys and setKeys hand the same ArrayList back and forth, and each entry is plain
 * get/set state.
 */
package com.tortenor.property.entities;

import java.util.ArrayList;

public class OpenDoorEntity {

    private ArrayList<DoorEntity> keys;

    public ArrayList<DoorEntity> getKeys() {
        return keys;
    }

    public void setKeys(ArrayList<DoorEntity> keys) {
        this.keys = keys;
    }


    /**
     * DoorEntity is a non-static inner class, so every instance is tied to an enclosing
     * OpenDoorEntity, and outside code must create one through an existing OpenDoorEntity.
     */
    public class DoorEntity {
        private String name;
        private String communityunitcode;
        private String validtime;
        private String key;
        /**
         * Unlike the other fields, status is a primitive int and reads 0 until it is set.
         */
        private int status;


        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCommunityunitcode() {
            return communityunitcode;
        }

        public void setCommunityunitcode(String communityunitcode) {
            this.communityunitcode = communityunitcode;
        }

        public String getValidtime() {
            return validtime;
        }

        public void setValidtime(String validtime) {
            this.validtime = validtime;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

}
