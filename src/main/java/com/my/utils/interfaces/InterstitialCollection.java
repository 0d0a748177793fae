/*
 * Maps each provider to the interstitial a launcher registered for it. add chains and replaces any
 * earlier entry for the same provider, and get returns null for a provider never added.
 */
package com.my.utils.interfaces;

import com.badlogic.gdx.utils.ObjectMap;

/**
 * The interstitials a launcher has, one for each provider.
 */
public class InterstitialCollection {

    private final ObjectMap<InterstitialInterface.Provider, InterstitialInterface> interstitials = new ObjectMap<>();

    public InterstitialCollection add(InterstitialInterface.Provider provider, InterstitialInterface interstitial) {
        interstitials.put(provider, interstitial);
        return this;
    }

    public InterstitialInterface get(InterstitialInterface.Provider provider) {
        return interstitials.get(provider);
    }

}
