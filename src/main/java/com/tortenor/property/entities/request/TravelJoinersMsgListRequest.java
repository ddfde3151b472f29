/*
 * Sends the list of people joining a tour together with a recommender string. Each entry is a
 * nested Joiners record with the tour id, name, community, identity card or passport data, phone,
 * child flag, price and display texts. The class stores the list as given and computes nothing,
 * such as a total price across joiners.
 */
package com.tortenor.property.entities.request;

import java.util.List;

public class TravelJoinersMsgListRequest {
    private List<Joiners> list;  // 旅游参加人列表
    /**
     * A single value for the whole request rather than one per joiner.
     */
    private String recommender;

    public List<Joiners> getList() {
        return list;
    }

    public void setList(List<Joiners> list) {
        this.list = list;
    }

    public String getRecommender() {
        return recommender;
    }

    public void setRecommender(String recommender) {
        this.recommender = recommender;
    }

    /**
     * Static nested, so joiners are created on their own and then placed in the list; each carries
     * its own tourid, so nothing here forces all entries to share one tour.
     */
    public static class Joiners {
        private String tourid;
        private String name;
        private String communityid;  //当前用户所在小区的communityid
        private String cardno;  //身份证
        private String phoneno;  //电话
        /**
         * Held as a String flag, not a boolean; its accepted values are not defined in this class.
         */
        private String ischild;  // 是否儿童
        /**
         * Per-person price as a String; no child or adult price is worked out here.
         */
        private String price;  //旅游参加人的价格
        private String passport;
        private String titletext;
        private String communityname;

        public String getTourid() {
            return tourid;
        }

        public void setTourid(String tourid) {
            this.tourid = tourid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCommunityid() {
            return communityid;
        }

        public void setCommunityid(String communityid) {
            this.communityid = communityid;
        }

        public String getCardno() {
            return cardno;
        }

        public void setCardno(String cardno) {
            this.cardno = cardno;
        }

        public String getPhoneno() {
            return phoneno;
        }

        public void setPhoneno(String phoneno) {
            this.phoneno = phoneno;
        }

        public String getIschild() {
            return ischild;
        }

        public void setIschild(String ischild) {
            this.ischild = ischild;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTitletext() {
            return titletext;
        }

        public void setTitletext(String titletext) {
            this.titletext = titletext;
        }

        public String getCommunityname() {
            return communityname;
        }

        public void setCommunityname(String communityname) {
            this.communityname = communityname;
        }

        public String getPassport() {
            return passport;
        }

        public void setPassport(String passport) {
            this.passport = passport;
        }

        @Override
        public String toString() {
            // Prints every field in single quotes, including cardno, phoneno and passport, so the
            // text holds those values in full; a null field shows as 'null'.
            return "Joiners{" +
                    "tourid='" + tourid + '\'' +
                    ", name='" + name + '\'' +
                    ", communityid='" + communityid + '\'' +
                    ", cardno='" + cardno + '\'' +
                    ", phoneno='" + phoneno + '\'' +
                    ", ischild='" + ischild + '\'' +
                    ", price='" + price + '\'' +
                    ", passport='" + passport + '\'' +
                    ", titletext='" + titletext + '\'' +
                    ", communityname='" + communityname + '\'' +
                    '}';
        }
    }
}
