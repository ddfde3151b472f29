package com.ralmenix.lxj.biz.db.bean;

/**
 * One key/value setting the door server hands out; one row of table SERVER_CONFIG.
 */
public class ServerConfig {

    public Long id;
    public String key;
    public String value;
}
