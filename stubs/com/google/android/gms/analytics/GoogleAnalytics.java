/*
 * Stand-in for the analytics service, which can't be had here. It keeps the activities that
 * reported a start and no stop since.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.res.XmlResourceParser;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public final List<Activity> runningActivities = new ArrayList<Activity>();
    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        // A new instance replaces the old one whenever a different application context is passed,
        // while the real service keeps a single instance per process.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new GoogleAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Reads the tracker's settings from an xml resource of named values.
     */
    public Tracker newTracker(int configResId) {
        Tracker tracker = new Tracker();
        try (XmlResourceParser parser = context.getResources().getXml(configResId)) {
            for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlResourceParser.START_TAG && parser.getAttributeValue(null, "name") != null) {
                    tracker.settings.put(parser.getAttributeValue(null, "name"), parser.nextText());
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Bad tracker configuration " + configResId, e);
        }
        return tracker;
    }

    public void reportActivityStart(Activity activity) {
        runningActivities.add(activity);
    }

    public void reportActivityStop(Activity activity) {
        runningActivities.remove(activity);
    }
}
