// Stand-in for Play in-app updates: makes managers; the store's version code is set by tests.
package com.google.android.play.core.appupdate;

import android.content.Context;

public class AppUpdateManagerFactory {
    // Test hook: version code the store offers (0 = none).
    public static int availableVersionCode;

    public static AppUpdateManager create(Context c) {
        return new AppUpdateManager(c);
    }
}
