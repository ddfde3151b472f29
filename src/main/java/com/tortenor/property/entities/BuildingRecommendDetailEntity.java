/*
 * Carries the data for one recommended building's detail view as plain text fields and lists, with
 * two nested static types for the list entries. Every scalar value is a String, including price,
 * coordinates, ratios and counts, so nothing here parses, range-checks or converts units, and
 * callers must do that themselves. The list fields hold plain strings,
 * BuildingRecommendDetailLayoutEntity entries or BuildingRecommendDetailSupportEntity entries, and
 * the nested types are plain holders like the outer one. No method touches more than one field, so
 * the setters can be called in any order and none depends on another.
 */
package com.tortenor.property.entities;

import java.util.List;

/**
 * A new instance starts with every field null, and getters return null for anything not yet set,
 * so callers must check before using a value or iterating a list.
 */
public class BuildingRecommendDetailEntity {

    /**
     * Fields have package-private access, so other classes in com.tortenor.property.entities can
     * read and write them directly without going through the accessors.
     */
    String telephone;
    String name;
    String avatar;
    String buildingname;
    String building;
    String buildingtype;
    /**
     * Held as text exactly as given; any arithmetic on it needs the caller to parse it and handle
     * values that are not numbers.
     */
    String price;
    String address;
    /**
     * Longitude and latitude are separate strings, so a caller building a coordinate pair must
     * parse both and decide what to do if either is null or not a number.
     */
    String longitude;
    String latitude;
    String openingtime;
    String deliverytime;
    String propertytype;
    String decorationsituation;
    String advance;
    String propertyright;
    String propertycompany;
    String parkingratio;
    String households;
    String volumerate;
    String greeningrate;
    String newsphoto;
    String newsid;
    String newstitle;
    String newscontent;
    String buildingphoto;
    String salenumber;
    String propertycosts;
    /**
     * Banner and label lists are stored by reference: the setter keeps the caller's list and the
     * getter hands back that same object, so a change made through either side shows on the other.
     */
    List<String> banner;
    List<String> label;
    /**
     * Null until setLayoutlist is called; an empty list and a null list stay distinct, since
     * nothing here turns one into the other.
     */
    List<BuildingRecommendDetailLayoutEntity> layoutlist;
    List<BuildingRecommendDetailSupportEntity> supportlist;

    /**
     * This is the only declared constructor, so an instance is always built empty and then filled
     * through the setters.
     */
    public BuildingRecommendDetailEntity() {
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public List<String> getBanner() {
        return banner;
    }

    /**
     * Assigns the given list without copying or null-checking it, so passing null clears the
     * banner.
     */
    public void setBanner(List<String> banner) {
        this.banner = banner;
    }

    public String getBuildingname() {
        return buildingname;
    }

    public void setBuildingname(String buildingname) {
        this.buildingname = buildingname;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getBuildingtype() {
        return buildingtype;
    }

    public void setBuildingtype(String buildingtype) {
        this.buildingtype = buildingtype;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List<String> getLabel() {
        return label;
    }

    public void setLabel(List<String> label) {
        this.label = label;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getOpeningtime() {
        return openingtime;
    }

    public void setOpeningtime(String openingtime) {
        this.openingtime = openingtime;
    }

    public String getDeliverytime() {
        return deliverytime;
    }

    public void setDeliverytime(String deliverytime) {
        this.deliverytime = deliverytime;
    }

    public String getPropertytype() {
        return propertytype;
    }

    public void setPropertytype(String propertytype) {
        this.propertytype = propertytype;
    }

    public String getDecorationsituation() {
        return decorationsituation;
    }

    public void setDecorationsituation(String decorationsituation) {
        this.decorationsituation = decorationsituation;
    }

    public String getAdvance() {
        return advance;
    }

    public void setAdvance(String advance) {
        this.advance = advance;
    }

    public String getPropertyright() {
        return propertyright;
    }

    public void setPropertyright(String propertyright) {
        this.propertyright = propertyright;
    }

    public String getPropertycompany() {
        return propertycompany;
    }

    public void setPropertycompany(String propertycompany) {
        this.propertycompany = propertycompany;
    }

    public String getParkingratio() {
        return parkingratio;
    }

    public void setParkingratio(String parkingratio) {
        this.parkingratio = parkingratio;
    }

    public String getHouseholds() {
        return households;
    }

    public void setHouseholds(String households) {
        this.households = households;
    }

    public String getVolumerate() {
        return volumerate;
    }

    public void setVolumerate(String volumerate) {
        this.volumerate = volumerate;
    }

    public String getGreeningrate() {
        return greeningrate;
    }

    public void setGreeningrate(String greeningrate) {
        this.greeningrate = greeningrate;
    }

    public String getNewsphoto() {
        return newsphoto;
    }

    public void setNewsphoto(String newsphoto) {
        this.newsphoto = newsphoto;
    }

    public String getNewsid() {
        return newsid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public String getNewstitle() {
        return newstitle;
    }

    public void setNewstitle(String newstitle) {
        this.newstitle = newstitle;
    }

    public String getNewscontent() {
        return newscontent;
    }

    public void setNewscontent(String newscontent) {
        this.newscontent = newscontent;
    }

    public List<BuildingRecommendDetailLayoutEntity> getLayoutlist() {
        return layoutlist;
    }

    /**
     * Replaces the whole layout list reference; new entries are not merged with any earlier list.
     */
    public void setLayoutlist(List<BuildingRecommendDetailLayoutEntity> layoutlist) {
        this.layoutlist = layoutlist;
    }

    public String getBuildingphoto() {
        return buildingphoto;
    }

    public void setBuildingphoto(String buildingphoto) {
        this.buildingphoto = buildingphoto;
    }

    public String getSalenumber() {
        return salenumber;
    }

    public void setSalenumber(String salenumber) {
        this.salenumber = salenumber;
    }

    public List<BuildingRecommendDetailSupportEntity> getSupportlist() {
        return supportlist;
    }

    public void setSupportlist(List<BuildingRecommendDetailSupportEntity> supportlist) {
        this.supportlist = supportlist;
    }

    public String getPropertycosts() {
        return propertycosts;
    }

    public void setPropertycosts(String propertycosts) {
        this.propertycosts = propertycosts;
    }

    /**
     * Static nested, so it can be created without an outer BuildingRecommendDetailEntity; one
     * instance describes a single entry of layoutlist.
     */
    public static class BuildingRecommendDetailLayoutEntity {

        String layoutid;
        String layoutphoto;
        String layoutname;
        String layout;
        String layoutarea;
        /**
         * Stored as text with no link to layoutarea or to the outer price; nothing here computes
         * one from another.
         */
        String total;

        public BuildingRecommendDetailLayoutEntity() {
        }

        public String getLayoutid() {
            return layoutid;
        }

        public void setLayoutid(String layoutid) {
            this.layoutid = layoutid;
        }

        public String getLayoutphoto() {
            return layoutphoto;
        }

        public void setLayoutphoto(String layoutphoto) {
            this.layoutphoto = layoutphoto;
        }

        public String getLayoutname() {
            return layoutname;
        }

        public void setLayoutname(String layoutname) {
            this.layoutname = layoutname;
        }

        public String getLayout() {
            return layout;
        }

        public void setLayout(String layout) {
            this.layout = layout;
        }

        public String getLayoutarea() {
            return layoutarea;
        }

        public void setLayoutarea(String layoutarea) {
            this.layoutarea = layoutarea;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }
    }

    /**
     * Static nested holder for one entry of supportlist; like the layout type, all three of its
     * fields start null.
     */
    public static class BuildingRecommendDetailSupportEntity {

        String supportingicon;
        /**
         * A number held as text, so sorting or summing entries by it needs parsing by the caller.
         */
        String supportingnumber;
        String supportingname;

        public BuildingRecommendDetailSupportEntity() {
        }

        public String getSupportingicon() {
            return supportingicon;
        }

        public void setSupportingicon(String supportingicon) {
            this.supportingicon = supportingicon;
        }

        public String getSupportingnumber() {
            return supportingnumber;
        }

        public void setSupportingnumber(String supportingnumber) {
            this.supportingnumber = supportingnumber;
        }

        public String getSupportingname() {
            return supportingname;
        }

        public void setSupportingname(String supportingname) {
            this.supportingname = supportingname;
        }
    }
}
