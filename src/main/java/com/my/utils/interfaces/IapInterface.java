package com.my.utils.interfaces;

import com.badlogic.gdx.utils.Array;
import com.my.utils.Log;

/**
 * Interface used to allow coding of cross platform iap tasks.
 *
 */
public interface IapInterface {

    /**
     * Prepare iap.
     *
     * @param skuList for which the iap should boot
     * @param delegate gets iap information
     */
    void boot(SkuList skuList, Delegate delegate);

    /**
     * Consumes all available purchases. Must be called after boot(SkuList, Delegate)
     * has been called. Not abiding this rule results in undefined behaviour.
     */
    void consumeAll();

    /**
     * Restore a list of non consumables provided in boot(SkuList skuList, Delegate delegate).
     * Must be called after boot(SkuList, Delegate) has been called. Not abiding this
     * rule results in undefined behaviour.
     *
     * @param delegate notified of each availability and cancellation of provided products.
     */
    void restore(Delegate delegate);

    /**
     * Buys a non consumable.
     *
     * @param sku product / iTunes Connect identifier for the non consumable
     * @param delegate notified of the purchase result.
     */
    void buyNonConsumable(String sku, Delegate delegate);
    
    /**
     * No-op defaults, so a delegate overrides only the callbacks it needs.
     */
    class Delegate {
        public void onSkuRestored(IapInterface iap, String sku) {}
        public void onSkuCancelled(IapInterface iap, String sku) {}
        public void onNonConsumablePurchased(IapInterface iap, String sku) {}
        public void onNonConsumablePurchaseFailed(IapInterface iap, String sku) {}
        public void onBootFinished(IapInterface iap, boolean iapAvailable) {}
    }

    class SkuList {
        private final String[] skus;
        /**
         * Protected so lists come from SkuListBuilder. A null array is rejected, but null entries
         * are not.
         */
        protected SkuList(String[] skus) {
            if (skus == null) throw new IllegalArgumentException("skus cannot be null.");
            this.skus = skus;
        }

        public String getSkuAt(int i) {
            return skus[i];
        }

        public int getSkuCount() {
            return skus.length;
        }
    }

    class SkuListBuilder {
        private final Array<String> list = new Array<>();

        public SkuListBuilder addSku(String sku) {
            list.add(sku);
            return this;
        }

        public SkuListBuilder removeSku(String sku) {
            // Drops only the first equal sku.
            list.removeValue(sku, false);
            return this;
        }

        public SkuListBuilder clearSkus() {
            list.clear();
            return this;
        }

        /**
         * Copies skus in the order they were added; duplicates are kept.
         */
        public SkuList build() {
            String[] skus = new String[list.size];
            for (int i = 0, n = skus.length; i < n; ++i) {
                skus[i] = list.get(i);
            }
            return new SkuList(skus);
        }
    }

    /**
     * Logs instead of talking to a store. boot reports availability at once, from inside boot(),
     * and a second boot throws.
     */
    class IapUniversal implements IapInterface {
        private boolean booted;
        private boolean consumeAllRequested;

        @Override
        public void boot(SkuList skuList, Delegate delegate) {
            if (skuList == null) throw new IllegalArgumentException("skuList cannot be null.");
            if (booted) throw new IllegalStateException("iap already booted");
            Log.trace(this, "Booting");
            booted = true;
            if (delegate != null) delegate.onBootFinished(this, true);
        }

        @Override
        public void restore(Delegate delegate) {
            if (!booted) throw new IllegalStateException("iap not booted.");
            // A pending consumeAll request is taken on the next restore. No restored or cancelled
            // skus are ever reported.
            if (consumeAllRequested) {
                Log.trace(this, "Consuming all purchases");
                consumeAllRequested = false;
            }
            Log.trace(this, "Restoring");
        }

        @Override
        public void buyNonConsumable(String sku, Delegate delegate) {
            if (!booted) throw new IllegalStateException("iap not booted");
            if (sku == null) throw new IllegalArgumentException("sku cannot be null");
            // The delegate is never called back with a result.
            Log.trace(this, "Buying non consumable");
        }

        @Override
        public void consumeAll() {
            if (!booted) throw new IllegalStateException("iap not booted");
            Log.trace(this, "Consume request received.");
            consumeAllRequested = true;
        }
    }
}
