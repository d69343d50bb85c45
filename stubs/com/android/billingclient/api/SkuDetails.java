// Stand-in for Google Play Billing: one catalog product.
package com.android.billingclient.api;

public final class SkuDetails {
    private final String sku, title, price;

    /**
     * Takes fields, unlike Play Billing's, which parses JSON.
     */
    SkuDetails(String sku, String title, String price) {
        this.sku = sku;
        this.title = title;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }
}
