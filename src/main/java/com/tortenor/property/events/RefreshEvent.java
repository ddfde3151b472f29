package com.tortenor.property.events;

/**
 * EventBus event: the circle screen reloads everything when it is next shown.
 */
public class RefreshEvent {
}
