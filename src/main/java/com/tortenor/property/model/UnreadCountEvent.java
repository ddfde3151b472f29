package com.tortenor.property.model;

/**
 * EventBus event carrying the number of unread messages, for the badges that show it.
 */
public class UnreadCountEvent {

    private final int count;

    public UnreadCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
