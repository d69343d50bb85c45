/*
 * Two-outcome callback; ApiClient calls exactly one of them, on the main thread, per request.
 */
package com.torrora.android.sdk.f

interface ApiCallback<T> {
    fun onSuccess(result: T)
    fun onFailed(error: ApiException)
}
