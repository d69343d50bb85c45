// Stand-in for the AppLovin MAX SDK (ad service): keeps the three privacy flags.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    private static boolean consent, ageRestricted, doNotSell;

    public static void setHasUserConsent(boolean b, Context c) {
        consent = b;
    }

    public static void setIsAgeRestrictedUser(boolean b, Context c) {
        ageRestricted = b;
    }

    public static void setDoNotSell(boolean b, Context c) {
        doNotSell = b;
    }

    public static boolean hasUserConsent(Context c) {
        return consent;
    }

    public static boolean isAgeRestrictedUser(Context c) {
        return ageRestricted;
    }

    public static boolean isDoNotSell(Context c) {
        return doNotSell;
    }
}
