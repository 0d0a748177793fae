/*
 * Stand-in for an in-app billing purchase, part of a store that can't be had here. State 0 is
 * purchased; others are cancelled or refunded.
 */
package com.android.vending.utils;

public class Purchase {

    private final String sku;
    private final int purchaseState;

    /**
     * Built from plain values, not parsed from purchase JSON and a signature as the real class is.
     */
    public Purchase(String sku, int purchaseState) {
        this.sku = sku;
        this.purchaseState = purchaseState;
    }

    public String getSku() {
        return sku;
    }

    public int getPurchaseState() {
        return purchaseState;
    }
}
