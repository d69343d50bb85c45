/*
 * Fetches the goods list from the server, then asks the pay manager for the store SKU details of
 * those goods. The listener gets an empty list when the request fails or the response has no data
 * array. Otherwise the listener is handed to querySkuDetails, which delivers the final result.
 */
package com.torrora.android.sdk.g

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrora.android.sdk.GameSdk
import com.torrora.android.sdk.f.ApiCallback
import com.torrora.android.sdk.f.ApiClient
import com.torrora.android.sdk.f.ApiException
import com.torrora.android.sdk.innerbean.GoodsInfo
import com.torrora.android.sdk.listener.QueryGoogleSkuListener
import org.json.JSONObject

object GoodsSkuQuery {

    fun queryGoodsList(listener: QueryGoogleSkuListener?) {
        ApiClient.request("/v1/system/goodsList", null, GoodsSkuCallback(listener))
    }

    class GoodsSkuCallback(private val listener: QueryGoogleSkuListener?) : ApiCallback<JSONObject> {

        override fun onSuccess(result: JSONObject) {
            Log.d("QGPayImpl", "onSuccess $result")
            // optJSONArray returns null when "data" is absent or is not an array; both cases give
            // the listener an empty list.
            val data = result.optJSONArray("data")
            if (data == null) {
                listener?.onResult(emptyList())
            } else {
                // Gson parses the array's text into GoodsInfo objects, and only each goodsId is
                // kept, in server order. For example, goods with ids a and b produce the list [a,
                // b].
                val goods: ArrayList<GoodsInfo> = Gson().fromJson(
                    data.toString(),
                    object : TypeToken<ArrayList<GoodsInfo>>() {}.type
                )
                val goodsIds = mutableListOf<String>()
                goods.forEach {
                    goodsIds.add(it.goodsId)
                }
                // The listener is not called here directly; the pay manager is responsible for
                // reporting the SKU details to it.
                GameSdk.getPayManager().querySkuDetails(goodsIds, listener)
            }
        }

        override fun onFailed(error: ApiException) {
            // The ApiException details are discarded, so the caller cannot tell a failed request
            // from one that returned no goods.
            listener?.onResult(emptyList())
        }

    }
}
