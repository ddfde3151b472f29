package com.tortenor.property.entities.test;

/**
 * One store group of the cart list as the cart screen shows it: the store's id, name and logo,
 * and whether the group is checked or in edit mode.
 */
public class StoreBean {

    private String id;
    private String name;
    private String storeLogo;
    private boolean isChecked;
    private boolean isEditing;

    public StoreBean(String id, String name, String storeLogo, boolean isChecked, boolean isEditing) {
        this.id = id;
        this.name = name;
        this.storeLogo = storeLogo;
        this.isChecked = isChecked;
        this.isEditing = isEditing;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStoreLogo() {
        return storeLogo;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isEditing() {
        return isEditing;
    }

    public void setIsEditing(boolean isEditing) {
        this.isEditing = isEditing;
    }
}
