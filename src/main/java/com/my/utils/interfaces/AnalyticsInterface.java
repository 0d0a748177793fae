/*
 * Declares the analytics calls the game makes: a session bounded by start and end, single named
 * events, and timings opened by beginTimeLog and closed by endTimeLog under the same name.
 * Universal implements these by logging each call through Log.trace and tracking only whether a
 * session is open.
 */
package com.my.utils.interfaces;

import com.my.utils.Log;

public interface AnalyticsInterface {

    void start();
    void logEvent(String event);
    void beginTimeLog(String name);
    void endTimeLog(String name);
    void end();
    boolean isStarted();

    /**
     * This only logs calls. isStarted is true between start() and end().
     */
    class Universal implements AnalyticsInterface {

        /**
         * Only start and end change this flag; events and timings are logged whether a session is
         * open or not.
         */
        private boolean started;

        @Override
        public void start() {
            Log.trace(this, "Start");
            started = true;
        }

        @Override
        public void logEvent(String event) {
            Log.trace(this, "Event:", event);
        }

        @Override
        public void beginTimeLog(String name) {
            Log.trace(this, "Begin time log:", name);
        }

        @Override
        public void endTimeLog(String name) {
            Log.trace(this, "End time log:", name);
        }

        @Override
        public void end() {
            Log.trace(this, "End");
            started = false;
        }

        @Override
        public boolean isStarted() {
            return started;
        }

    }

}
