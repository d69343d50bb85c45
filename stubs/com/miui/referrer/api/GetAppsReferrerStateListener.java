// Stand-in for Xiaomi's GetApps referrer listener type, which AppsFlyer names; only the interface, no client.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
