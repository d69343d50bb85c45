// Stand-in for Google Play Billing: which products a details query asks for.
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {
    List<String> skus;
    String type;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final SkuDetailsParams p = new SkuDetailsParams();

        public Builder setSkusList(List<String> skus) {
            p.skus = skus;
            return this;
        }

        public Builder setType(String type) {
            p.type = type;
            return this;
        }

        /**
         * Accepts an unset type or list; Play Billing's build throws instead.
         */
        public SkuDetailsParams build() {
            return p;
        }
    }
}
