/*
 * Joins the message parts with single spaces and logs them through Gdx.app, tagged with the simple
 * class name of the tag object, so callers pass this.
 */
package com.my.utils;

import com.badlogic.gdx.Gdx;

public final class Log {

    private Log() {}

    /**
     * Logs through Gdx.app with the tag's simple class name; the message parts are joined by
     * spaces.
     */
    public static void trace(Object tag, Object... message) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < message.length; i++) {
            if (i > 0) builder.append(' ');
            builder.append(message[i]);
        }
        Gdx.app.log(tag.getClass().getSimpleName(), builder.toString());
    }
}
