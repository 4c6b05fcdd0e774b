/*
 * Immutable request body for starting a payment, holding an amount, a skuId and a fundSource. All
 * three are set once through the constructor and read back through getters.
 */
package com.allabex.mobilesdk.payments.model;

public class InitiatePaymentRequest {
    private final AmountPayload amount;
    private final String skuId;
    private final String fundSource;

    public InitiatePaymentRequest(AmountPayload amount, String skuId, String fundSource) {
        this.amount = amount;
        this.skuId = skuId;
        this.fundSource = fundSource;
    }

    public AmountPayload getAmount() {
        return amount;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getFundSource() {
        return fundSource;
    }

    /**
     * Currency string paired with an integer value. Like the outer class, it is fixed at
     * construction.
     */
    public static class AmountPayload {
        private final String currency;
        private final int value;

        public AmountPayload(String currency, int value) {
            this.currency = currency;
            this.value = value;
        }

        public String getCurrency() {
            return currency;
        }
        public int getValue() {
            return value;
        }
    }
}
