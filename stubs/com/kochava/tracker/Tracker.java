// Stand-in for the Kochava tracker: keeps its app guid, log level and identity links.
package com.kochava.tracker;

import android.content.Context;
import android.util.Log;

import com.kochava.tracker.log.LogLevel;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private static final Tracker INSTANCE = new Tracker();
    public String appGuid;
    public LogLevel logLevel;
    public final Map<String, String> identityLinks = new HashMap<>();

    public static Tracker getInstance() {
        return INSTANCE;
    }

    public void setLogLevel(LogLevel l) {
        logLevel = l;
    }

    public void startWithAppGuid(Context c, String guid) {
        // Only stores the guid; Kochava's start also begins sending install data.
        appGuid = guid;
        Log.d("Kochava", "start " + guid);
    }

    public void registerIdentityLink(String name, String value) {
        identityLinks.put(name, value);
        Log.d("Kochava", "identity " + name + "=" + value);
    }
}
