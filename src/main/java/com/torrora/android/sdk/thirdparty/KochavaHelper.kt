/*
 * Starts the Kochava tracker using the app guid from manifest meta-data and sends the app's
 * registration, login, purchase and custom events to it. init must run first. It returns early
 * when the Kochava class cannot be loaded or the guid is empty, which leaves initialized false so
 * that every other method does nothing. The custom-event methods copy map entries onto an event
 * builder but keep only String, Boolean and Double values.
 */
package com.torrora.android.sdk.thirdparty

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.android.billingclient.api.Purchase
import com.kochava.tracker.Tracker
import com.kochava.tracker.events.Event
import com.kochava.tracker.events.EventType
import com.kochava.tracker.events.EventTypeApi
import com.kochava.tracker.events.Events
import com.kochava.tracker.log.LogLevel
import com.torrora.android.sdk.utils.MetaDataUtils

object KochavaHelper: AnalyticsTracker {

    /**
     * Becomes true only after startWithAppGuid has been called.
     */
    private var initialized = false

    fun init(context: Context) {
        try {
            // If the Kochava library is absent, init returns silently without logging, and the
            // flag stays false.
            Class.forName("com.kochava.tracker.Tracker")
        } catch (e: ClassNotFoundException) {
            return
        }
        val appGuid = MetaDataUtils.getMetaString(context,"kochava_app_guid")
        if (TextUtils.isEmpty(appGuid)) {
            Log.d("QGKochava","app_guid is empty")
            return
        }
        // The log level is set before the tracker starts: TRACE when the kochava_debug meta-data
        // is true, INFO otherwise.
        if (MetaDataUtils.getMetaBoolean(context,"kochava_debug")) {
            Tracker.getInstance().setLogLevel(LogLevel.TRACE)
        } else {
            Tracker.getInstance().setLogLevel(LogLevel.INFO)
        }
        // Passes the application context rather than the given context.
        Tracker.getInstance().startWithAppGuid(context.applicationContext,appGuid)
        initialized = true

        Log.d("QGKochava","init")
    }

    override fun onRegister(uid: String, userName: String, openType: String) {
        if (!initialized) {
            return
        }
        // Sends a registration-complete event named "register_success", carrying uid and userName
        // as custom strings.
        Event.buildWithEventType(EventType.REGISTRATION_COMPLETE)
            .setName("register_success")
            .setCustomStringValue("uid", uid)
            .setCustomStringValue("userName", userName)
            .send()
    }


    fun trackEvent(event: EventTypeApi, eventName: String?, params: Map<String, Any>?) {
        if (!initialized) {
            return
        }
        Log.d("QGKochava","track1 " + event.toString())
        val builder = Event.buildWithEventType(event)
        eventName?.let { builder.setName(it) }
        // Values of any other type are skipped without notice. For example, {"level": 3, "score":
        // 2.5, "vip": true} sends score and vip but drops level, because 3 is an Int, not a
        // Double.
        params?.forEach {
            val key = it.key
            val value = it.value
            if (value is String) {
                builder.setCustomStringValue(key, value)
            } else if (value is Boolean) {
                builder.setCustomBoolValue(key, value)
            } else if (value is Double) {
                builder.setCustomNumberValue(key, value)
            }
        }
        builder.send()
    }

    /**
     * A null name sends nothing and logs nothing.
     */
    fun trackNamedEvent(name: String?) {
        if (!initialized) {
            return
        }
        if (name != null) {
            Log.d("QGKochava","track2 $name")
        }
        name?.let { Events.getInstance().send(it) }
    }

    fun trackEventWithString(name: String?, json: String) {
        if (!initialized) {
            return
        }
        if (name != null) {
            Log.d("QGKochava","track3 $name")
        }
        // The json string is passed to sendWithString as given, with no parsing or checking here.
        name?.let{ Events.getInstance().sendWithString(it, json) }
    }

    fun trackEventWithValues(name: String?, values: Map<String, Any>?) {
        if (!initialized) {
            return
        }
        // This line logs even when name is null (as "track4 null"), but in that case no event is
        // sent.
        Log.d("QGKochava","track4 $name")
        name?.let{
            val builder = Event.buildWithEventName(it)
            values?.forEach {
                val key = it.key
                val value = it.value
                if (value is String) {
                    builder.setCustomStringValue(key, value)
                } else if (value is Boolean) {
                    builder.setCustomBoolValue(key, value)
                } else if (value is Double) {
                    builder.setCustomNumberValue(key, value)
                }
            }
            builder.send()
        }

    }

    override fun onLogin(uid: String, userName: String, openType: String) {
        if (!initialized) {
            return
        }
        Log.d("QGKochava","loginSuccess")
        // Links the uid under "User ID" and the user name under "Login" as identity links on the
        // tracker.
        Tracker.getInstance().registerIdentityLink("User ID", uid)
        Tracker.getInstance().registerIdentityLink("Login", userName)
    }

    override fun onPay(
        gameOrderNo: String,
        qkOrderNo: String,
        goodsId: String,
        goodsName: String,
        amount: Double,
        currency: String,
        purchase: Purchase?
    ) {
        if (!initialized) {
            return
        }
        Log.d("QGKochava","paySuccess")
        // Both branches send the same purchase event with price, name and currency. When a
        // Purchase is given, its originalJson and signature are also attached.
        if (purchase == null) {
            Event.buildWithEventType(EventType.PURCHASE)
                .setPrice(amount)
                .setName(goodsName)
                .setCurrency(currency)
                .send()
        } else {
            Event.buildWithEventType(EventType.PURCHASE)
                .setPrice(amount)
                .setName(goodsName)
                .setCurrency(currency) // 设置iap回执，以及收据
                .setGooglePlayReceipt(purchase.originalJson, purchase.signature)
                .send()
        }
    }
}
