// Stand-in for the Kochava tracker: an event being built; send() records it in Events.sent.
package com.kochava.tracker.events;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Event {
    public final String name;
    public final EventTypeApi type;
    public final Map<String, Object> values = new LinkedHashMap<>();

    private Event(String name, EventTypeApi type) {
        this.name = name;
        this.type = type;
    }

    public static Event buildWithEventType(EventTypeApi t) {
        return new Event(t.getEventName(), t);
    }

    public static Event buildWithEventName(String n) {
        return new Event(n, null);
    }

    private Event put(String k, Object v) {
        values.put(k, v);
        return this;
    }

    public Event setName(String n) {
        return put("name", n);
    }

    public Event setCustomStringValue(String k, String v) {
        return put(k, v);
    }

    public Event setCustomBoolValue(String k, boolean v) {
        return put(k, v);
    }

    public Event setCustomNumberValue(String k, double v) {
        return put(k, v);
    }

    public Event setPrice(double p) {
        return put("price", p);
    }

    public Event setCurrency(String c) {
        return put("currency", c);
    }

    public Event setGooglePlayReceipt(String json, String signature) {
        put("receiptData", json);
        return put("receiptSignature", signature);
    }

    public void send() {
        // Sends nothing over the network, unlike Kochava, which queues the event for upload.
        Events.getInstance().sent.add(this);
        Log.d("Kochava", "event " + name + " " + values);
    }
}
