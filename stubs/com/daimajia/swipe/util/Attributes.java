/*
 * Stand-in for the swipe layout library com.daimajia.swipe (not served): open mode of swipe rows.
 */
package com.daimajia.swipe.util;

public class Attributes {
    public enum Mode { Single, Multiple }
}
