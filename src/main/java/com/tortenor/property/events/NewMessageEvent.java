package com.tortenor.property.events;

/**
 * EventBus event: a new chat message has arrived.
 */
public class NewMessageEvent {
}
