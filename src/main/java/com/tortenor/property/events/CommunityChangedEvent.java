package com.tortenor.property.events;

/**
 * EventBus event: the user's communities have changed, so screens showing them reload.
 */
public class CommunityChangedEvent {
}
