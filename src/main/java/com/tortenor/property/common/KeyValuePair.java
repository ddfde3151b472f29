/*
 * Holds one mutable string key and value, both null after the no-arg constructor; FLAG_ON "1" and
 * FLAG_OFF "0" are the text forms of on and off values.
 */
package com.tortenor.property.common;

public class KeyValuePair {
    public static final String FLAG_ON = "1";
    public static final String FLAG_OFF = "0";
    private String key;
    private String value;

    public KeyValuePair() {
    }

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
