// Stand-in for the Kochava tracker: sends events by name and keeps every sent event in `sent`.
package com.kochava.tracker.events;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Events {
    private static final Events INSTANCE = new Events();
    public final List<Event> sent = new CopyOnWriteArrayList<>();

    public static Events getInstance() {
        return INSTANCE;
    }

    public void send(String name) {
        Event.buildWithEventName(name).send();
    }

    public void sendWithString(String name, String json) {
        Event e = Event.buildWithEventName(name);
        try {
            JSONObject o = new JSONObject(json);
            for (Iterator<String> k = o.keys(); k.hasNext(); ) {
                String key = k.next();
                e.values.put(key, o.get(key));
            }
        } catch (Exception x) {
            e.values.put("data", json);
        }
        e.send();
    }
}
