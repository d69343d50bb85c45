// Stand-in for Google Play Billing: a purchase receipt (original JSON and its signature).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public class Purchase {
    private final String originalJson, signature;

    /**
     * Keeps the JSON unparsed; Play Billing's constructor parses it and throws JSONException.
     */
    public Purchase(String originalJson, String signature) {
        this.originalJson = originalJson;
        this.signature = signature;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getPurchaseToken() {
        return field("purchaseToken");
    }

    public List<String> getProducts() {
        return Collections.singletonList(field("productId"));
    }

    private String field(String name) {
        try {
            return new JSONObject(originalJson).optString(name);
        } catch (JSONException e) {
            return "";
        }
    }
}
