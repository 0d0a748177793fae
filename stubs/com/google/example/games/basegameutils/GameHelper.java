/*
 * Stand-in for the Play Games sign-in helper, a service that can't be had here. It signs in a
 * local player at once and tells its listener.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {

    public static final int CLIENT_GAMES = 0x01;

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private final GoogleApiClient apiClient = new GoogleApiClient();
    private GameHelperListener listener;
    private int maxAutoSignInAttempts = 3;
    private int autoSignInAttempts;
    private boolean signedIn;

    public GameHelper(Activity activity, int clientsToUse) {
    }

    public void setMaxAutoSignInAttempts(int max) {
        maxAutoSignInAttempts = max;
    }

    public void setup(GameHelperListener listener) {
        this.listener = listener;
    }

    /**
     * Signs in by itself while fewer than the allowed automatic attempts were made.
     */
    public void onStart(Activity activity) {
        if (!signedIn && autoSignInAttempts < maxAutoSignInAttempts) {
            autoSignInAttempts++;
            beginUserInitiatedSignIn();
        }
    }

    /**
     * Does nothing, so sign-in survives a stop, while the real helper disconnects here.
     */
    public void onStop() {
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public void beginUserInitiatedSignIn() {
        // Succeeds at once without any sign-in screen; setup must come first, or listener is null
        // and this throws.
        signedIn = true;
        listener.onSignInSucceeded();
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }
}
