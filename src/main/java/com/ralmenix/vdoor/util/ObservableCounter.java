/*
 * Keeps the first int put for each key, and notifies observers with the key on every put with a
 * non-null key, even when the value is kept.
 */
package com.ralmenix.vdoor.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

public class ObservableCounter extends Observable {
    private Map<Object, Integer> values = new HashMap<>();

    public void put(int value, Object key) {
        if (key != null) {
            if (!values.containsKey(key)) {
                values.put(key, value);
            }

            setChanged();
            notifyObservers(key);
        }
    }

    /**
     * Unboxing throws NullPointerException for a key that was never put.
     */
    public int getValue(Object key) {
        return values.get(key);
    }
}
