/*
 * Runs one purchase in stages: pay asks the server for an orderId, looks up the product with the
 * billing client, then launches the billing flow. The billing library reports the flow's result to
 * onPurchasesUpdated, which hands it once to the stored pending lambda. A purchase reported OK is
 * then confirmed with the server, and only the confirm answer reports success and tells each
 * tracker. Each failing stage reports onPayFailed with whatever ids exist so far.
 */
package com.torrora.android.sdk.pay

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.torrora.android.sdk.GameSdk
import com.torrora.android.sdk.QuickGameManager
import com.torrora.android.sdk.bean.QGOrderInfo
import com.torrora.android.sdk.bean.QGRoleInfo
import com.torrora.android.sdk.listener.QueryGoogleSkuListener
import com.torrora.android.sdk.request
import org.json.JSONObject

class PayManager : PurchasesUpdatedListener {

    /**
     * Built on first use from the context that GameSdk.init stored, so init must come first.
     */
    private val client by lazy {
        BillingClient.newBuilder(GameSdk.getInstance().getContext()).setListener(this).build()
    }

    // The order whose purchase flow is running; it gets the flow's result.
    private var pending: ((BillingResult, Purchase?) -> Unit)? = null

    private fun query(ids: List<String>, done: (List<SkuDetails>) -> Unit) = client.querySkuDetailsAsync(
        SkuDetailsParams.newBuilder().setSkusList(ids).setType(BillingClient.SkuType.INAPP).build()
    ) { _, list -> done(list) }

    fun querySkuDetails(ids: List<String>, listener: QueryGoogleSkuListener?) = query(ids) { listener?.onResult(it) }

    fun pay(activity: Activity, order: QGOrderInfo, role: QGRoleInfo, callback: QuickGameManager.QGPaymentCallback) {
        val no = order.productOrderId
        val params = JSONObject().put("goodsId", order.goodsId).put("productOrderId", no)
            .put("amount", order.amount).put("currency", order.suggestCurrency)
            .put("orderSubject", order.orderSubject).put("roleId", role.roleId).put("roleName", role.roleName)
            .put("serverName", role.serverName).put("extrasParams", order.extrasParams)
        // Example: if the order request fails, orderId is not yet known, so an empty string is
        // passed in its place.
        request("/v1/pay/order", params, { callback.onPayFailed("", no, it.msg) }) { answer ->
            val orderId = answer.getJSONObject("data").getString("orderId")
            query(listOf(order.goodsId)) { list ->
                if (list.isEmpty()) {
                    callback.onPayFailed(orderId, no, "product not found")
                    return@query
                }
                // Set just before the flow launches so the result that follows goes to this order;
                // only one handler is held at a time.
                pending = { result, purchase ->
                    when {
                        purchase != null && result.responseCode == BillingClient.BillingResponseCode.OK ->
                            confirm(orderId, order, purchase, callback)
                        result.responseCode == BillingClient.BillingResponseCode.USER_CANCELED ->
                            callback.onPayCancel(orderId, no, result.debugMessage)
                        else -> callback.onPayFailed(orderId, no, result.debugMessage)
                    }
                }
                // Only the first details entry is bought, since a single id was queried.
                client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(list[0]).build())
            }
        }
    }

    private fun confirm(orderId: String, order: QGOrderInfo, purchase: Purchase, callback: QuickGameManager.QGPaymentCallback) {
        // Only the purchase's first product id is sent.
        val params = JSONObject().put("orderId", orderId).put("productId", purchase.products[0])
            .put("purchaseToken", purchase.purchaseToken)
        request("/v1/pay/confirm", params, { callback.onPayFailed(orderId, order.productOrderId, it.msg) }) {
            callback.onPaySuccess(orderId, order.productOrderId, order.goodsId, order.extrasParams)
            GameSdk.getInstance().trackers.forEach {
                it.onPay(order.productOrderId, orderId, order.goodsId, order.orderSubject, order.amount, order.suggestCurrency, purchase)
            }
        }
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        // Updates with no pending order are ignored, and clearing first means a second update for
        // the same flow is dropped.
        val done = pending ?: return
        pending = null
        done(result, purchases?.firstOrNull())
    }
}
