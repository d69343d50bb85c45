/*
 * Pays orders through the app's pay entry and reads each outcome from the platformcallbackRecharge
 * lines in the script log, then checks the goods list query against the stub catalog and with the
 * SDK server stopped. An awaited pay runs the main looper until a recharge line with its order
 * number appears, then returns the JSON of the first such line.
 */
package com.acezmeta.radish

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import com.cocos.game.GameInfoManager
import com.torrora.android.sdk.g.GoodsSkuQuery
import com.torrora.android.sdk.listener.QueryGoogleSkuListener
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Pay from the script's JSON to platformcallbackRecharge, and the goods list query. */
@RunWith(RobolectricTestRunner::class)
class PayTest {
    /**
     * A complete order; the payment test makes incomplete ones from it by removing one key at a
     * time.
     */
    private fun order(no: String, shop: String = "gem_60") = JSONObject().put("name", "60 Gems").put("orderNo", no)
        .put("shop_id", shop).put("price", "0.99").put("currency", "USD").put("rolename", "Hero").put("server", "s1")
        .put("titlelevel", "3").put("viplevel", "1").put("payurl", "extra")

    private fun recharges() = TestSupport.scriptLines().filter { it.startsWith("platformcallbackRecharge('") }
        .map { JSONObject(it.substringAfter("('").substringBeforeLast("')")) }

    private fun pay(o: JSONObject): JSONObject {
        val no = o.getString("orderNo")
        GameInfoManager.pay(o.toString())
        TestSupport.waitFor("pay $no") { recharges().any { it.optString("orderNo") == no } }
        return recharges().first { it.optString("orderNo") == no }
    }

    @Test
    fun payReportsPaidCancelledFailedAndIgnoresBadJson() {
        TestSupport.startApp()
        // The finally clears the flag even when pay fails before any purchase is launched, so no
        // later purchase is paid by accident.
        val paid = try {
            BillingClient.setNextPurchasePaid(true)
            pay(order("o1"))
        } finally {
            BillingClient.setNextPurchasePaid(false)
        }
        assertEquals(listOf(0, "gem_60"), listOf(paid.get("code"), paid.get("goodsId")))
        assertTrue(paid.getString("orderId").isNotEmpty())
        // keys() lists every field of an order, and each call pays an order that lacks one field;
        // none of these is awaited, and the last assertion expects them and the bad price below to
        // add no recharge line.
        order("").keys().forEach { GameInfoManager.pay(order("m-$it").apply { remove(it) }.toString()) }
        GameInfoManager.pay(order("m-price").put("price", "x").toString())
        // The paid flag is no longer set, so the stub cancels the purchase and the expected
        // recharge code is -2.
        assertEquals(-2, pay(order("o2")).get("code"))
        // gem_1 is not in the stub catalog, so the details query finds nothing.
        val lacking = pay(order("o3", "gem_1"))
        assertEquals(listOf(-1, "product not found"), listOf(lacking.get("code"), lacking.get("message")))
        val refused = pay(order("o4").put("price", "0"))
        assertEquals(listOf(-1, ""), listOf(refused.get("code"), refused.get("orderId")))
        assertEquals(listOf("o1", "o2", "o3", "o4"), recharges().map { it.get("orderNo") })
    }

    @Test
    fun goodsListGivesStoreDetailsOrEmptyWhenServerUnreachable() {
        TestSupport.startApp()
        var got: List<SkuDetails>? = null
        val l = object : QueryGoogleSkuListener {
            override fun onResult(list: List<SkuDetails>) { got = list }
        }
        GoodsSkuQuery.queryGoodsList(l)
        TestSupport.waitFor("goods") { got != null }
        assertEquals(listOf("gem_60 60 Gems $0.99", "gem_300 300 Gems $4.99", "gem_980 980 Gems $14.99"),
            got!!.map { "${it.sku} ${it.title} ${it.price}" })
        // Reset so the next wait sees only the second query's result.
        got = null
        TestSupport.server.stop()
        // The finally restarts the shared server so that later tests can still reach it.
        try {
            GoodsSkuQuery.queryGoodsList(l)
            TestSupport.waitFor("goods failure") { got != null }
        } finally {
            TestSupport.server.start()
        }
        assertEquals(emptyList<SkuDetails>(), got)
    }
}
