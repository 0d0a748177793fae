/*
 * Builds the Android services in onCreate and hands them, with logging Universal share, banner and
 * interstitial objects, to SnakeGame before libGDX starts with a default configuration. The
 * services are kept in fields because the activity's start, stop, result and destroy callbacks
 * must pass on to them after each super call.
 */
package com.welnorel.snake;

import android.content.Intent;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.my.utils.interfaces.IBannerInterface;
import com.my.utils.interfaces.InterstitialCollection;
import com.my.utils.interfaces.InterstitialInterface;
import com.my.utils.interfaces.ShareInterface;

/**
 * The Android activity: the game with the Play Games, billing and analytics services.
 */
public class AndroidLauncher extends AndroidApplication {

	private GooglePlayGamesAndroid games;
	IapAndroid iap;
	private GoogleAnalyticsAndroid analytics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The services are created before initialize, because SnakeGame receives them in its
		// constructor.
		games = new GooglePlayGamesAndroid(this);
		// No licence key is made here.
		iap = new IapAndroid(this, "");
		analytics = new GoogleAnalyticsAndroid(this);

		// Only the UNKNOWN provider has an entry; a lookup for ADMOB returns null.
		InterstitialCollection interstitials = new InterstitialCollection()
				.add(InterstitialInterface.Provider.UNKNOWN, new InterstitialInterface.Universal());

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		initialize(new SnakeGame(new ShareInterface.Universal(), analytics, games, new IBannerInterface.Universal(),
				interstitials, iap), config);
	}

	@Override
	protected void onStart() {
		super.onStart();
		games.onStart();
		analytics.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		games.onStop();
		analytics.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The billing service sees each activity result first; the games service gets it only when
		// billing returns false.
		if (!iap.onActivityResult(requestCode, resultCode, data)) {
			games.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		iap.onDestroy();
	}
}
