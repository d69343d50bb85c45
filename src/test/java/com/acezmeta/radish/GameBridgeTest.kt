/*
 * Robolectric tests of the GameInfoManager calls the game script makes once the app has started,
 * and of CustomVideoView's measuring and touch handling. Most tests read the script lines the
 * engine received: lines runs a block, drains the main looper and returns only what the block
 * added, and adCodes narrows that output to the reward-video result codes. Fakes such as
 * AppUpdateManagerFactory and MaxRewardedAd hold static settings, so each test that changes one
 * puts it back in a finally block.
 */
package com.acezmeta.radish

import android.Manifest
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.os.Vibrator
import android.telephony.TelephonyManager
import android.view.MotionEvent
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.ImageView
import com.applovin.mediation.ads.MaxRewardedAd
import com.appsflyer.AppsFlyerLib
import com.cocos.game.CustomVideoView
import com.cocos.game.GameInfoManager as G
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowPowerManager
import java.time.Duration
import java.util.Locale

/** The game bridge: GameInfoManager's jobs as the script calls them after the app's start, and CustomVideoView. */
@RunWith(RobolectricTestRunner::class)
class GameBridgeTest {
    private val looper get() = shadowOf(Looper.getMainLooper())
    /**
     * Counts the lines first so that earlier output is dropped: with 5 lines before and 7 after,
     * only the last 2 come back.
     */
    private fun lines(b: () -> Unit): List<String> {
        val n = TestSupport.scriptLines().size
        b(); looper.idle()
        return TestSupport.scriptLines().drop(n)
    }
    /**
     * Keeps the leading code of each callbackRewardVideoResult line, negative codes included, and
     * drops every other line.
     */
    private fun adCodes(b: () -> Unit) =
        lines(b).mapNotNull { Regex("""^callbackRewardVideoResult\((-?\d+), '""").find(it)?.groupValues?.get(1)?.toInt() }

    @Test fun launchImageShownThenRemoved() {
        val c = TestSupport.startApp().get().findViewById<ViewGroup>(android.R.id.content)!!
        // single() also checks that there is exactly one launch image.
        val img = (0 until c.childCount).map(c::getChildAt).filterIsInstance<ImageView>().single()
        assertEquals(R.drawable.background_splash, shadowOf(img.drawable).createdFromResId)
        G.removeLaunchImage(); looper.idle()
        assertNull(img.parent)
    }

    @Test fun infoStorageAndDeviceCalls() {
        val ctl = TestSupport.startApp(); val a = ctl.get()
        val loc = Locale.getDefault()
        // The default locale is global to the JVM, so it is restored in finally.
        try { Locale.setDefault(Locale("zh", "CN")); assertEquals("zh-CN", G.getSystemLaunguage()) } finally { Locale.setDefault(loc) }
        assertEquals("com.acezmeta.radish", G.getAppPackageName())
        assertEquals("1", G.getVersionCode()); assertEquals("1.0.0", G.getVersionName())
        // Network state goes "not permission" without READ_PHONE_STATE, "4g" for LTE once granted,
        // "wifi" with a connected wifi network, and "other" with no active network.
        assertEquals("not permission", G.getNetworkState())
        shadowOf(a.application).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        shadowOf(a.getSystemService(TelephonyManager::class.java)).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE)
        assertEquals("4g", G.getNetworkState())
        val cm = shadowOf(a.getSystemService(ConnectivityManager::class.java))
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        assertEquals("wifi", G.getNetworkState())
        cm.setActiveNetworkInfo(null); assertEquals("other", G.getNetworkState())
        G.setDeviceId("dev-7"); assertEquals("dev-7", G.getDeviceId())
        // A missing key reads as an empty string.
        G.saveData("k", "v"); assertEquals("v", G.getData("k")); assertEquals("", G.getData("none"))
        G.vibrator()
        assertArrayEquals(longArrayOf(0, 30), shadowOf(a.getSystemService(Vibrator::class.java)).pattern)
        val wl = ShadowPowerManager.getLatestWakeLock()
        // The wake lock is released on pause and taken again on resume, checked over two rounds.
        repeat(2) { assertTrue(wl.isHeld); ctl.pause(); assertFalse(wl.isHeld); ctl.resume() }
        G.openPrivacyProtocol()
        val i = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, i.action); assertEquals("https://www.studio.example/Privacy", i.dataString)
    }

    @Test fun clipboardCopyAndRead() {
        TestSupport.startApp()
        assertEquals("", G.getCopyText())
        // copyText returns the text it copied, and the quote and line break come back unchanged.
        assertEquals("a'b\nc", G.copyText("a'b\nc")); assertEquals("a'b\nc", G.getCopyText())
    }

    @Test fun eventLogReachesAppsFlyerAndJsErrorReachesBugly() {
        TestSupport.startApp()
        fun sent(name: String) = ShadowLog.getLogs().any { it.tag.startsWith("AppsFlyer") && it.msg.endsWith("sendTrackingWithEvent: $name") }
        // AppsFlyer's debug log is what lets the test see a sent event, so it is turned off again
        // in finally.
        AppsFlyerLib.getInstance().setDebugLog(true)
        try {
            G.eventLog("bad_json", "not json")
            G.eventLog("level_up", """{"level":5,"win":true,"name":"x"}""")
            // Waiting for level_up before checking bad_json gives the earlier call its chance to
            // be sent; the event whose values are not JSON is not.
            TestSupport.waitFor("the event in AppsFlyer") { sent("level_up") }
            assertFalse(sent("bad_json"))
        } finally { AppsFlyerLib.getInstance().setDebugLog(false) }
        G.onExportJsError("TypeError: x\n at y")
        // A JS error report must not log initCrashReport under the CrashReport tag.
        assertFalse(ShadowLog.getLogsForTag("CrashReport").any { "initCrashReport" in it.msg })
    }

    @Test fun checkUpdateTellsScript() {
        TestSupport.startApp()
        // With no newer version the script gets 'false'; version code 2, above the app's 1, gives
        // 'true' and an immediate-type update request with request code 11231.
        assertEquals(listOf("checkGoogleUpdate('false')"), lines { G.checkUpdate() })
        AppUpdateManagerFactory.availableVersionCode = 2
        try {
            assertEquals(listOf("checkGoogleUpdate('true')"), lines { G.checkUpdate() })
            assertEquals(11231, AppUpdateManager.lastRequestCode)
            assertEquals(AppUpdateType.IMMEDIATE, AppUpdateManager.lastUpdateType)
        } finally {
            // Resets the factory's and the manager's static fields for later tests.
            AppUpdateManagerFactory.availableVersionCode = 0
            AppUpdateManager.lastRequestCode = -1; AppUpdateManager.lastUpdateType = -1
        }
    }

    @Test fun rewardedAdAfterLoginAndLoadRetry() {
        TestSupport.startApp(); looper.idle()
        // The codes showAd sends, in this order, when an ad is ready.
        val shown = listOf(-5, -2, 201, 200, -2)
        assertEquals(shown, adCodes { G.showAd() })
        // One failing load: the show adds -3, then showAd sends nothing until the retry after 2000
        // ms of looper time; at 1999 ms it is still silent, and at 2000 ms the full sequence
        // returns.
        MaxRewardedAd.failLoads = 1
        try {
            assertEquals(shown + -3, adCodes { G.showAd() })
            assertEquals(listOf<Int>(), adCodes { G.showAd() })
            looper.idleFor(Duration.ofMillis(1999))
            assertEquals(listOf<Int>(), adCodes { G.showAd() })
            looper.idleFor(Duration.ofMillis(1))
            assertEquals(shown, adCodes { G.showAd() })
        } finally { MaxRewardedAd.failLoads = 0 }
    }

    @Test fun scriptCallsEscapeQuotesAndLineBreaks() {
        TestSupport.startApp()
        // Arguments go inside single quotes with the quote, line feed, carriage return and
        // backslash escaped, so it's, a line break, a\b becomes it\'s\na\\b.
        assertEquals(listOf("""window.JAVATOTS.f('it\'s\na\\b')""", """window.JAVATOTS.callLoginSuccess('{"n":"O\'N\r"}')""",
            "window.JAVATOTS.callExitGame()"),
            lines { G.javaToTs("f", "it's\na\\b"); G.callLoginSuccess("{\"n\":\"O'N\r\"}"); G.callExitGame() })
    }

    @Test fun videoViewFitsVideoAndSwallowsTouches() {
        val v = CustomVideoView(RuntimeEnvironment.getApplication())
        fun m(w: Int, h: Int): Pair<Int, Int> {
            // forceLayout makes measure run again even when the specs match the previous call.
            v.forceLayout(); v.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY))
            return v.measuredWidth to v.measuredHeight
        }
        assertEquals(1080 to 1920, m(1080, 1920))
        // A 1280x720 video in a 1080x1920 space keeps the width and takes 1080*720/1280 = 607.5,
        // cut to 607, as its height; the portrait case mirrors this.
        v.setTempWidth(1280); v.setTempHeight(720); assertEquals(1080 to 607, m(1080, 1920))
        v.setTempWidth(720); v.setTempHeight(1280); assertEquals(607 to 1080, m(1920, 1080))
        // onTouchEvent returns true, so the view consumes touches.
        assertTrue(v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0)))
    }
}
