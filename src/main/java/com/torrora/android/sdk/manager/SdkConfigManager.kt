package com.torrora.android.sdk.manager

import org.json.JSONObject

/** Product settings from the server's init answer; email verification is off until it says otherwise. */
object SdkConfigManager {
    private var initData = InitData(ProductConfig(false))

    fun getInstance() = this
    fun getInitData() = initData

    fun setInitData(json: JSONObject) {
        initData = InitData(ProductConfig(json.optJSONObject("productConfig")?.optBoolean("emailVerify") ?: false))
    }

    class InitData(private val productConfig: ProductConfig) {
        fun getProductConfig() = productConfig
    }

    class ProductConfig(private val emailVerify: Boolean) {
        fun isEmailVerifyEnabled() = emailVerify
    }
}
