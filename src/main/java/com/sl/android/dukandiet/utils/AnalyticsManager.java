package com.sl.android.dukandiet.utils;

import android.util.Log;

/**
 * No analytics service can be reached: each hit goes to the Android log.
 */
public class AnalyticsManager {

    private static final String TAG = "AnalyticsManager";

    public static void sendScreenView(String screenName) {
        Log.d(TAG, "Screen view: " + screenName);
    }

    public static void sendEvent(String category, String action, String label) {
        Log.d(TAG, "Event: " + category + "/" + action + "/" + label);
    }
}
