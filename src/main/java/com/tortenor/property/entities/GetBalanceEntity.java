/*
 * Holds an account balance, a user role and three pending-count values, all as strings, with
 * getters, setters and a toString listing every field.
 */
package com.tortenor.property.entities;

public class GetBalanceEntity {
    /**
     * balance : 500.00
     * userrole : 0
     */

    private String balance;
    /**
     * The example above shows "0"; the class assigns no meaning to any role value.
     */
    private String userrole;
    /**
     * This and the next two counts are strings, so a caller showing badges must parse them and
     * treat null or empty as absent.
     */
    private String notusednum;
    private String notreceivednum;
    private String notreviewednum;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getUserrole() {
        return userrole;
    }

    public void setUserrole(String userrole) {
        this.userrole = userrole;
    }

    public String getNotusednum() {
        return notusednum;
    }

    public void setNotusednum(String notusednum) {
        this.notusednum = notusednum;
    }

    public String getNotreceivednum() {
        return notreceivednum;
    }

    public void setNotreceivednum(String notreceivednum) {
        this.notreceivednum = notreceivednum;
    }

    public String getNotreviewednum() {
        return notreviewednum;
    }

    public void setNotreviewednum(String notreviewednum) {
        this.notreviewednum = notreviewednum;
    }

    /**
     * Builds one line such as GetBalanceEntity{balance='500.00', userrole='0', notusednum='null',
     * ...}; a null field prints as null inside the quotes.
     */
    @Override
    public String toString() {
        return "GetBalanceEntity{" +
                "balance='" + balance + '\'' +
                ", userrole='" + userrole + '\'' +
                ", notusednum='" + notusednum + '\'' +
                ", notreceivednum='" + notreceivednum + '\'' +
                ", notreviewednum='" + notreviewednum + '\'' +
                '}';
    }
}
