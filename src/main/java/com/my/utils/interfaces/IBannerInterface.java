/*
 * Declares banner show, hide and load calls plus the height a banner occupies. Universal only logs
 * each call and reports a fixed 60 while shown and 0 otherwise.
 */
package com.my.utils.interfaces;

import com.my.utils.Log;

public interface IBannerInterface {
    
    void show();
    void hide();
    void load();
    int getVisibleHeight();
    
    class Universal implements IBannerInterface {

        private boolean shown;
        
        @Override
        public void show() {
            Log.trace(this, "Show");
            shown = true;
        }

        @Override
        public void hide() {
            Log.trace(this, "Hide");
            shown = false;
        }

        @Override
        public void load() {
            Log.trace(this, "Load");
        }

        @Override
        public int getVisibleHeight() {
            return shown ? 60 : 0;
        }
        
    }
    
}
