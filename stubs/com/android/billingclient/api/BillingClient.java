// Stand-in for Google Play Billing: a fixed in-app catalog; purchases end unpaid (USER_CANCELED) unless a test calls setNextPurchasePaid(true).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0, USER_CANCELED = 1, ITEM_UNAVAILABLE = 4;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    private static final SkuDetails[] CATALOG = {
            new SkuDetails("gem_60", "60 Gems", "$0.99"),
            new SkuDetails("gem_300", "300 Gems", "$4.99"),
            new SkuDetails("gem_980", "980 Gems", "$14.99")};
    private static boolean nextPaid;
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static void setNextPurchasePaid(boolean paid) {
        nextPaid = paid;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds without any check, unlike Play Billing, whose build() throws when no listener was
         * set or pending purchases were not enabled.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails d : CATALOG) {
            if (SkuType.INAPP.equals(params.type) && params.skus.contains(d.getSku())) found.add(d);
        }
        l.onSkuDetailsResponse(found.isEmpty() ? new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "item unavailable")
                : new BillingResult(BillingResponseCode.OK, ""), found);
    }

    // SkuDetails come only from the catalog, so the flow always starts; the result goes to the listener.
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.skuDetails.getSku();
        // Reports to the listener before returning, unlike Play Billing, which shows its purchase
        // screen and reports later.
        if (nextPaid) {
            nextPaid = false;
            String token = UUID.randomUUID().toString();
            String json = "{\"orderId\":\"GPA." + token.substring(0, 8) + "\",\"productId\":\"" + sku
                    + "\",\"purchaseToken\":\"" + token + "\",\"purchaseState\":1}";
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""),
                    Collections.singletonList(new Purchase(json, Integer.toHexString(json.hashCode()))));
        } else {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "user canceled"), null);
        }
        return new BillingResult(BillingResponseCode.OK, "");
    }
}
