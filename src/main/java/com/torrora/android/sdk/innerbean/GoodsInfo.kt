/*
 * Holds an id, name and price; omitted ones default to empty or zero.
 */
package com.torrora.android.sdk.innerbean

class GoodsInfo(val goodsId: String = "", val goodsName: String = "", val price: Double = 0.0)
