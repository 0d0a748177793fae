/*
 * Declares an interstitial ad that reports whether it is loaded and can be shown, plus the
 * providers a collection is keyed by.
 */
package com.my.utils.interfaces;

import com.my.utils.Log;

public interface InterstitialInterface {

    enum Provider { ADMOB, UNKNOWN }

    boolean isLoaded();
    void show();

    /**
     * This only logs calls and is always loaded.
     */
    class Universal implements InterstitialInterface {

        @Override
        public boolean isLoaded() {
            return true;
        }

        @Override
        public void show() {
            Log.trace(this, "Show");
        }

    }

}
