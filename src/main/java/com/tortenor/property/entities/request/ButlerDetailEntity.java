/*
 * Carries one profile of nine strings and makes it Parcelable, so Android can pass it between
 * components, for instance as an Intent extra. writeToParcel writes the nine values in a fixed
 * order, and the Parcel constructor reads them back in that same order. CREATOR is what the
 * platform calls to run that constructor. These three must stay in step: a field added, removed or
 * moved has to change in both writeToParcel and the Parcel constructor at the same position.
 */
package com.tortenor.property.entities.request;

import android.os.Parcel;
import android.os.Parcelable;

public class ButlerDetailEntity implements Parcelable {
    private String rid;
    private String photo;
    private String name;
    private String dept;
    private String levelscore;
    private String word;
    private String tel;
    private String commentnum;
    private String desc;

    /**
     * Required by Parcelable. createFromParcel delegates to the Parcel constructor, and newArray
     * only allocates an array of nulls of the requested size.
     */
    public static final Creator<ButlerDetailEntity> CREATOR = new Creator<ButlerDetailEntity>() {
        @Override
        public ButlerDetailEntity createFromParcel(Parcel source) {
            return new ButlerDetailEntity(source);
        }

        @Override
        public ButlerDetailEntity[] newArray(int size) {
            return new ButlerDetailEntity[size];
        }
    };

    /**
     * Argument order matches the parcel order: rid, photo, name, dept, levelscore, word, tel,
     * commentnum, desc.
     */
    public ButlerDetailEntity(String rid, String photo, String name, String dept, String levelscore, String word, String tel, String commentnum, String desc) {
        this.rid = rid;
        this.photo = photo;
        this.name = name;
        this.dept = dept;
        this.levelscore = levelscore;
        this.word = word;
        this.tel = tel;
        this.commentnum = commentnum;
        this.desc = desc;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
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

    public String getLevelscore() {
        return levelscore;
    }

    public void setLevelscore(String levelscore) {
        this.levelscore = levelscore;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(String commentnum) {
        this.commentnum = commentnum;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Because every field is a string, reading
     * tel before word, for example, would swap those two values without any error. A null written
     * by writeString comes back as null.
     */
    public ButlerDetailEntity(Parcel source) {
        this.rid = source.readString();
        this.photo = source.readString();
        this.name = source.readString();
        this.dept = source.readString();
        this.levelscore = source.readString();
        this.word = source.readString();
        this.tel = source.readString();
        this.commentnum = source.readString();
        this.desc = source.readString();
    }

    /**
     * Returns 0 because none of the parcelled values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored; all nine fields are written the same way whatever the caller passes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rid);
        dest.writeString(photo);
        dest.writeString(name);
        dest.writeString(dept);
        dest.writeString(levelscore);
        dest.writeString(word);
        dest.writeString(tel);
        dest.writeString(commentnum);
        dest.writeString(desc);

    }
}
