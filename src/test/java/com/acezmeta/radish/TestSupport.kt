package com.acezmeta.radish

import android.net.Uri
import android.os.Looper
import com.cocos.game.AppActivity
import com.torrora.android.sdk.utils.MetaDataUtils
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import sdkserver.SdkServer

/** Shared by the tests: the SDK server stand-in on the manifest's port, the app's start, and waiting on the main looper. */
object TestSupport {
    val server: SdkServer by lazy {
        val url = MetaDataUtils.getMetaString(RuntimeEnvironment.getApplication(), "QG_SERVER_URL")
        SdkServer(Uri.parse(url).port).also { it.start() }
    }

    fun scriptLines(): List<String> = ShadowLog.getLogsForTag("CocosJsBridge").map { it.msg }

    /** Runs the main looper until [cond] holds (network answers arrive from a background thread). */
    fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what; script got ${scriptLines()}")
    }

    /** Starts AppActivity as the launcher would and waits for the script's login line. */
    fun startApp(): ActivityController<AppActivity> {
        server.emailVerify = true
        val app = Robolectric.buildActivity(AppActivity::class.java).setup()
        waitFor("login") { scriptLines().any { it.contains("javaToTsLoginSuccess") } }
        return app
    }
}
