package com.core.winter;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.core.winter.max.WinterMaxApi;

/**
 * Observes the process lifecycle: each time the app comes to the foreground, the app open ad may
 * show itself (WinterMaxApi.doResumed).
 */
public class AppForegroundObserver implements DefaultLifecycleObserver {

    @Override
    public void onStart(LifecycleOwner owner) {
        WinterMaxApi.doResumed();
    }
}
