/*
 * Carries one string flag that switches push notifications on or off.
 */
package com.tortenor.property.entities.request;

public class PushRequestEntity {
    private String ispush;// 是否开启推送：0:开启 1：关闭

    public String getIspush() {
        return ispush;
    }

    public void setIspush(String ispush) {
        this.ispush = ispush;
    }
}
