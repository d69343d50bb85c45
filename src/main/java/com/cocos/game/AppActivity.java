/*
 * Game activity that, on creation, hands itself to GameInfoManager and GoogleUpdate, starts crash
 * reporting and attribution tracking, then runs GameInfoManager's init, launch image and SDK setup
 * in that order. Resume and pause are forwarded to GameInfoManager.
 */
package com.cocos.game;

import android.content.Intent;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.cocos.lib.CocosActivity;
import com.tencent.bugly.crashreport.CrashReport;

public class AppActivity extends CocosActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameInfoManager.mCtx = this;
        GoogleUpdate.act = this;
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", null, this);
        AppsFlyerLib.getInstance().start(this);
        GameInfoManager.init();
        GameInfoManager.showImgLaunch();
        GameInfoManager.initSDK();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameInfoManager.onResumeAcqure();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GameInfoManager.onPauseRelease();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes on to GoogleUpdate, which got this activity as act in onCreate.
        GoogleUpdate.updateResult(requestCode, resultCode, data);
    }
}
