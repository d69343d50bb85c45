/*
 * Public entry point the game calls: its single instance forwards init, login, logout, the
 * floating button and payment to the internal managers. init first stores the context, product
 * code and callback in GameSdk, then calls the server's init endpoint. On an answer it hands the
 * data object to SdkConfigManager before reporting true; any failure reports false. SDKCallback
 * carries init, login and logout results back to the game, and QGPaymentCallback carries one
 * payment's outcome.
 */
package com.torrora.android.sdk

import android.app.Activity
import android.content.Intent
import com.torrora.android.sdk.bean.QGOrderInfo
import com.torrora.android.sdk.bean.QGRoleInfo
import com.torrora.android.sdk.bean.QGUserData
import com.torrora.android.sdk.login.LoginActivity
import com.torrora.android.sdk.login.LoginManager
import com.torrora.android.sdk.m.FloatView
import com.torrora.android.sdk.manager.SdkConfigManager
import com.torrora.android.sdk.model.QGUserHolder

class QuickGameManager private constructor() {

    companion object {
        private val instance = QuickGameManager()

        @JvmStatic
        fun getInstance() = instance
    }

    interface SDKCallback {
        fun onInitFinished(isSuccess: Boolean)
        fun onLoginFinished(data: QGUserData, holder: QGUserHolder)
        fun onLogout()
        fun onGooglePlaySub(orderId: String, productId: String, isPay: Boolean, isSuccess: Boolean)
    }

    interface QGPaymentCallback {
        fun onPaySuccess(orderId: String, orderNo: String, goodsId: String, extras: String)
        fun onPayFailed(orderId: String, orderNo: String, message: String)
        fun onPayCancel(orderId: String, orderNo: String, message: String)
    }

    fun init(activity: Activity, productCode: String, callback: SDKCallback) {
        GameSdk.getInstance().init(activity, productCode, callback)
        request("/v1/system/init", null, { callback.onInitFinished(false) }) {
            SdkConfigManager.getInstance().setInitData(it.getJSONObject("data"))
            callback.onInitFinished(true)
        }
    }

    fun setSdkConfig(config: SDKConfig) {
        GameSdk.getInstance().config = config
    }

    fun login(activity: Activity) {
        // Only opens the panel; the outcome arrives later through SDKCallback.onLoginFinished,
        // with state 2 if the panel closes without a login.
        activity.startActivity(Intent(activity, LoginActivity::class.java))
    }

    fun freeLogin(activity: Activity) {
        LoginManager.freeLogin(activity)
    }

    /**
     * Clears the session and saved token first, then tells the game through the callback that init
     * stored.
     */
    fun logout(activity: Activity) {
        LoginManager.logout()
        GameSdk.getInstance().callback?.onLogout()
    }

    fun showFloatView(activity: Activity) {
        FloatView.show(activity)
    }

    fun pay(activity: Activity, order: QGOrderInfo, role: QGRoleInfo, callback: QGPaymentCallback) {
        GameSdk.getPayManager().pay(activity, order, role, callback)
    }
}
