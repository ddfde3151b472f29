/*
 * Carries comment data between Android components as a Parcelable: text, score, attaches, line id,
 * user id, video, video frame and photos. writeToParcel writes the eight fields in one fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in the same order.
 */
package com.tortenor.property.entities.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** A travel comment; handed back to the comment list as a Parcelable extra ("data"). */
public class TravelCommRequestEntity implements Parcelable {
    private String content;
    private String score;
    private List<String> attaches;
    private String lineid;
    private String userid;
    private String video;
    private String videoframe;
    private List<String> photos;

    public TravelCommRequestEntity() {
    }

    /**
     * The read order must match writeToParcel field for field. Adding, removing or moving a field
     * on one side only shifts every later value into the wrong field.
     */
    protected TravelCommRequestEntity(Parcel in) {
        content = in.readString();
        score = in.readString();
        // A list written as null by writeStringList comes back as null here, not as an empty list.
        attaches = in.createStringArrayList();
        lineid = in.readString();
        userid = in.readString();
        video = in.readString();
        videoframe = in.readString();
        photos = in.createStringArrayList();
    }

    /**
     * Android uses this factory to rebuild the object from a Parcel, for example when it is read
     * back out of an Intent extra.
     */
    public static final Creator<TravelCommRequestEntity> CREATOR = new Creator<TravelCommRequestEntity>() {
        @Override
        public TravelCommRequestEntity createFromParcel(Parcel in) {
            return new TravelCommRequestEntity(in);
        }

        @Override
        public TravelCommRequestEntity[] newArray(int size) {
            return new TravelCommRequestEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor above.
        dest.writeString(content);
        dest.writeString(score);
        dest.writeStringList(attaches);
        dest.writeString(lineid);
        dest.writeString(userid);
        dest.writeString(video);
        dest.writeString(videoframe);
        dest.writeStringList(photos);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public List<String> getAttaches() {
        return attaches;
    }

    public void setAttaches(List<String> attaches) {
        this.attaches = attaches;
    }

    public String getLineid() {
        return lineid;
    }

    public void setLineid(String lineid) {
        this.lineid = lineid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideoframe() {
        return videoframe;
    }

    public void setVideoframe(String videoframe) {
        this.videoframe = videoframe;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }
}
