/*
 * Holds the shared Firebase Analytics instance and the SharedPreferences used for a running
 * revenue total; both stay null until other code sets them.
 */
package com.core.winter;

import android.content.SharedPreferences;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsHolder {

    public FirebaseAnalytics analytics = null;
    public SharedPreferences prefs = null;

    public static class Holder {
        public static final AnalyticsHolder instance = new AnalyticsHolder();
    }
}
