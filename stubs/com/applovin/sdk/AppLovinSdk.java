// Stand-in for the AppLovin MAX SDK (ad service): one instance, init reported on the main looper.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {
    private static AppLovinSdk instance;
    private String mediationProvider;

    public static synchronized AppLovinSdk getInstance(Context c) {
        if (instance == null) instance = new AppLovinSdk();
        return instance;
    }

    public String getMediationProvider() {
        return mediationProvider;
    }

    public void setMediationProvider(String p) {
        mediationProvider = p;
    }

    public static void initializeSdk(Context c, SdkInitializationListener l) {
        // Reports init on the next main-looper turn without contacting AppLovin's servers.
        new Handler(Looper.getMainLooper()).post(() -> l.onSdkInitialized(new AppLovinSdkConfiguration()));
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
