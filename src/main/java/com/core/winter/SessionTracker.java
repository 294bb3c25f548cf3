package com.core.winter;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.core.winter.adjust.WinterAdjustApi;

/**
 * Registered on the Application by finishInit. Keeps ActivityHolder on the activity in front and
 * tells Adjust when an activity resumes or pauses.
 */
public class SessionTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityResumed(Activity activity) {
        ActivityHolder.instance.activity = activity;
        WinterAdjustApi.onResume();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        WinterAdjustApi.onPause();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

    @Override
    public void onActivityStarted(Activity activity) { }

    @Override
    public void onActivityStopped(Activity activity) { }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

    @Override
    public void onActivityDestroyed(Activity activity) { }
}
