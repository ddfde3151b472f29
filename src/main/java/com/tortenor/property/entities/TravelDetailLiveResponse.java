/*
 * Combines summary data (tourtitle, tourname, the counts sumview, sumcomment and sumliveattach, a
 * summary text and a lineattaches list) with a list of CommentList entries. Each entry carries its
 * own ids, author data, content, counters, an ispraise flag, a liveattachs list and video fields.
 * Counts at both levels are Strings, and nothing ties the totals to the entries: sumcomment is not
 * computed from list, so a list of 10 entries can sit beside sumcomment "25", and code must not
 * assume they agree. Getters return the stored references, so the lists are shared, not copied.
 */
package com.tortenor.property.entities;

import java.util.List;

public class TravelDetailLiveResponse {
    /**
     * Null until setList runs; a null list and an empty list are both possible and are not the
     * same.
     */
    private List<CommentList> list;
    /**
     * Attachment list for the whole record, kept apart from each entry's liveattachs.
     */
    private List<String> lineattaches;
    /**
     * tourtitle and tourname have independent setters; setting one never changes the other.
     */
    private String tourtitle;
    private String tourname;
    private String sumview;
    private String sumcomment;
    private String sumliveattach;
    private String summary;

    public List<CommentList> getList() {
        return list;
    }

    public void setList(List<CommentList> list) {
        this.list = list;
    }

    public List<String> getLineattaches() {
        return lineattaches;
    }

    public void setLineattaches(List<String> lineattaches) {
        this.lineattaches = lineattaches;
    }

    public String getTourtitle() {
        return tourtitle;
    }

    public void setTourtitle(String tourtitle) {
        this.tourtitle = tourtitle;
    }

    public String getTourname() {
        return tourname;
    }

    public void setTourname(String tourname) {
        this.tourname = tourname;
    }

    public String getSumview() {
        return sumview;
    }

    public void setSumview(String sumview) {
        this.sumview = sumview;
    }

    public String getSumcomment() {
        return sumcomment;
    }

    public void setSumcomment(String sumcomment) {
        this.sumcomment = sumcomment;
    }

    public String getSumliveattach() {
        return sumliveattach;
    }

    public void setSumliveattach(String sumliveattach) {
        this.sumliveattach = sumliveattach;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Despite its name, one instance is a single entry; the outer list field holds a List of them.
     */
    public static class CommentList {
        private String liveid;
        private String userid;
        private String publisher;
        private String headpic;
        private String communityname;
        private String pubtime;
        private String content;
        /**
         * views, comments and praises are text counters, so raising one means parsing, adding and
         * writing back, e.g. "7" becomes "8" via Integer.parseInt and String.valueOf.
         */
        private String views;
        private String comments;
        private String praises;
        /**
         * ispraise is text, not boolean, so checks must compare its exact string with equals.
         */
        private String ispraise;
        private List<String> liveattachs;
        /**
         * video and videoframe are set independently, and nothing requires both to be present
         * together.
         */
        private String video;
        private String videoframe;
        private String userlevel;

        public String getLiveid() {
            return liveid;
        }

        public void setLiveid(String liveid) {
            this.liveid = liveid;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getPublisher() {
            return publisher;
        }

        public void setPublisher(String publisher) {
            this.publisher = publisher;
        }

        public String getHeadpic() {
            return headpic;
        }

        public void setHeadpic(String headpic) {
            this.headpic = headpic;
        }

        public String getCommunityname() {
            return communityname;
        }

        public void setCommunityname(String communityname) {
            this.communityname = communityname;
        }

        public String getPubtime() {
            return pubtime;
        }

        public void setPubtime(String pubtime) {
            this.pubtime = pubtime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getViews() {
            return views;
        }

        public void setViews(String views) {
            this.views = views;
        }

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public String getPraises() {
            return praises;
        }

        public void setPraises(String praises) {
            this.praises = praises;
        }

        public String getIspraise() {
            return ispraise;
        }

        public void setIspraise(String ispraise) {
            this.ispraise = ispraise;
        }

        public List<String> getLiveattachs() {
            return liveattachs;
        }

        public void setLiveattachs(List<String> liveattachs) {
            this.liveattachs = liveattachs;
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

        public String getUserlevel() {
            return userlevel;
        }

        public void setUserlevel(String userlevel) {
            this.userlevel = userlevel;
        }
    }
}
