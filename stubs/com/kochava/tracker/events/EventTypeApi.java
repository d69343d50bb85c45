// Stand-in for the Kochava tracker: a standard event type.
package com.kochava.tracker.events;

public interface EventTypeApi {
    String getEventName();
}
