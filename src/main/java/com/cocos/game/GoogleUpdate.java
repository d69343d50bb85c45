/*
 * Asks Google Play whether an immediate in-app update is available and reports the answer to
 * script as checkGoogleUpdate('true') or checkGoogleUpdate('false'). act must be set before
 * checkUpdate runs, and the answer arrives asynchronously through the task listeners. 'true' is
 * sent before the update flow starts, so if starting the flow throws, script receives 'false'
 * right after it.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

public class GoogleUpdate
{
    /**
     * Public and assigned from outside; it is used both to create the update manager and to host
     * the update flow.
     */
    public static Activity act;

    public static void checkUpdate()
    {
        try {
            AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create( act );
            Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
            // Covers failure of the info request itself; exceptions thrown while setting up the
            // request land in the outer catch.
            appUpdateInfoTask.addOnFailureListener( e -> {
                System.out.println( "11111111111111111  failed" );
                GameInfoManager.callbackGlobalToJs( "checkGoogleUpdate('false')" );
            } );
            appUpdateInfoTask.addOnSuccessListener( appUpdateInfo -> {
                // Both conditions are required: an update that exists but does not allow IMMEDIATE
                // counts as no update.
                if ( appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && appUpdateInfo.isUpdateTypeAllowed( AppUpdateType.IMMEDIATE ) ) {
                    System.out.println( "11111111111111111  2" );
                    GameInfoManager.callbackGlobalToJs( "checkGoogleUpdate('true')" );
                    try
                    {
                        // Starts the full-screen update; its outcome returns to act's
                        // onActivityResult under request code 11231.
                        appUpdateManager.startUpdateFlowForResult( appUpdateInfo , AppUpdateType.IMMEDIATE , act , 11231 );
                    }
                    catch ( Exception e )
                    {
                        System.out.println( "11111111111111111  ecep " + e.toString() );
                        GameInfoManager.callbackGlobalToJs( "checkGoogleUpdate('false')" );
                    }
                }
                else
                {
                    System.out.println( "11111111111111111  1" );
                    GameInfoManager.callbackGlobalToJs( "checkGoogleUpdate('false')" );
                }
            } );
        }
        catch ( Exception e )
        {
            System.out.println( "11111111111111111  ecep2 " + e.toString() );
            GameInfoManager.callbackGlobalToJs( "checkGoogleUpdate('false')" );
        }
    }
    public static void updateResult(int requestCode, int resultCode, Intent data) {
    }
}
