/*
 * Holds one tour's detail data as plain String and List fields, together with lists of joiners and
 * commenters, and moves the whole tree across Android Parcels. The outer type and its two nested
 * types each write their fields in a fixed order in writeToParcel and read them back in that same
 * order in their Parcel constructors, which Android reaches through each static CREATOR. The outer
 * write and read pass the two typed lists to the nested types' writeToParcel and CREATOR, so a
 * change to a nested layout also changes the outer stream. Getters and setters store and return
 * references without copying or checking anything.
 */
package com.tortenor.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Every field stays null until a setter or the Parcel constructor assigns it. No String value is
 * validated or converted here, so prices, counts and flags must be parsed by callers.
 */
public class TravelDetailJoinResponse implements Parcelable {

    /**
     * Written with writeStringList and read with createStringArrayList, so a null list comes back
     * as null, not as an empty list.
     */
    private List<String> tourattachs;
    private String tourtitle;
    private String adultprice;
    private String childprice;
    private String joinnum;
    private String groupnum;
    private String limitnum;
    private String tourdesc;
    private String departuretime;
    private String isonlinepay;
    private String isoverdue;
    private String isjoin;
    private String feedesc;
    private String servicephone;
    /**
     * Both typed lists are parcelled through the nested class's own writeToParcel and CREATOR, and
     * a null list arrives as null on the other side.
     */
    private List<JoinerList> joinerlist;
    private List<Commenterlist> commenterlist;

    /**
     * These five fields are parcelled after the two typed lists, matching their place in both the
     * Parcel constructor and writeToParcel.
     */
    private String telephone;
    private String name;
    private String photo;
    private String maxnum;
    private String type;

    /**
     * Leaves every field null; callers fill it through the setters.
     */
    public TravelDetailJoinResponse() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: the tourattachs list, thirteen
     * Strings, the two typed lists, then five more Strings. A field added, removed or moved in
     * only one of the two methods makes every later field read from the wrong slot.
     */
    protected TravelDetailJoinResponse(Parcel in) {
        tourattachs = in.createStringArrayList();
        tourtitle = in.readString();
        adultprice = in.readString();
        childprice = in.readString();
        joinnum = in.readString();
        groupnum = in.readString();
        limitnum = in.readString();
        tourdesc = in.readString();
        departuretime = in.readString();
        isonlinepay = in.readString();
        isoverdue = in.readString();
        isjoin = in.readString();
        feedesc = in.readString();
        servicephone = in.readString();
        // Each element is rebuilt by JoinerList.CREATOR, so the bytes here follow the layout that
        // JoinerList.writeToParcel produces.
        joinerlist = in.createTypedArrayList(JoinerList.CREATOR);
        commenterlist = in.createTypedArrayList(Commenterlist.CREATOR);
        telephone = in.readString();
        name = in.readString();
        photo = in.readString();
        maxnum = in.readString();
        type = in.readString();
    }

    /**
     * Android finds this static field by the exact name CREATOR to rebuild instances from a
     * Parcel, so renaming it breaks unparcelling.
     */
    public static final Creator<TravelDetailJoinResponse> CREATOR = new Creator<TravelDetailJoinResponse>() {
        @Override
        public TravelDetailJoinResponse createFromParcel(Parcel in) {
            return new TravelDetailJoinResponse(in);
        }

        @Override
        public TravelDetailJoinResponse[] newArray(int size) {
            // Gives Parcel an array of the requested length whose elements start as null.
            return new TravelDetailJoinResponse[size];
        }
    };

    /**
     * Writes one field per call in declaration order. That order is the contract with the Parcel
     * constructor above.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(tourattachs);
        dest.writeString(tourtitle);
        dest.writeString(adultprice);
        dest.writeString(childprice);
        dest.writeString(joinnum);
        dest.writeString(groupnum);
        dest.writeString(limitnum);
        dest.writeString(tourdesc);
        dest.writeString(departuretime);
        dest.writeString(isonlinepay);
        dest.writeString(isoverdue);
        dest.writeString(isjoin);
        dest.writeString(feedesc);
        dest.writeString(servicephone);
        // Each element is written by its own writeToParcel, so the nested classes' layouts are
        // embedded in this stream.
        dest.writeTypedList(joinerlist);
        dest.writeTypedList(commenterlist);
        dest.writeString(telephone);
        dest.writeString(name);
        dest.writeString(photo);
        dest.writeString(maxnum);
        dest.writeString(type);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this object and
     * what it will parcel.
     */
    public List<String> getTourattachs() {
        return tourattachs;
    }

    public void setTourattachs(List<String> tourattachs) {
        this.tourattachs = tourattachs;
    }

    public String getTourtitle() {
        return tourtitle;
    }

    public void setTourtitle(String tourtitle) {
        this.tourtitle = tourtitle;
    }

    public String getAdultprice() {
        return adultprice;
    }

    public void setAdultprice(String adultprice) {
        this.adultprice = adultprice;
    }

    public String getChildprice() {
        return childprice;
    }

    public void setChildprice(String childprice) {
        this.childprice = childprice;
    }

    public String getJoinnum() {
        return joinnum;
    }

    public void setJoinnum(String joinnum) {
        this.joinnum = joinnum;
    }

    public String getGroupnum() {
        return groupnum;
    }

    public void setGroupnum(String groupnum) {
        this.groupnum = groupnum;
    }

    public String getLimitnum() {
        return limitnum;
    }

    public void setLimitnum(String limitnum) {
        this.limitnum = limitnum;
    }

    public String getTourdesc() {
        return tourdesc;
    }

    public void setTourdesc(String tourdesc) {
        this.tourdesc = tourdesc;
    }

    public String getDeparturetime() {
        return departuretime;
    }

    public void setDeparturetime(String departuretime) {
        this.departuretime = departuretime;
    }

    public String getFeedesc() {
        return feedesc;
    }

    public void setFeedesc(String feedesc) {
        this.feedesc = feedesc;
    }

    public String getServicephone() {
        return servicephone;
    }

    public void setServicephone(String servicephone) {
        this.servicephone = servicephone;
    }

    public List<JoinerList> getJoinerlist() {
        return joinerlist;
    }

    public void setJoinerlist(List<JoinerList> joinerlist) {
        this.joinerlist = joinerlist;
    }

    public List<Commenterlist> getCommenterlist() {
        return commenterlist;
    }

    public void setCommenterlist(List<Commenterlist> commenterlist) {
        this.commenterlist = commenterlist;
    }

    public String getIsonlinepay() {
        return isonlinepay;
    }

    public void setIsonlinepay(String isonlinepay) {
        this.isonlinepay = isonlinepay;
    }

    public String getIsoverdue() {
        return isoverdue;
    }

    public void setIsoverdue(String isoverdue) {
        this.isoverdue = isoverdue;
    }

    public String getIsjoin() {
        return isjoin;
    }

    public void setIsjoin(String isjoin) {
        this.isjoin = isjoin;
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

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getMaxnum() {
        return maxnum;
    }

    public void setMaxnum(String maxnum) {
        this.maxnum = maxnum;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Holds one joiner's seven String fields and parcels them in a fixed order of its own. Because
     * it is written inside the outer object's stream, its read order and write order must stay in
     * step.
     */
    public static class JoinerList implements Parcelable {

        private String username;
        private String headpic;
        private String userlevel;
        private String usercommunity;
        private String adults;
        private String children;
        private String jointime;

        public JoinerList() {
        }


        /**
         * Reads username, headpic, userlevel, usercommunity, adults, children and jointime, the
         * same order in which writeToParcel at the end of this class writes them.
         */
        protected JoinerList(Parcel in) {
            username = in.readString();
            headpic = in.readString();
            userlevel = in.readString();
            usercommunity = in.readString();
            adults = in.readString();
            children = in.readString();
            jointime = in.readString();
        }

        /**
         * The outer Parcel constructor passes this to createTypedArrayList to rebuild each
         * joinerlist element.
         */
        public static final Creator<JoinerList> CREATOR = new Creator<JoinerList>() {
            @Override
            public JoinerList createFromParcel(Parcel in) {
                return new JoinerList(in);
            }

            @Override
            public JoinerList[] newArray(int size) {
                return new JoinerList[size];
            }
        };

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getHeadpic() {
            return headpic;
        }

        public void setHeadpic(String headpic) {
            this.headpic = headpic;
        }

        public String getUserlevel() {
            return userlevel;
        }

        public void setUserlevel(String userlevel) {
            this.userlevel = userlevel;
        }

        public String getUsercommunity() {
            return usercommunity;
        }

        public void setUsercommunity(String usercommunity) {
            this.usercommunity = usercommunity;
        }

        public String getAdults() {
            return adults;
        }

        public void setAdults(String adults) {
            this.adults = adults;
        }

        public String getChildren() {
            return children;
        }

        public void setChildren(String children) {
            this.children = children;
        }

        public String getJointime() {
            return jointime;
        }

        public void setJointime(String jointime) {
            this.jointime = jointime;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Must write the same seven Strings in the same order the Parcel constructor reads them.
         * The adults and children values stay Strings and are never parsed here.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(username);
            dest.writeString(headpic);
            dest.writeString(userlevel);
            dest.writeString(usercommunity);
            dest.writeString(adults);
            dest.writeString(children);
            dest.writeString(jointime);
        }
    }

    /**
     * Holds one comment's fields, six Strings and one String list, parcelled in a fixed order that
     * is embedded in the outer type's stream.
     */
    public static class Commenterlist implements Parcelable {

        private String cuname;
        private String cuheadpic;
        private String culevel;
        private String cmark;
        /**
         * Parcelled as the fifth item, between cmark and ctime. A null list comes back as null.
         */
        private List<String> cpics;
        private String ctime;
        private String ccontent;

        public Commenterlist() {
        }

        /**
         * Reads in writeToParcel's order with cpics fifth. Moving cpics in only one of the two
         * methods would misalign ctime and ccontent.
         */
        protected Commenterlist(Parcel in) {
            cuname = in.readString();
            cuheadpic = in.readString();
            culevel = in.readString();
            cmark = in.readString();
            cpics = in.createStringArrayList();
            ctime = in.readString();
            ccontent = in.readString();
        }

        public static final Creator<Commenterlist> CREATOR = new Creator<Commenterlist>() {
            @Override
            public Commenterlist createFromParcel(Parcel in) {
                return new Commenterlist(in);
            }

            @Override
            public Commenterlist[] newArray(int size) {
                return new Commenterlist[size];
            }
        };

        public String getCuname() {
            return cuname;
        }

        public void setCuname(String cuname) {
            this.cuname = cuname;
        }

        public String getCuheadpic() {
            return cuheadpic;
        }

        public void setCuheadpic(String cuheadpic) {
            this.cuheadpic = cuheadpic;
        }

        public String getCulevel() {
            return culevel;
        }

        public void setCulevel(String culevel) {
            this.culevel = culevel;
        }

        public String getCmark() {
            return cmark;
        }

        public void setCmark(String cmark) {
            this.cmark = cmark;
        }

        /**
         * Returns the stored list itself, so a caller's edits show up in this object.
         */
        public List<String> getCpics() {
            return cpics;
        }

        public void setCpics(List<String> cpics) {
            this.cpics = cpics;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getCcontent() {
            return ccontent;
        }

        public void setCcontent(String ccontent) {
            this.ccontent = ccontent;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Mirrors the Parcel constructor field for field, including the String list in the fifth
         * position.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(cuname);
            dest.writeString(cuheadpic);
            dest.writeString(culevel);
            dest.writeString(cmark);
            dest.writeStringList(cpics);
            dest.writeString(ctime);
            dest.writeString(ccontent);
        }
    }


}
