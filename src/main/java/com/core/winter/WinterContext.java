/*
 * Holds the SDK's shared runtime state: counters, config, session and static info, the init
 * callback, the session tracker and two handlers. The single instance is created when the class
 * loads, so the worker thread starts on first use of the class and keeps running. Work posted to
 * workerHandler runs in order on that thread, and mainHandler posts to the main thread.
 */
package com.core.winter;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.core.winter.bean.WinterStaticInfo;
import com.core.winter.impl.WinterInitCallback;

import java.util.concurrent.atomic.AtomicInteger;

public class WinterContext {

    public int initCount = 0;
    public AtomicInteger pendingRequests = new AtomicInteger(0);
    /**
     * A Boolean that starts null, so it has three states: null, true and false; volatile makes
     * changes visible across threads.
     */
    public volatile Boolean initialized = null;
    public GameConfig config = null;
    public IpInfoResponse sessionState = null;
    public WinterStaticInfo staticInfo = null;
    public WinterInitCallback initCallback = null;
    public SessionTracker sessionTracker = null;
    public HandlerThread workerThread = null;
    public Handler workerHandler = null;
    public Handler mainHandler = null;

    public WinterContext() {
        // The thread must be started before getLooper, which waits until the thread has prepared
        // its Looper.
        workerThread = new HandlerThread(Strings.WORKER_THREAD_NAME);
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Built here so that Holder and InstanceHolder, which name the same object, can be reached first
     * in any order.
     */
    public static final WinterContext instance = new WinterContext();

    public static class Holder {
        public static final WinterContext instance = WinterContext.instance;
    }

    public static class InstanceHolder {
        public static final WinterContext instance = WinterContext.instance;
    }
}
