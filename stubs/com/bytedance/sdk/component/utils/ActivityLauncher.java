// Stand-in for the ad SDK's activity launcher: starts an activity, reporting failure to a callback.
package com.bytedance.sdk.component.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivityLauncher {
    public static boolean startActivity(Context c, Intent i, Callback cb) {
        try {
            if (!(c instanceof Activity)) i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            c.startActivity(i);
            return true;
        } catch (Throwable t) {
            if (cb != null) cb.onError(t);
            return false;
        }
    }

    public interface Callback {
        void onError(Throwable t);
    }
}
