/*
 * Holds the registration settings that match the parameters of SetSipConfig.
 */
package com.seldeto.hlsip.model;

public class SipAccount {

    public String user;

    public String server;
    public int expire;
    public String proxy;
    public int port;
    public String password;
}
