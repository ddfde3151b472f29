/*
 * Holds a user's points figures and current level, all as strings, with getters and setters only.
 * The example above shows a level-1 account with 0 points and a next threshold of 700. No
 * arithmetic happens here, so anything derived from these values needs parsing, with empty or
 * non-numeric text handled.
 */
package com.tortenor.property.entities;

public class GetIntegralEntity {

    /**
     * integralnum : 0
     * integraltotal : 0
     * integrallastthreshold : 0
     * integralnextthreshold : 700
     * currentlevel : 1
     */

    private String integralnum;//当前可用积分
    private String integraltotal;//积分总数
    private String integrallastthreshold;//本级别积分的开始阈值
    private String integralnextthreshold;//下个级别所需要的积分
    /**
     * Level number as text, for example "1"; there is no check that it agrees with the thresholds.
     */
    private String currentlevel;

    public String getIntegralnum() {
        return integralnum;
    }

    public void setIntegralnum(String integralnum) {
        this.integralnum = integralnum;
    }

    public String getIntegraltotal() {
        return integraltotal;
    }

    public void setIntegraltotal(String integraltotal) {
        this.integraltotal = integraltotal;
    }

    public String getIntegrallastthreshold() {
        return integrallastthreshold;
    }

    public void setIntegrallastthreshold(String integrallastthreshold) {
        this.integrallastthreshold = integrallastthreshold;
    }

    public String getIntegralnextthreshold() {
        return integralnextthreshold;
    }

    public void setIntegralnextthreshold(String integralnextthreshold) {
        this.integralnextthreshold = integralnextthreshold;
    }

    public String getCurrentlevel() {
        return currentlevel;
    }

    public void setCurrentlevel(String currentlevel) {
        this.currentlevel = currentlevel;
    }
}
