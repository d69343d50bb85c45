/*
 * Process-wide SDK state. The companion holds a single GameSdk and a single PayManager, and init
 * stores the application context, product code and callback that ApiClient, LoginManager and
 * PayManager read later. init must run before any getContext call, because context is lateinit and
 * throws until set. request adapts ApiClient's callback into two lambdas, failure first and
 * success last, so callers can pass the success block as a trailing lambda.
 */
package com.torrora.android.sdk

import android.app.Application
import android.content.Context
import com.torrora.android.sdk.f.ApiCallback
import com.torrora.android.sdk.f.ApiClient
import com.torrora.android.sdk.f.ApiException
import com.torrora.android.sdk.pay.PayManager
import com.torrora.android.sdk.thirdparty.AnalyticsTracker
import com.torrora.android.sdk.thirdparty.HelpshiftHelper
import com.torrora.android.sdk.thirdparty.KochavaHelper
import org.json.JSONObject

class GameSdk private constructor() {

    companion object {
        private val instance = GameSdk()
        private val payManager = PayManager()

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun getPayManager() = payManager
    }

    private lateinit var context: Context
    var config = SDKConfig.Builder().build()
    var productCode = ""
    var callback: QuickGameManager.SDKCallback? = null
    /**
     * Each tracker here gets register and login events from LoginManager and pay events from
     * PayManager.
     */
    val trackers = mutableListOf<AnalyticsTracker>(KochavaHelper)

    fun getContext() = context

    fun getSdkConfig() = config

    fun init(ctx: Context, productCode: String, callback: QuickGameManager.SDKCallback) {
        context = ctx.applicationContext
        this.productCode = productCode
        this.callback = callback
        KochavaHelper.init(ctx)
        HelpshiftHelper.install(context as Application)
    }
}

/** ApiClient.request with the two outcomes as lambdas. */
internal fun request(path: String, params: JSONObject?, failed: (ApiException) -> Unit, ok: (JSONObject) -> Unit) =
    ApiClient.request(path, params, object : ApiCallback<JSONObject> {
        override fun onSuccess(result: JSONObject) = ok(result)
        override fun onFailed(error: ApiException) = failed(error)
    })
