/*
 * Stand-in for the analytics tracker, which can't be had here. It keeps its settings and flags.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    /**
     * Unlike the real tracker, there is no set or send, so these values are only stored.
     */
    public final Map<String, String> settings = new HashMap<String, String>();
    public boolean advertisingIdCollection;
    public boolean autoActivityTracking;

    public void enableAdvertisingIdCollection(boolean enabled) {
        advertisingIdCollection = enabled;
    }

    public void enableAutoActivityTracking(boolean enabled) {
        autoActivityTracking = enabled;
    }
}
