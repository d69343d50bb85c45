package com.torrora.android.sdk.utils

import android.content.Context
import java.util.UUID

/** The SDK's SharedPreferences "qg_sdk": agreement box, this device's id, the saved session token. */
object PreferenceUtils {
    private fun prefs(ctx: Context) = ctx.getSharedPreferences("qg_sdk", Context.MODE_PRIVATE)

    fun isAgreementChecked(ctx: Context) = prefs(ctx).getBoolean("agreement", false)
    fun setAgreementChecked(ctx: Context, checked: Boolean) = prefs(ctx).edit().putBoolean("agreement", checked).apply()

    fun deviceId(ctx: Context): String = prefs(ctx).getString("deviceId", null)
        ?: UUID.randomUUID().toString().also { prefs(ctx).edit().putString("deviceId", it).apply() }

    fun getToken(ctx: Context): String? = prefs(ctx).getString("token", null)
    /** null removes the saved token. */
    fun setToken(ctx: Context, token: String?) = prefs(ctx).edit().putString("token", token).apply()
}
