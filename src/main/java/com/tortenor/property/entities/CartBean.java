/*
 * Holds private goods and store ids, with no accessors declared.
 */
package com.tortenor.property.entities;

public class CartBean {
    private String goodsid;
    private String storeid;
}
