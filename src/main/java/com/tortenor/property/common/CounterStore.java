/*
 * Keeps named integer counts in one process-wide instance whose instance methods all synchronize
 * on it, so a total is never summed during a put or clear.
 */
package com.tortenor.property.common;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CounterStore {

    private static CounterStore instance;
    private Map<String, Integer> counts = new HashMap<>();

    public static CounterStore getInstance() {
        // The instance is created under the class lock, so concurrent first calls share one
        // instance.
        synchronized (CounterStore.class) {
            if (instance == null) {
                instance = new CounterStore();

            }
            return instance;
        }
    }

    public synchronized void setCount(String key, int count) {
        counts.put(key, count);
    }

    /**
     * 获取所有计数之和
     */
    public synchronized int getTotalCount() {
        int total = 0;
        Iterator<String> iterator = counts.keySet().iterator();
        while(iterator.hasNext()) {
            // Sums every value, e.g. {"a":2,"b":3} gives 5; an empty map gives 0.
            total += counts.get(iterator.next());
        }

        return total;
    }

    public synchronized int getCount(String key) {
        // Unknown keys read as 0.
        return counts.containsKey(key) ? counts.get(key) : 0;
    }

    public synchronized void clear() {
        counts.clear();
    }
}
