/*
 * Holds six payment-request strings (sign, timestamp, noncestr, partnerid, prepayid, appid) behind
 * getters only. The class has no setters or value constructor, so the values come from code
 * outside it. It is Serializable, and toString prints all six fields on one line.
 */
package com.tortenor.property.entities;

import java.io.Serializable;

public class PayUrlEntity implements Serializable {
    private String sign;

    private String timestamp;

    private String noncestr;

    private String partnerid;

    private String prepayid;

    private String appid;

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getAppid() {
        return appid;
    }

	@Override
	public String toString() {
		return "PayUrlEntity{" +
				"sign='" + sign + '\'' +
				", timestamp='" + timestamp + '\'' +
				", noncestr='" + noncestr + '\'' +
				", partnerid='" + partnerid + '\'' +
				", prepayid='" + prepayid + '\'' +
				", appid='" + appid + '\'' +
				'}';
	}
}
