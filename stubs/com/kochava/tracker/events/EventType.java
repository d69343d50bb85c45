// Stand-in for the Kochava tracker: the standard event types in use.
package com.kochava.tracker.events;

public class EventType implements EventTypeApi {
    public static final EventType REGISTRATION_COMPLETE = new EventType("Registration Complete");
    public static final EventType PURCHASE = new EventType("Purchase");
    private final String name;

    private EventType(String name) {
        this.name = name;
    }

    public String getEventName() {
        return name;
    }

    public String toString() {
        return name;
    }
}
