// Stand-in for the SafeDK ad monitor: its log call.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String s) {
        Log.d("SafeDK", s);
    }
}
