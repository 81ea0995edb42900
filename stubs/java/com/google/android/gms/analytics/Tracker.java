/*
 * Stand-in for Google Play services' analytics library (com.google.android.gms.analytics.Tracker):
 * takes the screen name and the hits, and sends them nowhere.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    private final String mTrackingId;
    private String mScreenName;

    Tracker(String trackingId) {
        mTrackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public void send(Map<String, String> hit) {
    }
}
