/*
 * Holds one estate consultant's profile: staff id, name, department, job number, description,
 * score, photo, id and phone. It also holds the comments left on the consultant as a list of
 * CommentBean. Unlike the other list entities here, that list sits on the profile itself rather
 * than in a separate wrapper, so one object carries both the consultant and the reviews.
 */
package com.tortenor.property.entities;

import java.io.Serializable;
import java.util.List;

public class EstateConsultantEntity implements Serializable {
    private String staffid;
    private String name;
    private String dept;
    private String jobnumber;
    private String desc;
    /**
     * Score kept as a string, for example "4.5"; Float.parseFloat is needed before using it as a
     * rating, and it would throw on null.
     */
    private String levelscore;
    private String photo;
    private List<CommentBean> list;
    /**
     * Holds an id next to staffid; the two are separate fields, and nothing here keeps them equal.
     */
    private String id;
    private String tel;

    public String getStaffid() {
        return staffid;
    }

    public void setStaffid(String staffid) {
        this.staffid = staffid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getJobnumber() {
        return jobnumber;
    }

    public void setJobnumber(String jobnumber) {
        this.jobnumber = jobnumber;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLevelscore() {
        return levelscore;
    }

    public void setLevelscore(String levelscore) {
        this.levelscore = levelscore;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public List<CommentBean> getList() {
        return list;
    }

    public void setList(List<CommentBean> list) {
        this.list = list;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    /**
     * One comment on the consultant, with the commenter's head photo and nickname, and the
     * comment's own score, time and text.
     */
    public static class CommentBean implements Serializable {
        private String sheadphoto;
        private String snickname;
        private String levelscore;
        /**
         * Comment time as a plain string, stored without parsing.
         */
        private String stime;
        private String sconent;

        public String getSheadphoto() {
            return sheadphoto;
        }

        public void setSheadphoto(String sheadphoto) {
            this.sheadphoto = sheadphoto;
        }

        public String getSnickname() {
            return snickname;
        }

        public void setSnickname(String snickname) {
            this.snickname = snickname;
        }

        public String getLevelscore() {
            return levelscore;
        }

        public void setLevelscore(String levelscore) {
            this.levelscore = levelscore;
        }

        public String getStime() {
            return stime;
        }

        public void setStime(String stime) {
            this.stime = stime;
        }

        public String getSconent() {
            return sconent;
        }

        public void setSconent(String sconent) {
            this.sconent = sconent;
        }
    }
}
