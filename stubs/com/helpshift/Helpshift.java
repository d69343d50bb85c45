// Stand-in for the Helpshift support SDK: records what it is told and logs it; shows no screens.
package com.helpshift;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Helpshift {
    private static final String T = "Helpshift";
    public static String appId, domain, language, pushToken, screen;
    public static Map<String, Object> config, screenConfig;
    public static Map<String, String> user;
    public static final List<String> breadCrumbs = new ArrayList<>();
    public static HelpshiftEventsListener listener;

    public static void install(Application app, String id, String dom, Map<String, Object> cfg) throws UnsupportedOSVersionException {
        if (Build.VERSION.SDK_INT < 21) throw new UnsupportedOSVersionException();
        appId = id;
        domain = dom;
        config = cfg;
        Log.d(T, "install " + id + " " + dom + " " + cfg);
    }

    private static void show(String s, Map<String, Object> c) {
        screen = s;
        screenConfig = c;
        Log.d(T, "show " + s + " " + c);
    }

    public static void showFAQs(Activity a, Map<String, Object> c) {
        show("faqs", c);
    }

    public static void showSingleFAQ(Activity a, String id, Map<String, Object> c) {
        show("faq:" + id, c);
    }

    public static void showFAQSection(Activity a, String id, Map<String, Object> c) {
        show("faqSection:" + id, c);
    }

    public static void showConversation(Activity a, Map<String, Object> c) {
        show("conversation", c);
    }

    public static void setLanguage(String l) {
        language = l;
        Log.d(T, "language " + l);
    }

    public static void registerPushToken(String t) {
        pushToken = t;
        Log.d(T, "push token " + t);
    }

    public static void handlePush(Map<String, String> data) {
        Log.d(T, "push " + data);
    }

    public static void login(Map<String, String> u) {
        user = u;
        Log.d(T, "login " + u);
    }

    public static void logout() {
        user = null;
        Log.d(T, "logout");
    }

    public static void setHelpshiftEventsListener(HelpshiftEventsListener l) {
        listener = l;
        Log.d(T, "events listener " + l);
    }

    public static void requestUnreadMessageCount(boolean shouldFetch) {
        Log.d(T, "unread count, fetch " + shouldFetch);
        if (listener == null) return;
        // Answers at once on the calling thread with a count of 0, while Helpshift reports the
        // real count later.
        Map<String, Object> d = new HashMap<>();
        d.put("count", 0);
        d.put("fromCache", !shouldFetch);
        listener.onEventOccurred("receivedUnreadMessageCount", d);
    }

    public static void leaveBreadCrumb(String b) {
        breadCrumbs.add(b);
        Log.d(T, "breadcrumb " + b);
    }

    public static void clearBreadCrumbs() {
        breadCrumbs.clear();
        Log.d(T, "breadcrumbs cleared");
    }
}
