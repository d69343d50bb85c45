/*
 * Turns Firebase Crashlytics data collection on or off when the Crashlytics library is on the
 * classpath. The outcome is logged rather than thrown to the caller.
 */
package com.torrora.android.sdk.g

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics

object CrashlyticsHelper {

    fun setCollectionEnabled(enabled: Boolean) {
        try {
            // The reflective lookup throws ClassNotFoundException before FirebaseCrashlytics is
            // touched if the library is missing. Any other exception from getInstance or the
            // setter falls to the broader handler below.
            Class.forName("com.google.firebase.crashlytics.FirebaseCrashlytics")
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(enabled)
            Log.d("QGExtendImpl", "set firebase crashlytics collect $enabled")
        } catch (ex: ClassNotFoundException) {
            Log.d("QGExtendImpl", "not include firebase crashlytics")
        } catch (ex: Exception) {
            Log.d("QGExtendImpl", "set firebase crashlytics collect ex ${ex.message}")
        }

    }
}
