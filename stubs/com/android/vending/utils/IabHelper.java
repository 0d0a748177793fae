/*
 * Stand-in for the in-app billing helper, a store that can't be had here. Setup succeeds, the
 * store's inventory holds only what is put in STORE, consuming removes from it, and a purchase is
 * never paid: it answers with a failure.
 */
package com.android.vending.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int IABHELPER_UNPAID = -1005;

    /**
     * What this device owns in the store.
     */
    public static final Inventory STORE = new Inventory();

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnConsumeMultiFinishedListener {
        void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    private int purchaseRequestCode = -1;
    private boolean disposed;

    /**
     * The context and key are ignored, while the real helper keeps the key to verify purchase
     * signatures.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        checkNotDisposed();
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    /**
     * Answers with a copy of the store's inventory.
     */
    public void queryInventoryAsync(boolean querySkuDetails, QueryInventoryFinishedListener listener) {
        checkNotDisposed();
        // The listener runs before this returns and querySkuDetails is ignored, unlike the real
        // helper, which queries on a background thread.
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), STORE.copy());
    }

    public void consumeAsync(List<Purchase> purchases, OnConsumeMultiFinishedListener listener) {
        checkNotDisposed();
        List<IabResult> results = new ArrayList<IabResult>();
        for (Purchase purchase : purchases) {
            STORE.erasePurchase(purchase.getSku());
            results.add(new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
        }
        listener.onConsumeMultiFinished(purchases, results);
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        checkNotDisposed();
        purchaseRequestCode = requestCode;
        listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNPAID, "Purchase of " + sku + " was not paid."), null);
    }

    /**
     * True only for the request code of the last purchase flow.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode and data are ignored and no listener is called, unlike the real helper, which
        // reads the purchase from data.
        return requestCode == purchaseRequestCode;
    }

    public void dispose() {
        disposed = true;
    }

    private void checkNotDisposed() {
        if (disposed) throw new IllegalStateException("IabHelper was disposed of.");
    }
}
