/*
 * Receives register, login and pay events; LoginManager and PayManager call it for each tracker in
 * GameSdk.trackers.
 */
package com.torrora.android.sdk.thirdparty

import com.android.billingclient.api.Purchase

interface AnalyticsTracker {
    fun onRegister(uid: String, userName: String, openType: String)
    fun onLogin(uid: String, userName: String, openType: String)
    fun onPay(
        gameOrderNo: String, qkOrderNo: String, goodsId: String, goodsName: String,
        amount: Double, currency: String, purchase: Purchase?
    )
}
