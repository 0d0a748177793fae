/*
 * Wraps an IapInterface with state flags so that consume, restore and purchase requests made
 * before boot finishes are recorded and replayed from the boot callback. Non-consumable purchases
 * run one at a time. While one is in flight, further SKUs wait in a queue without duplicates, and
 * each success or failure callback starts the last queued SKU. Restored SKUs are kept in a list,
 * and events are fanned out to registered listeners.
 */
package com.my.utils.interfaces;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.DelayedRemovalArray;

public class IapController {

    private final IapInterface iap;
    /**
     * This one delegate is handed to every platform call. It updates the flags and the purchase
     * list before notifying listeners.
     */
    private final IapInterface.Delegate iapDelegate = new IapInterface.Delegate() {

        @Override
        public void onSkuRestored(IapInterface iap, String sku) {
            purchases.add(sku);
            // begin and end defer removals, so a listener may remove itself during the callback.
            listeners.begin();
            for (Listener listener : listeners) {
                listener.onSkuRestored(IapController.this, sku);
            }
            listeners.end();
        }

        @Override
        public void onSkuCancelled(IapInterface iap, String sku) {
            // Compares with equals and removes the first equal SKU string.
            purchases.removeValue(sku, false);
            listeners.begin();
            for (Listener listener : listeners) {
                listener.onSkuCancelled(IapController.this, sku);
            }
            listeners.end();
        }

        @Override
        public void onNonConsumablePurchaseFailed(IapInterface iap, String sku) {
            // A failure that arrives while no purchase is marked in flight is ignored, so the
            // queue is not advanced twice.
            if (purchasing) {
                purchasing = false;
                if (pendingNonConsumablePurchaseSkus.size > 0) purchaseNonConsumable(pendingNonConsumablePurchaseSkus.pop());
            }
        }

        @Override
        public void onNonConsumablePurchased(IapInterface iap, String sku) {
            if (!purchasing) return;
            purchasing = false;

            listeners.begin();
            for (Listener listener : listeners) {
                listener.onNonConsumablePurchased(IapController.this, sku);
            }
            listeners.end();

            if (pendingNonConsumablePurchaseSkus.size > 0) purchaseNonConsumable(pendingNonConsumablePurchaseSkus.pop());
        }

        @Override
        public void onBootFinished(IapInterface iap, boolean iapAvailable) {
            // Only the first boot result is used; later results are ignored.
            if (!booting) return;
            booting = false;
            booted = true;
            IapController.this.iapAvailable = iapAvailable;

            // When the store is unavailable, deferred requests stay flagged and are not replayed.
            if (iapAvailable) {
                if (consumeAllAfterBoot) {
                    consumeAllAfterBoot = false;
                    consumeAll();
                }

                if (restoreAfterBooted) {
                    restoreAfterBooted = false;
                    restore();
                }

                if (purchaseSkusAfterBooted) {
                    purchaseSkusAfterBooted = false;
                    // Only one SKU starts here; the rest drain one by one from the purchase
                    // callbacks.
                    purchaseNonConsumable(pendingNonConsumablePurchaseSkus.pop());
                }
            }
        }
    };

    private boolean iapAvailable;
    private boolean booted;
    private boolean booting;
    private boolean purchasing;
    private boolean purchaseSkusAfterBooted;
    private boolean consumeAllAfterBoot;
    private boolean restoreAfterBooted;

    /**
     * Delayed removal keeps the notification loops valid while listeners are removed mid-callback.
     */
    private final DelayedRemovalArray<Listener> listeners = new DelayedRemovalArray<>();
    private final Array<String> pendingNonConsumablePurchaseSkus = new Array<>();
    private final Array<String> purchases = new Array<>();

    public static class Listener {
        public void onSkuRestored(IapController iap, String sku) {}
        public void onSkuCancelled(IapController iap, String sku) {}
        public void onNonConsumablePurchased(IapController iap, String sku) {}
    }

    public IapController(IapInterface iap) {
        if (iap == null) throw new IllegalArgumentException("iap cannot be null.");
        this.iap = iap;
    }

    public void boot(IapInterface.SkuList skuList) {
        // Boot runs at most once; a call while booting or after booting does nothing.
        if (booted || booting) return;
        booting = true;
        iap.boot(skuList, iapDelegate);
    }

    public void consumeAll() {
        // This also holds before boot() is ever called, since booted is false until onBootFinished
        // runs.
        if (!booted) {
            consumeAllAfterBoot = true;
            return;
        }

        if (!iapAvailable) return;
        consumeAllAfterBoot = false;
        iap.consumeAll();
    }

    public void restore() {
        // Unlike consumeAll, this defers only while booting. Before boot() is called, iapAvailable
        // is false, so the request is dropped.
        if (booting) {
            restoreAfterBooted = true;
            return;
        }

        if (!iapAvailable) return;
        iap.restore(iapDelegate);
    }

    /**
     * @param sku product / iTunes identifier for a non consumable iap
     */
    public void purchaseNonConsumable(String sku) {
        // During boot, the SKU is queued and onBootFinished is asked to start a purchase. Outside
        // boot, an in-flight purchase makes the SKU wait, and with no store available the call is
        // dropped.
        if (booting) {
            purchaseSkusAfterBooted = true;
            if (!pendingNonConsumablePurchaseSkus.contains(sku, false)) pendingNonConsumablePurchaseSkus.add(sku);
        } else if (purchasing) {
            if (!pendingNonConsumablePurchaseSkus.contains(sku, false)) pendingNonConsumablePurchaseSkus.add(sku);
        } else {
            if (!iapAvailable) return;
            purchasing = true;
            iap.buyNonConsumable(sku, iapDelegate);
        }
    }

    public boolean isSkuRestored(String sku) {
        return purchases.contains(sku, true);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.removeValue(listener, true);
    }

    public boolean hasListener(Listener listener) {
        return listeners.contains(listener, true);
    }

    public void clearListeners() {
        listeners.clear();
    }

    public boolean isBooting() {
        return booting;
    }

    public boolean isBooted() {
        return booted;
    }

    public boolean isIapAvailable() {
        return iapAvailable;
    }

    public boolean isPurchasing() {
        return purchasing;
    }
}
