/*
 * Looks up a resource id by type and name in the app's own package.
 */
package com.torrora.android.sdk.utils

import android.content.Context

object ResourceUtils {
    fun getResourceId(ctx: Context, type: String, name: String) =
        ctx.resources.getIdentifier(name, type, ctx.packageName)
}
