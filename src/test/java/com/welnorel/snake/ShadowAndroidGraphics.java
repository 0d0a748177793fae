/*
 * A Robolectric shadow that swaps two methods of the libGDX Android graphics backend, so the game
 * can start and be torn down in tests without a real GL context.
 */
package com.welnorel.snake;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no EGL: GL 2.0 is taken as there, and destroying waits for no GL frame.
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {

	@Implementation
	protected boolean checkGL20() {
		return true;
	}

	@Implementation
	protected void destroy() {
	}
}
