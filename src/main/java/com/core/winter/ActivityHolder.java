/*
 * Keeps one shared Activity reference and tells whether the calling thread is the Android main
 * thread. The activity field starts null and is set elsewhere.
 */
package com.core.winter;

import android.app.Activity;
import android.os.Looper;

public class ActivityHolder {
    /**
     * The nested Holder builds its object when this class initializes, so both names refer to the
     * same instance.
     */
    public static final ActivityHolder instance = ActivityHolder.Holder.instance;

    public Activity activity = null;

    public static Activity getActivity() {
        return instance.activity;
    }

    public static boolean isMainThread() {
        // A thread without a Looper gets null from myLooper, which never equals the main Looper,
        // so the answer is false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static class Holder {
        public static final ActivityHolder instance = new ActivityHolder();
    }
}
