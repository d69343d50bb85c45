// Stand-in for Play in-app updates: what the store knows about a newer version (immediate flow only).
package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

public class AppUpdateInfo {
    private final int availability, versionCode;

    AppUpdateInfo(int availability, int versionCode) {
        this.availability = availability;
        this.versionCode = versionCode;
    }

    public int updateAvailability() {
        return availability;
    }

    public boolean isUpdateTypeAllowed(int type) {
        return availability == UpdateAvailability.UPDATE_AVAILABLE && type == AppUpdateType.IMMEDIATE;
    }

    public int availableVersionCode() {
        return versionCode;
    }
}
