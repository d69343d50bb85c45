/*
 * Receives a result as a single list of SkuDetails objects.
 */
package com.torrora.android.sdk.listener

import com.android.billingclient.api.SkuDetails

interface QueryGoogleSkuListener {
    fun onResult(list: List<SkuDetails>)
}
