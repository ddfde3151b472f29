/*
 * Holds name, sex, birthday, faceurl, education and profession strings, each behind a plain getter
 * and setter. The class is Serializable and has only the default constructor.
 */
package com.tortenor.property.entities.request;

import java.io.Serializable;

public class SaveFaceInfoRequestEntity implements Serializable {
    private String name;
    private String sex;
    /**
     * Kept as a String with no date parsing, so any format the caller sets is returned unchanged.
     */
    private String birthday;
    /**
     * A string reference only; the bean holds no image data and does not check that the text is
     * well formed.
     */
    private String faceurl;
    private String education;
    private String profession;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getFaceurl() {
        return faceurl;
    }

    public void setFaceurl(String faceurl) {
        this.faceurl = faceurl;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }
}
