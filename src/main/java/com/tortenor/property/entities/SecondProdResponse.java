/*
 * Holds no data: the outer class and its nested ListBean declare no members.
 */
package com.tortenor.property.entities;

public class SecondProdResponse {

    public static class ListBean {
    }
}
