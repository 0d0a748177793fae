/*
 * Declares a share call taking a title and a message; Universal only writes both to the trace log.
 */
package com.my.utils.interfaces;

import com.my.utils.Log;

public interface ShareInterface {

    void share(String title, String shareMessage);
    
    class Universal implements ShareInterface {

        @Override
        public void share(String title, String shareMessage) {
            Log.trace(this, "Title:", title, "Share text:", shareMessage);
        }
        
    }
    
}
