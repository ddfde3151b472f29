/*
 * Describes one repair report and lets it pass through an Android Parcel together with its nested
 * lists. The top-level object holds report text, house data, evaluation fields and user fields as
 * strings, plus a list of photo addresses, a list of FlowEntity steps and a list of SolveEntity
 * results. writeToParcel writes every field in one fixed sequence, and the Parcel constructor
 * reads them back in that sequence, handing the nested lists to FlowEntity.CREATOR and
 * SolveEntity.CREATOR. Each nested type follows the same pattern on a smaller scale, so the write
 * and read order in every class must stay in step.
 */
package com.tortenor.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 报修详情
 */
public class RepairEntity implements Parcelable {

    private String rid; // 报修ID
    private String rtype; // 报修类型
    private String rtime; // 报修日期
    private String rcontent; // 报修描述
    /**
     * The getter and setter store and return this same List object; no copy is made.
     */
    private List<String> photos; // 附件图片地址
    private String radioname; // 语音
    private String videoname; // 视频
    private String houseid; // 房屋ID
    private String housename; // 房屋号
    private String location; // 房屋地址
    private String rstatus; // 报修状态
    private List<SolveEntity> solves; // 处理列表
    private List<FlowEntity> flows; // 调度列表
    private String evaluatetime; //评价时间
    private String evaluateresult; //评价内容
    private String evaluatescore; //评价星级
    private String nickname; //昵称
    private String userid; //用户id
    private String userphoto; //用户头像
    /**
     * Parcelled like every other field, so the value is kept when the object is rebuilt from a
     * Parcel.
     */
    private String enterChannel;    // 进入通道，标识从哪个页面进入

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getRtype() {
        return rtype;
    }

    public void setRtype(String rtype) {
        this.rtype = rtype;
    }

    public String getRtime() {
        return rtime;
    }

    public void setRtime(String rtime) {
        this.rtime = rtime;
    }

    public String getRcontent() {
        return rcontent;
    }

    public void setRcontent(String rcontent) {
        this.rcontent = rcontent;
    }

    public String getRstatus() {
        return rstatus;
    }

    public void setRstatus(String rstatus) {
        this.rstatus = rstatus;
    }

    public List<FlowEntity> getFlows() {
        return flows;
    }

    public void setFlows(List<FlowEntity> flows) {
        this.flows = flows;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public String getRadioname() {
        return radioname;
    }

    public void setRadioname(String radioname) {
        this.radioname = radioname;
    }

    public String getVideoname() {
        return videoname;
    }

    public void setVideoname(String videoname) {
        this.videoname = videoname;
    }

    public String getHouseid() {
        return houseid;
    }

    public void setHouseid(String houseid) {
        this.houseid = houseid;
    }

    public String getHousename() {
        return housename;
    }

    public void setHousename(String housename) {
        this.housename = housename;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public List<SolveEntity> getSolves() {
        return solves;
    }

    public void setSolves(List<SolveEntity> solves) {
        this.solves = solves;
    }

    public String getEvaluatetime() {
        return evaluatetime;
    }

    public void setEvaluatetime(String evaluatetime) {
        this.evaluatetime = evaluatetime;
    }

    public String getEvaluateresult() {
        return evaluateresult;
    }

    public void setEvaluateresult(String evaluateresult) {
        this.evaluateresult = evaluateresult;
    }

    public String getEvaluatescore() {
        return evaluatescore;
    }

    public void setEvaluatescore(String evaluatescore) {
        this.evaluatescore = evaluatescore;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserphoto() {
        return userphoto;
    }

    public void setUserphoto(String userphoto) {
        this.userphoto = userphoto;
    }

    public String getEnterChannel() {
        return enterChannel;
    }

    public void setEnterChannel(String enterChannel) {
        this.enterChannel = enterChannel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.rid);
        dest.writeString(this.rtype);
        dest.writeString(this.rtime);
        dest.writeString(this.rcontent);
        dest.writeString(this.rstatus);
        // writeTypedList writes the element count and then each FlowEntity through its own
        // writeToParcel. A null list is written as a count of -1, which createTypedArrayList turns
        // back into null, while an empty list comes back empty.
        dest.writeTypedList(this.flows);
        // writeStringList keeps null and empty apart the same way, so photos is null after reading
        // only if it was null when written.
        dest.writeStringList(this.photos);
        dest.writeString(this.radioname);
        dest.writeString(this.videoname);
        dest.writeString(this.houseid);
        dest.writeString(this.housename);
        dest.writeString(this.location);
        dest.writeTypedList(this.solves);
        dest.writeString(this.evaluatetime);
        dest.writeString(this.evaluateresult);
        dest.writeString(this.evaluatescore);
        dest.writeString(this.nickname);
        dest.writeString(this.userid);
        dest.writeString(this.userphoto);
        dest.writeString(this.enterChannel);
    }

    public RepairEntity() {
    }

    /**
     * Reads strictly in the order writeToParcel wrote. For example, reading photos before flows
     * would take the flow count as the photo count and misplace every later field.
     */
    protected RepairEntity(Parcel in) {
        this.rid = in.readString();
        this.rtype = in.readString();
        this.rtime = in.readString();
        this.rcontent = in.readString();
        this.rstatus = in.readString();
        // FlowEntity.CREATOR rebuilds each flow element, and the list returned is an ArrayList.
        this.flows = in.createTypedArrayList(FlowEntity.CREATOR);
        this.photos = in.createStringArrayList();
        this.radioname = in.readString();
        this.videoname = in.readString();
        this.houseid = in.readString();
        this.housename = in.readString();
        this.location = in.readString();
        this.solves = in.createTypedArrayList(SolveEntity.CREATOR);
        this.evaluatetime = in.readString();
        this.evaluateresult = in.readString();
        this.evaluatescore = in.readString();
        this.nickname = in.readString();
        this.userid = in.readString();
        this.userphoto = in.readString();
        this.enterChannel = in.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR. createFromParcel uses the
     * protected constructor, and newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<RepairEntity> CREATOR = new Parcelable.Creator<RepairEntity>() {
        @Override
        public RepairEntity createFromParcel(Parcel source) {
            return new RepairEntity(source);
        }

        @Override
        public RepairEntity[] newArray(int size) {
            return new RepairEntity[size];
        }
    };


    // 流程
    public static class FlowEntity implements Parcelable {

        /**
         * FlowEntity is one dispatch step with a type and a date, both kept as strings; it parcels
         * them as flowtype, then flowdate.
         */
        private String flowtype; // 流程类型
        private String flowdate; // 流程日期

        public String getFlowtype() {
            return flowtype;
        }

        public void setFlowtype(String flowtype) {
            this.flowtype = flowtype;
        }

        public String getFlowdate() {
            return flowdate;
        }

        public void setFlowdate(String flowdate) {
            this.flowdate = flowdate;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.flowtype);
            dest.writeString(this.flowdate);
        }

        public FlowEntity() {
        }

        protected FlowEntity(Parcel in) {
            this.flowtype = in.readString();
            this.flowdate = in.readString();
        }

        /**
         * RepairEntity's constructor passes this to createTypedArrayList, so every flow in the
         * flows list is rebuilt here.
         */
        public static final Creator<FlowEntity> CREATOR = new Creator<FlowEntity>() {
            @Override
            public FlowEntity createFromParcel(Parcel source) {
                return new FlowEntity(source);
            }

            @Override
            public FlowEntity[] newArray(int size) {
                return new FlowEntity[size];
            }
        };
    }


    // 处理结果
    public static class SolveEntity implements Parcelable {

        /**
         * SolveEntity holds one handling result: time, result and advise strings, plus a list of
         * photo addresses.
         */
        private String solvetime; // 处理时间
        private String solveresult; // 处理结果
        private String solveadvise; // 处理备注
        private List<String> solverphotos; // 处理图片地址

        public String getSolvetime() {
            return solvetime;
        }

        public void setSolvetime(String solvetime) {
            this.solvetime = solvetime;
        }

        public String getSolveresult() {
            return solveresult;
        }

        public void setSolveresult(String solveresult) {
            this.solveresult = solveresult;
        }

        public List<String> getSolverphotos() {
            return solverphotos;
        }

        public void setSolverphotos(List<String> solverphotos) {
            this.solverphotos = solverphotos;
        }

        public String getSolveadvise() {
            return solveadvise;
        }

        public void setSolveadvise(String solveadvise) {
            this.solveadvise = solveadvise;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.solvetime);
            dest.writeString(this.solveresult);
            dest.writeString(this.solveadvise);
            dest.writeStringList(this.solverphotos);
        }

        public SolveEntity() {
        }

        protected SolveEntity(Parcel in) {
            this.solvetime = in.readString();
            this.solveresult = in.readString();
            this.solveadvise = in.readString();
            this.solverphotos = in.createStringArrayList();
        }

        /**
         * RepairEntity's constructor uses this for the solves list, so each element goes through
         * SolveEntity(Parcel).
         */
        public static final Creator<SolveEntity> CREATOR = new Creator<SolveEntity>() {
            @Override
            public SolveEntity createFromParcel(Parcel source) {
                return new SolveEntity(source);
            }

            @Override
            public SolveEntity[] newArray(int size) {
                return new SolveEntity[size];
            }
        };
    }
}
