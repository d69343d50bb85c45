/*
 * Reads Helpshift settings from the app's manifest meta-data into a config map and installs the
 * Helpshift SDK with them. It installs only when an app id and a domain name are both present and
 * the Helpshift class can be loaded. The private initialized flag becomes true only after that
 * install succeeds. Every other method first checks the flag and does nothing until then, so
 * install must run before any of them. Once installed, each method passes its arguments straight
 * to the matching static Helpshift call.
 */
package com.torrora.android.sdk.thirdparty

import android.app.Activity
import android.app.Application
import android.text.TextUtils
import android.util.Log
import com.helpshift.Helpshift
import com.helpshift.HelpshiftEventsListener
import com.helpshift.UnsupportedOSVersionException
import com.torrora.android.sdk.utils.MetaDataUtils
import com.torrora.android.sdk.utils.ResourceUtils
import java.util.HashMap

object HelpshiftHelper {

    /**
     * Set to true only after Helpshift.install returns without throwing; nothing in this object
     * ever sets it back to false.
     */
    private var initialized = false

    fun install(application: Application) {
        // The config is filled before the app id check. The two boolean keys and the orientation
        // key are always added, while each optional key below is added only when its meta-data
        // string is non-empty.
        val config: MutableMap<String, Any> = HashMap()
        config["enableInAppNotification"] =
            MetaDataUtils.getMetaBoolean(application, "HS_InAppNotification")
        config["screenOrientation"] =
            MetaDataUtils.getMetaInt(
                application,
                "HS_ScreenOrientation",
                -1
            )
        config["enableLogging"] = MetaDataUtils.getMetaBoolean(application, "HS_Logging")

        // A null or empty value makes takeIf yield null, so the key is left out. Otherwise the
        // name is resolved to an id, e.g. "ic_support" becomes the id of drawable ic_support.
        MetaDataUtils.getMetaString(application, "HS_NotificationIcon")
            .takeIf { !TextUtils.isEmpty(it) }
            ?.let {
                config["notificationIcon"] =
                    ResourceUtils.getResourceId(application, "drawable", it)
            }

        MetaDataUtils.getMetaString(application, "HS_NotificationLargeIcon")
            .takeIf { !TextUtils.isEmpty(it) }
            ?.let {
                config["notificationLargeIcon"] =
                    ResourceUtils.getResourceId(application, "drawable", it)
            }

        // Unlike the icons, the sound name is looked up among "raw" resources.
        MetaDataUtils.getMetaString(application, "HS_NotificationSoundId")
            .takeIf { !TextUtils.isEmpty(it) }
            ?.let {
                config["notificationSoundId"] =
                    ResourceUtils.getResourceId(application, "raw", it)
            }

        // The channel id is passed on as the plain string, not resolved to a resource id.
        MetaDataUtils.getMetaString(application, "HS_NotificationChannelId")
            .takeIf { !TextUtils.isEmpty(it) }?.let {
                config["notificationChannelId"] = it
            }

        val appId = MetaDataUtils.getMetaString(application, "HS_App_Id")
        val domainName = MetaDataUtils.getMetaString(application, "HS_Domain_Name")
        // Returning here leaves initialized false, so every later call on this object is ignored.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(domainName)) {
            return
        }
        try {
            // Checks by reflection that the Helpshift library is present. If loading fails,
            // install logs the error and returns instead of crashing on the SDK call.
            Class.forName("com.helpshift.Helpshift")
        } catch (e: Exception) {
            Log.e("QGHelpshiftHelper", "class forName exception " + e.message)
            return
        }
        try {
            // Only UnsupportedOSVersionException is caught here. Any other exception from install
            // propagates to the caller, and the flag stays false.
            Helpshift.install(application, appId, domainName, config)
            initialized = true
        } catch (e: UnsupportedOSVersionException) {
            Log.e("QGHelpshiftHelper", "exception " + e.message)
        }
    }

    fun showFaqs(activity: Activity, config: Map<String, Any>) {
        if (!initialized) {
            return
        }
        Helpshift.showFAQs(activity, config)
    }

    fun setLanguage( lang: String) {
        if (!initialized) {
            return
        }
        Helpshift.setLanguage(lang)
    }

    fun showSingleFaq(activity: Activity, publishId: String, config: Map<String, Any>) {
        if (!initialized) {
            return
        }
        Helpshift.showSingleFAQ(activity, publishId, config)
    }

    fun registerPushToken(firebaseNewToken: String) {
        if (!initialized) {
            return
        }
        Helpshift.registerPushToken(firebaseNewToken)
    }

    fun logout() {
        if (!initialized) {
            return
        }
        Helpshift.logout()
    }

    fun setEventsListener(listener: HelpshiftEventsListener) {
        if (!initialized) {
            return
        }
        Helpshift.setHelpshiftEventsListener(listener)
    }

    fun showConversation(activity: Activity, config: Map<String, Any>) {
        if (!initialized) {
            return
        }
        Helpshift.showConversation(activity, config)
    }

    fun showFaqSection(activity: Activity, publishId: String, config: Map<String, Any>) {
        if (!initialized) {
            return
        }
        Helpshift.showFAQSection(activity, publishId, config)
    }

    fun requestUnreadMessageCount(shouldFetch: Boolean) {
        if (!initialized) {
            return
        }
        Helpshift.requestUnreadMessageCount(shouldFetch)
    }

    fun handlePush(data: Map<String, String>) {
        if (!initialized) {
            return
        }
        Helpshift.handlePush(data)
    }

    fun login(userId: String,userName: String) {
        if (!initialized) {
            return
        }
        // Helpshift receives a map with exactly the two keys "userId" and "userName".
        val userConfig = HashMap<String, String>()
        userConfig["userId"] = userId
        userConfig["userName"] = userName
        Helpshift.login(userConfig)
    }

    fun leaveBreadCrumb(breadCrumb: String) {
        if (!initialized) {
            return
        }
        Helpshift.leaveBreadCrumb(breadCrumb)
    }

    fun clearBreadCrumbs() {
        if (!initialized) {
            return
        }
        Helpshift.clearBreadCrumbs()
    }
}
