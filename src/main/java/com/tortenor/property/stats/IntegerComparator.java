/*
 * Compares two Integers passed as Objects by numeric value; a non-Integer argument throws
 * ClassCastException at the cast, and a null one throws NullPointerException.
 */
package com.tortenor.property.stats;

import java.util.Comparator;

/**
 * 整形的比较
 *
 */
public class IntegerComparator implements Comparator {
    @Override
    public int compare(Object O1, Object O2) {
        Integer I1 = (Integer) O1;
        Integer I2 = (Integer) O2;
        return compareIntegers(I1, I2);
    }

    public int compareIntegers(Integer n1, Integer n2) {
        return (n1.compareTo(n2));
    }
}
