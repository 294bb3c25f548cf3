/*
 * Firebase initialization step: stores a FirebaseAnalytics instance and the app's private shared
 * preferences in the AnalyticsHolder singleton, registers an AdEventTracker with ListenerHub, then
 * runs the callback on the caller's thread.
 */
package com.core.winter.firebase;

import android.content.Context;
import android.util.Log;

import com.core.winter.AdEventTracker;
import com.core.winter.AnalyticsHolder;
import com.core.winter.ListenerHub;
import com.core.winter.WinterConstants;
import com.google.firebase.analytics.FirebaseAnalytics;

public class WinterFirebaseApi {

    public static final String tag = String.format("%s[%s]", WinterConstants.LOG_PREFIX,
            WinterConstants.FIREBASE_NAME);

    /**
     * @hide
     */
    public static boolean debug = false;

    /**
     * @hide
     */
    public static void doInit(Context context, Runnable callback) {
        if (WinterFirebaseApi.debug) {
            Log.i(tag,
                    String.format("%s - %s - %s",
                            WinterConstants.FIREBASE_NAME,
                            WinterConstants.ACTION_INIT,
                            Thread.currentThread().getName()));
        }
        AnalyticsHolder holder = AnalyticsHolder.Holder.instance;
        holder.analytics = FirebaseAnalytics.getInstance(context);
        holder.prefs = context.getSharedPreferences(WinterConstants.PREFS_NAME,
                Context.MODE_PRIVATE);
        ListenerHub.addListener(new AdEventTracker());
        // The callback runs synchronously after all setup above, so an exception from getInstance
        // or getSharedPreferences means it never runs.
        callback.run();
    }
}
