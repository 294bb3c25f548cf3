/*
 * Shares the latest attribution info, a readiness flag and a change listener through one instance;
 * all start empty.
 */
package com.core.winter;

import com.core.winter.bean.WinterAttributionInfo;
import com.core.winter.impl.WinterAttributionChangedListener;

public class AttributionState {

    public WinterAttributionInfo attributionInfo = null;
    /**
     * Volatile, so a write on one thread is seen by readers on other threads without locking.
     */
    public volatile boolean attributionReady = false;
    public WinterAttributionChangedListener attributionListener = null;

    public static class Holder {
        public static final AttributionState instance = new AttributionState();
    }
}
