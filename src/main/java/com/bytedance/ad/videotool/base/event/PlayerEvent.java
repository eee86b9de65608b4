/*
 * Pairs an event name with a timestamp, both fixed at construction; no accessors are declared.
 */
package com.bytedance.ad.videotool.base.event;

public class PlayerEvent {

    private String eventName;

    private long timestamp;

    public PlayerEvent(String eventName, long timestamp) {
        this.eventName = eventName;
        this.timestamp = timestamp;
    }
}
