package com.ypy.eventbus;

/**
 * Stand-in for the EventBus library under this package name: a thin file that hands everything on
 * to the served de.greenrobot:eventbus 2.4.0, which has the same onEvent / onEventMainThread
 * subscribers.
 */
public class EventBus extends de.greenrobot.event.EventBus {
    private static final EventBus defaultInstance = new EventBus();

    public static EventBus getDefault() {
        return defaultInstance;
    }
}
