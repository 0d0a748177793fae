/*
 * Walks a provider list in order against an InterstitialCollection and shows at most one
 * interstitial per call.
 */
package com.my.utils.interfaces;

/**
 * Shows the first loaded interstitial, trying the providers in the order set.
 */
public class InterstitialsController {

    private final InterstitialCollection collection;
    /**
     * This is empty until setProviders is called, so show does nothing before then.
     */
    private InterstitialInterface.Provider[] providers = new InterstitialInterface.Provider[0];

    public InterstitialsController(InterstitialCollection collection) {
        this.collection = collection;
    }

    public void setProviders(InterstitialInterface.Provider[] providers) {
        this.providers = providers;
    }

    public void show() {
        for (InterstitialInterface.Provider provider : providers) {
            InterstitialInterface interstitial = collection.get(provider);
            // A provider with no entry or nothing loaded is skipped, and the search goes on.
            if (interstitial != null && interstitial.isLoaded()) {
                interstitial.show();
                return;
            }
        }
    }

}
