/*
 * Wraps one data string given at construction; there is no empty constructor and no accessor.
 */
package com.tortenor.property.entities.request;

public class EncryptRequest {
    private String data;

    public EncryptRequest(String data) {
        this.data = data;
    }
}
