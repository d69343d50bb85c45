/*
 * Reads the app's manifest meta-data, falling back to false, the given default, or an empty string
 * when the bundle or key is missing.
 */
package com.torrora.android.sdk.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle

/** Application-level manifest meta-data. */
object MetaDataUtils {
    private fun meta(ctx: Context): Bundle? =
        ctx.packageManager.getApplicationInfo(ctx.packageName, PackageManager.GET_META_DATA).metaData

    fun getMetaBoolean(ctx: Context, key: String) = meta(ctx)?.getBoolean(key) ?: false
    fun getMetaInt(ctx: Context, key: String, default: Int) = meta(ctx)?.getInt(key, default) ?: default
    @Suppress("DEPRECATION")
    fun getMetaString(ctx: Context, key: String) = meta(ctx)?.get(key)?.toString() ?: ""
}
