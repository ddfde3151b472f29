/*
 * Carries a list of house listings. Each HouseRecommendEntity holds photos plus layout, size,
 * price, property, rental, location and status details. Every detail is a plain String, with no
 * defaults, no validation and no conversion. Getters and setters only read and write the matching
 * field.
 */
package com.tortenor.property.entities;

import java.io.Serializable;
import java.util.List;

public class HouseRecommendListEntity implements Serializable {
    /**
     * Null until set; an empty list and a missing one are different states that callers must
     * handle apart.
     */
    private List<HouseRecommendEntity> list;

    public List<HouseRecommendEntity> getList() {
        return list;
    }

    public void setList(List<HouseRecommendEntity> list) {
        this.list = list;
    }

    /**
     * Serializable like its container, so a whole list can be serialized at once; a
     * non-serializable entry would make that fail.
     */
    public static class HouseRecommendEntity implements Serializable {
        /**
         * The getter returns this same list object, not a copy, so edits through it change the
         * entity.
         */
        private List<String> photos;
        /**
         * room, parlor and washroom are strings, not numbers: a caller doing arithmetic must parse
         * them and handle null or non-numeric text.
         */
        private String room;
        private String parlor;
        private String washroom;
        /**
         * Stored as given; any units or formatting are whatever the setter received.
         */
        private String area;
        private String decoration;
        private String communityname;
        private String releasetype;
        /**
         * Text, not a numeric type, so no rounding or currency handling happens here; parsing is
         * left to the caller.
         */
        private String price;
        private String propertyyear;
        private String propertytype;
        private String rentalmode;
        private String paymentmode;
        private String allocation;
        /**
         * floor and storey are kept as separate strings, and no relation between them, such as one
         * not exceeding the other, is checked.
         */
        private String floor;
        private String storey;
        private String face;
        private String buildingyear;
        /**
         * building, unit and roomno together give a location within the community, each as free
         * text.
         */
        private String building;
        private String unit;
        private String roomno;
        private String description;
        /**
         * The only identifier field in the entry; nothing prevents two entries sharing one.
         */
        private String houseid;
        /**
         * A plain string with no enforced set of values.
         */
        private String checkstatus;

        public List<String> getPhotos() {
            return photos;
        }

        public void setPhotos(List<String> photos) {
            this.photos = photos;
        }

        public String getRoom() {
            return room;
        }

        public void setRoom(String room) {
            this.room = room;
        }

        public String getParlor() {
            return parlor;
        }

        public void setParlor(String parlor) {
            this.parlor = parlor;
        }

        public String getWashroom() {
            return washroom;
        }

        public void setWashroom(String washroom) {
            this.washroom = washroom;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getDecoration() {
            return decoration;
        }

        public void setDecoration(String decoration) {
            this.decoration = decoration;
        }

        public String getCommunityname() {
            return communityname;
        }

        public void setCommunityname(String communityname) {
            this.communityname = communityname;
        }

        public String getReleasetype() {
            return releasetype;
        }

        public void setReleasetype(String releasetype) {
            this.releasetype = releasetype;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPropertyyear() {
            return propertyyear;
        }

        public void setPropertyyear(String propertyyear) {
            this.propertyyear = propertyyear;
        }

        public String getPropertytype() {
            return propertytype;
        }

        public void setPropertytype(String propertytype) {
            this.propertytype = propertytype;
        }

        public String getRentalmode() {
            return rentalmode;
        }

        public void setRentalmode(String rentalmode) {
            this.rentalmode = rentalmode;
        }

        public String getPaymentmode() {
            return paymentmode;
        }

        public void setPaymentmode(String paymentmode) {
            this.paymentmode = paymentmode;
        }

        public String getAllocation() {
            return allocation;
        }

        public void setAllocation(String allocation) {
            this.allocation = allocation;
        }

        public String getFloor() {
            return floor;
        }

        public void setFloor(String floor) {
            this.floor = floor;
        }

        public String getStorey() {
            return storey;
        }

        public void setStorey(String storey) {
            this.storey = storey;
        }

        public String getFace() {
            return face;
        }

        public void setFace(String face) {
            this.face = face;
        }

        public String getBuildingyear() {
            return buildingyear;
        }

        public void setBuildingyear(String buildingyear) {
            this.buildingyear = buildingyear;
        }

        public String getBuilding() {
            return building;
        }

        public void setBuilding(String building) {
            this.building = building;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getRoomno() {
            return roomno;
        }

        public void setRoomno(String roomno) {
            this.roomno = roomno;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getHouseid() {
            return houseid;
        }

        public void setHouseid(String houseid) {
            this.houseid = houseid;
        }

        public String getCheckstatus() {
            return checkstatus;
        }

        public void setCheckstatus(String checkstatus) {
            this.checkstatus = checkstatus;
        }
    }
}
