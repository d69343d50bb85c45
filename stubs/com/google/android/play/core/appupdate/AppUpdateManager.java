// Stand-in for Play in-app updates: compares the installed version with the store's and records started flows.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.install.model.UpdateAvailability;

public class AppUpdateManager {
    // Test hooks: the last started flow (-1 = none).
    public static int lastUpdateType = -1, lastRequestCode = -1;
    private final Context context;

    AppUpdateManager(Context c) {
        context = c;
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        try {
            int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            int available = AppUpdateManagerFactory.availableVersionCode;
            return Tasks.forResult(new AppUpdateInfo(available > installed
                    ? UpdateAvailability.UPDATE_AVAILABLE : UpdateAvailability.UPDATE_NOT_AVAILABLE, available));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public boolean startUpdateFlowForResult(AppUpdateInfo info, int type, Activity a, int requestCode) {
        if (!info.isUpdateTypeAllowed(type)) return false;
        // Only records the request, unlike Play, which shows its update screen and answers through
        // onActivityResult.
        lastUpdateType = type;
        lastRequestCode = requestCode;
        return true;
    }
}
