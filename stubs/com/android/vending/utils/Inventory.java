/*
 * Stand-in for the in-app billing inventory, part of a store that can't be had here.
 */
package com.android.vending.utils;

import java.util.LinkedHashMap;
import java.util.Map;

public class Inventory {

    /**
     * Holds purchases only, while the real inventory also keeps sku details.
     */
    private final Map<String, Purchase> purchases = new LinkedHashMap<String, Purchase>();

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    public void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    public void erasePurchase(String sku) {
        purchases.remove(sku);
    }

    Inventory copy() {
        Inventory copy = new Inventory();
        copy.purchases.putAll(purchases);
        return copy;
    }
}
