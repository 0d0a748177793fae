/*
 * Declares the game-service calls: scores to leaderboards, achievements unlocked or incremented,
 * screens for both, and a sign-in whose outcome comes back through a Delegate. Universal logs
 * every call and keeps a signed-in flag that signIn sets and nothing clears.
 */
package com.my.utils.interfaces;

import com.my.utils.Log;

public interface GamesInterface {

    void uploadScore(String leaderboardId, int score);
    void showLeaderboards();
    /**
     * @param delegate told of the result; may be null.
     */
    void signIn(Delegate delegate);
    boolean isSignedIn();
    void unlockAchievement(String id);
    void incrementAchievement(String id, int ammount, int target);
    void showAchievements();

    /**
     * No-op defaults, so a delegate overrides only the callbacks it needs.
     */
    class Delegate {
        public void onSignedIn(GamesInterface games) {}
        public void onSignInFailed(GamesInterface games) {}
    }

    /**
     * This only logs calls. signIn succeeds at once, from inside signIn().
     */
    class Universal implements GamesInterface {

        /**
         * Once true, this stays true for the life of the object.
         */
        private boolean signedIn;

        @Override
        public void uploadScore(String leaderboardId, int score) {
            // Logged whether or not signIn was called.
            Log.trace(this, "Upload score:", leaderboardId, score);
        }

        @Override
        public void showLeaderboards() {
            Log.trace(this, "Show leaderboards");
        }

        @Override
        public void signIn(Delegate delegate) {
            Log.trace(this, "Sign in");
            signedIn = true;
            // The delegate runs before signIn returns, so a caller's follow-up runs inside the
            // same call; onSignInFailed is never called here.
            if (delegate != null) delegate.onSignedIn(this);
        }

        @Override
        public boolean isSignedIn() {
            return signedIn;
        }

        @Override
        public void unlockAchievement(String id) {
            Log.trace(this, "Unlock achievement:", id);
        }

        @Override
        public void incrementAchievement(String id, int ammount, int target) {
            Log.trace(this, "Increment achievement:", id, ammount, "of", target);
        }

        @Override
        public void showAchievements() {
            Log.trace(this, "Show achievements");
        }

    }

}
