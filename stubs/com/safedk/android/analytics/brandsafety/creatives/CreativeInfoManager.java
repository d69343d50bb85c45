// Stand-in for the SafeDK ad monitor: creative view clicks, logged only.
package com.safedk.android.analytics.brandsafety.creatives;

import android.util.Log;
import android.view.View;

public class CreativeInfoManager {
    public static void onViewClicked(String sdk, View v) {
        Log.d("SafeDK", "view clicked " + sdk + " " + v);
    }
}
