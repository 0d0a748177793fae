package com.welnorel.snake;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.welnorel.snakeshadowedition.R;
import com.my.utils.interfaces.AnalyticsInterface;

public class GoogleAnalyticsAndroid implements AnalyticsInterface {

	private final AndroidApplication application;
	private Tracker tracker;

	public GoogleAnalyticsAndroid(AndroidApplication application) {
		super();
		if (application == null)
			throw new IllegalArgumentException("application cannot be null.");

		this.application = application;
	}

	/**
	 * Builds the tracker on the first call, with advertising ID and automatic activity tracking
	 * on, then reports the activity start. Pair with onStop.
	 */
	public void onStart() {
		// Get an Analytics tracker and report the activity start.
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(application);
		if (tracker == null) {
			tracker = analytics.newTracker(R.xml.analytics);
			tracker.enableAdvertisingIdCollection(true);
			tracker.enableAutoActivityTracking(true);
		}

		analytics.reportActivityStart(application);
	}

	public void onStop() {
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(application);
		analytics.reportActivityStop(application);
	}

	/**
	 * Event and timing calls are not forwarded; reporting happens only through the activity start
	 * and stop hooks, and isStarted always returns false.
	 */
	@Override
	public void start() {
	}

	@Override
	public void logEvent(String event) {
	}

	@Override
	public void beginTimeLog(String name) {
	}

	@Override
	public void endTimeLog(String name) {
	}

	@Override
	public void end() {
	}

	@Override
	public boolean isStarted() {
		return false;
	}

}
