/*
 * Carries a list of lottery records, each a LotterysEntity with four strings: name, date, rid and
 * message. The outer setter and getter pass the list reference through unchanged. The records
 * offer only plain setters and getters with no checks or parsing, so lotterydate stays whatever
 * text was stored.
 */
package com.tortenor.property.entities;

import java.util.List;

public class MyLuckyDrawEntity {

    private List<LotterysEntity> lotterys;

    public void setLotterys(List<LotterysEntity> lotterys) {
        this.lotterys = lotterys;
    }

    public List<LotterysEntity> getLotterys() {
        return lotterys;
    }

    public static class LotterysEntity {
        private String lotteryname;
        private String lotterydate;
        private String rid;
        private String lotterymsg;

        public void setLotteryname(String lotteryname) {
            this.lotteryname = lotteryname;
        }

        public void setLotterydate(String lotterydate) {
            this.lotterydate = lotterydate;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public void setLotterymsg(String lotterymsg) {
            this.lotterymsg = lotterymsg;
        }

        public String getLotteryname() {
            return lotteryname;
        }

        public String getLotterydate() {
            return lotterydate;
        }

        public String getRid() {
            return rid;
        }

        public String getLotterymsg() {
            return lotterymsg;
        }
    }
}
