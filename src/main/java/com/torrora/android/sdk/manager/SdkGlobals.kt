/*
 * One mutable forceEmailVerify flag, false until something sets it.
 */
package com.torrora.android.sdk.manager

object SdkGlobals {
    fun getInstance() = this
    var forceEmailVerify = false
}
