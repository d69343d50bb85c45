// Stand-in for the Cocos engine helper: there is no game thread, so work goes to the main looper.
package com.cocos.lib;

import android.os.Handler;
import android.os.Looper;

public class CocosHelper {
    public static void runOnGameThread(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
