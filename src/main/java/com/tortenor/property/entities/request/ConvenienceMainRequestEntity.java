package com.tortenor.property.entities.request;

import java.io.Serializable;

/**
 * Holds actiontype, pageno and pnum as strings, plus two string arrays, seq and type.
 */
public class ConvenienceMainRequestEntity implements Serializable {

    private String actiontype;
    private String pageno;
    private String pnum;
    private String[] seq;
    private String[] type;

    public String getActiontype() {
        return actiontype;
    }

    public void setActiontype(String actiontype) {
        this.actiontype = actiontype;
    }

    public String getPageno() {
        return pageno;
    }

    public void setPageno(String pageno) {
        this.pageno = pageno;
    }

    public String getPnum() {
        return pnum;
    }

    public void setPnum(String pnum) {
        this.pnum = pnum;
    }

    public String[] getSeq() {
        return seq;
    }

    /**
     * Both array setters keep the caller's array itself, not a copy, so changing its elements
     * afterwards changes what this object holds. A null array is stored as it is.
     */
    public void setSeq(String[] seq) {
        this.seq = seq;
    }

    public String[] getType() {
        return type;
    }

    public void setType(String[] type) {
        this.type = type;
    }
}
