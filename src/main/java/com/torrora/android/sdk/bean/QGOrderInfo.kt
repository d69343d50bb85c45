/*
 * Mutable order that the game fills for PayManager.pay; fields default to empty strings or zero.
 */
package com.torrora.android.sdk.bean

class QGOrderInfo {
    var orderSubject = ""
    var productOrderId = ""
    var extrasParams = ""
    var goodsId = ""
    var amount = 0.0
    var suggestCurrency = ""
    var skuType = ""
    var callbackURL = ""
}
