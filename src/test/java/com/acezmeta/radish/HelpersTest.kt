/*
 * Robolectric tests of the SDK's helper objects, each checked through the library it drives: file
 * sharing via FileProvider, AppLovin privacy and rewarded-ad loading with retries, Crashlytics
 * collection, Helpshift, Kochava, the heartbeat and ApiException equality. rec builds a proxy for
 * any listener interface that appends each call to calls, and clear resets static library state
 * after each test. The app is started lazily, only by the tests that need an activity.
 */
package com.acezmeta.radish

import android.content.Intent.*
import android.net.Uri
import android.os.Looper
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinPrivacySettings as P
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.helpshift.Helpshift as H
import com.kochava.tracker.Tracker
import com.kochava.tracker.events.*
import com.torrora.android.sdk.f.ApiException
import com.torrora.android.sdk.g.*
import com.torrora.android.sdk.listener.ApplovinRewardedAdListener
import com.torrora.android.sdk.login.LoginManager
import com.torrora.android.sdk.thirdparty.*
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.lang.reflect.Proxy
import java.time.Duration

/** The SDK's helper objects and ApiException. */
@RunWith(RobolectricTestRunner::class)
class HelpersTest {
    private val app = RuntimeEnvironment.getApplication()
    private val looper = shadowOf(Looper.getMainLooper())
    private val calls = mutableListOf<String>()
    /**
     * Each call is stored as its method name followed by its arguments, space-joined, and returns
     * null; toString answers an empty string instead of being recorded.
     */
    private inline fun <reified T> rec() = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, a ->
        if (m.name == "toString") "" else { calls += (listOf(m.name) + a.orEmpty()).joinToString(" "); null } } as T
    private val act by lazy { TestSupport.startApp().get() }

    @After fun clear() {
        // FileProvider keeps its path setup per authority in the static sCache, so that cache is
        // emptied by reflection; the Helpshift listener, user and language are reset too, so no
        // test sees another's state.
        FileProvider::class.java.getDeclaredField("sCache").run { isAccessible = true; (get(null) as MutableMap<*, *>).clear() }
        H.listener = null; H.user = null; H.language = null
    }
    @Test fun shareGivesOpenableContentUris() {
        // One file in each of the files, cache and external-files directories, holding d0, d1 and
        // d2.
        val files = listOf(app.filesDir, app.cacheDir, app.getExternalFilesDir(null)).mapIndexed { i, d -> File(d, "f$i").apply { writeText("d$i") }.path }
        fun read(u: Uri?) = app.contentResolver.openInputStream(u!!)!!.reader().readText()
        fun sent(action: String, type: String = "image/*") = shadowOf(act).nextStartedActivity.apply { assertEquals(action to type, this.action to this.type) }
        ShareHelper.shareMultipleImages(act, ArrayList(files))
        val uris = sent(ACTION_SEND_MULTIPLE).getParcelableArrayListExtra<Uri>(EXTRA_STREAM)!!
        // Each directory maps to its own path segment under the qgFileProvider authority, and each
        // URI opens back to the text that was written.
        assertEquals(listOf("files/f0", "cache/f1", "external_files/f2").map { "content://com.acezmeta.radish.qgFileProvider/$it" }, uris.map { "$it" })
        assertEquals(listOf("d0", "d1", "d2"), uris.map(::read))
        ShareHelper.shareImage(act, files[1]); assertEquals("d1", read(sent(ACTION_SEND).getParcelableExtra(EXTRA_STREAM)))
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain")
        val log = File(app.filesDir, "game.log.txt").apply { writeText("log") }.path
        // shareFile takes its MIME type from the file extension, so txt is mapped to text/plain
        // first.
        ShareHelper.shareFile(act, log); assertEquals("log", read(sent(ACTION_SEND, "text/plain").getParcelableExtra(EXTRA_STREAM)))
    }
    @Test fun appLovinPrivacyRewardedAdAndRetries() = with(AppLovinHelper) {
        init(app)
        for (b in listOf(true, false)) {
            setDoNotSell(app, b); setUserConsent(app, b); setAgeRestricted(app, b)
            // Each setter shows up in AppLovinPrivacySettings, for both true and false.
            assertEquals(listOf(b, b, b), listOf(P.isDoNotSell(app), P.hasUserConsent(app), P.isAgeRestrictedUser(app)))
        }
        val l = rec<ApplovinRewardedAdListener>()
        loadRewardedAd(act, "u1", l); looper.idle()
        val ad = MaxRewardedAd.getInstance("u1", act)
        repeat(2) { showRewardedAd(ad) }
        // One ad serves one show: the second show of the same ad fails as not ready.
        assertEquals(listOf("onAdLoaded $ad", "onAdDisplayed", "onUserRewarded coins 1", "onAdHidden", "onAdDisplayFailed  not ready"), calls)
        try {
            for (fails in 2..3) {
                calls.clear(); MaxRewardedAd.failLoads = fails
                loadRewardedAd(act, "u2", l); looper.idle()
                // Trace for fails = 2: the first load fails (1 left), the retry at 2000 ms fails
                // (0 left) and the next one at 4000 ms succeeds; at 1999 ms of each wait the
                // counter is still unchanged. With 3, the third attempt also fails, and only then
                // is a single onAdLoadFailed reported.
                repeat(2) { looper.idleFor(Duration.ofMillis(1999)); assertEquals(fails - 1 - it, MaxRewardedAd.failLoads); looper.idleFor(Duration.ofMillis(1)) }
                // substringBefore drops the printed ad object from the recorded call.
                assertEquals(if (fails == 2) "onAdLoaded" else "onAdLoadFailed u2 No fill", calls.single().substringBefore(" com."))
            }
        } finally { MaxRewardedAd.failLoads = 0 }
    }
    @Test fun crashlyticsCollectionFollowsSetting() {
        // Acquiring a client for the Firebase init provider sets that provider up before
        // FirebaseCrashlytics is asked for.
        app.contentResolver.acquireContentProviderClient("com.acezmeta.radish.firebaseinitprovider")!!.close()
        for (b in listOf(false, true)) { CrashlyticsHelper.setCollectionEnabled(b); assertEquals(b, FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled) }
    }
    @Test fun helpshiftGetsManifestConfigAndCallsOnlyWithAppId() {
        H.appId = null
        TestSupport.startApp()
        // install reads the app id, the domain and the config map from the manifest meta-data at
        // app start.
        assertEquals(listOf("YOUR_HS_APP_ID", "YOUR_HS_DOMAIN_NAME", mapOf("enableInAppNotification" to true, "screenOrientation" to 1, "enableLogging" to false,
            "notificationIcon" to R.drawable.background_splash, "notificationChannelId" to "YOUR_HS_CHANNEL_ID")), listOf(H.appId, H.domain, H.config))
        fun use() = with(HelpshiftHelper) { setEventsListener(rec()); login("u1", "Ann"); setLanguage("fr"); requestUnreadMessageCount(true) }
        use()
        assertEquals(listOf(mapOf("userId" to "u1", "userName" to "Ann"), "fr"), listOf(H.user, H.language))
        // The unread-count request is answered by a listener event with fromCache false and count
        // 0.
        assertEquals(listOf("onEventOccurred receivedUnreadMessageCount {fromCache=false, count=0}"), calls)
        clear(); calls.clear(); H.appId = null
        // Without HS_App_Id, and with initialized reset by reflection, a second install leaves
        // Helpshift untouched: no app id, listener, user or language, and no listener call;
        // initialized is set back to true in finally.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData.remove("HS_App_Id")
        val f = HelpshiftHelper::class.java.getDeclaredField("initialized").apply { isAccessible = true; set(null, false) }
        try {
            HelpshiftHelper.install(app); use()
            assertEquals(listOf(null, null, null, null, listOf<String>()), listOf(H.appId, H.listener, H.user, H.language, calls))
        } finally { f.set(null, true) }
    }
    @Test fun kochavaStartsTracksAndLinksLogin() {
        val t = Tracker.getInstance().apply { appGuid = null; logLevel = null; identityLinks.clear() }
        TestSupport.startApp()
        val u = LoginManager.currentUser()!!
        // Start sets the app GUID and the INFO log level, and links the user's uid and login name.
        assertEquals(listOf("YOUR_KOCHAVA_APP_GUID", "INFO", mapOf("User ID" to u.uid, "Login" to u.userName)), listOf(t.appGuid, "${t.logLevel}", t.identityLinks))
        val sent = Events.getInstance().sent.apply { clear() }
        val vals = mapOf("s" to "x", "b" to true, "d" to 1.5, "i" to 5, "l" to 6L)
        with(KochavaHelper) { trackEvent(EventType.PURCHASE, "buy", vals); trackEventWithValues("lvl", vals); trackNamedEvent("open"); trackNamedEvent(null) }
        val kept = "s=x, b=true, d=1.5"
        // Only the string, boolean and double values are kept, so i and l drop out; PURCHASE also
        // puts the name into the values, the other events have a null type, and
        // trackNamedEvent(null) sends nothing, which leaves three events for four calls.
        assertEquals(listOf("Purchase Purchase {name=buy, $kept}", "null lvl {$kept}", "null open {}"), sent.map { "${it.type} ${it.name} ${it.values}" })
    }
    @Test fun heartbeatAfterAMinute() {
        TestSupport.startApp()
        val beats = { TestSupport.server.heartbeats(LoginManager.currentUser()!!.uid) }
        val n = beats()
        // 60 seconds of looper time give exactly one more heartbeat for the user.
        looper.idleFor(Duration.ofSeconds(60))
        TestSupport.waitFor("heartbeat") { beats() == n + 1 }
    }
    @Test fun apiExceptionEquality() {
        val e = ApiException(1005, "gone")
        // Equal code and message give equal exceptions and equal hash codes, and a difference in
        // either field breaks equality.
        assertEquals(e to e.hashCode(), ApiException(1005, "gone").let { it to it.hashCode() })
        assertNotEquals(e, ApiException(1004, "gone")); assertNotEquals(e, ApiException(1005, "x"))
    }
}
