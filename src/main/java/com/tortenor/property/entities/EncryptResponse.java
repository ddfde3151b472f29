/*
 * Carries one resData string; the class defines no setter at all.
 */
package com.tortenor.property.entities;

/**
 *      加密的res报文
 */
public class EncryptResponse {
    private String resData;

    public String getResData() {
        return resData;
    }
}
