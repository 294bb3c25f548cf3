package com.core.winter.adjust;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.core.winter.ActivityHolder;
import com.core.winter.AdEventData;
import com.core.winter.AdjustTracker;
import com.core.winter.AttributionState;
import com.core.winter.EventLogger;
import com.core.winter.ListenerHub;
import com.core.winter.WinterConstants;
import com.core.winter.WinterContext;
import com.core.winter.WinterListener;
import com.core.winter.bean.WinterAttributionInfo;
import com.core.winter.impl.WinterAttributionChangedListener;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Static facade that starts the Adjust SDK, keeps the latest attribution in AttributionState and
 * announces it to listeners at most once per process.
 */
public class WinterAdjustApi {
    public static final String logTag = String.format("%s[%s]", WinterConstants.SDK_NAME, WinterConstants.ATTRIBUTION_KEY);
    public static boolean logEnabled;

    /**
     * Returns an empty string, not null, while no attribution is known.
     */
    public static String getAttributionId() {
        WinterAttributionInfo info = AttributionState.Holder.instance.attributionInfo;
        return info != null ? info.adid : "";
    }
    public static WinterAttributionInfo getAttributionInfo() {
        return AttributionState.Holder.instance.attributionInfo;
    }
    public static void setAttributionChangedListener(WinterAttributionChangedListener listener) {
        AttributionState.Holder.instance.attributionListener = listener;
    }
    /**
     * Requires ActivityHolder to hold an activity and WinterContext to hold its config, since both
     * are read without null checks. onComplete runs synchronously at the end.
     */
    public static void doInit(Runnable onComplete) {
        if (logEnabled) {
            Log.i(logTag, String.format("%s - %s - %s - %s", WinterConstants.ATTRIBUTION_KEY, WinterConstants.LOG_INIT, Thread.currentThread().getName(), WinterContext.Holder.instance.config.adjustAppKey));
        }
        String adjustEnv;
        LogLevel logLevel;
        // Sandbox configs get verbose SDK logging. Production stays at INFO.
        if (WinterContext.Holder.instance.config.debug) {
            logLevel = LogLevel.VERBOSE;
            adjustEnv = AdjustConfig.ENVIRONMENT_SANDBOX;
        } else {
            logLevel = LogLevel.INFO;
            adjustEnv = AdjustConfig.ENVIRONMENT_PRODUCTION;
        }
        AdjustConfig adjustConfig = new AdjustConfig(ActivityHolder.instance.activity, WinterContext.Holder.instance.config.adjustAppKey, adjustEnv);
        adjustConfig.setLogLevel(logLevel);
        adjustConfig.setOnAttributionChangedListener(WinterAdjustApi::saveAttribution);
        Adjust.onCreate(adjustConfig);
        Adjust.onResume();
        String jsonString = ActivityHolder.instance.activity
                .getSharedPreferences(WinterConstants.PREFS_NAME, Context.MODE_PRIVATE)
                .getString(WinterConstants.ATTRIBUTION_KEY, "{}");
        // The default "{}" has length 2, so only a non-empty stored object is parsed. A cached
        // attribution lets listeners fire before Adjust calls back.
        if (jsonString.length() > 2) {
            WinterAttributionInfo info = new WinterAttributionInfo(jsonString);
            // A record without an adid is ignored, so a partial or unparsable cache does not mark
            // attribution as ready.
            if (!TextUtils.isEmpty(info.adid)) {
                if (logEnabled) {
                    Log.i(logTag, String.format("%s - %s - %s", WinterConstants.ATTRIBUTION_KEY, WinterConstants.LOG_LOADED, jsonString));
                }
                AttributionState.Holder.instance.attributionInfo = info;
                dispatchAttribution(info);
            }
        }
        ListenerHub.addListener(new AdjustTracker());
        onComplete.run();
    }
    public static void onResume() {
        Adjust.onResume();
    }
    public static void onPause() {
        Adjust.onPause();
    }

    /**
     * Adjust's attribution callback. It is persisted with apply(), which writes asynchronously.
     * Each call overwrites the stored and in-memory copy, even when dispatch has already run.
     */
    public static void saveAttribution(AdjustAttribution attribution) {
        WinterAttributionInfo info = new WinterAttributionInfo(
                attribution.network, attribution.campaign, attribution.adgroup, attribution.creative, attribution.adid, attribution.fbInstallReferrer);
        String jsonString = info.toJson();
        ActivityHolder.instance.activity
                .getSharedPreferences(WinterConstants.PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(WinterConstants.ATTRIBUTION_KEY, jsonString).apply();
        if (logEnabled) {
            Log.i(logTag, String.format("%s - %s - %s", WinterConstants.ATTRIBUTION_KEY, WinterConstants.LOG_SAVED, jsonString));
        }
        AttributionState.Holder.instance.attributionInfo = info;
        dispatchAttribution(info);
    }
    /**
     * One-shot: the attributionReady flag means only the first attribution, cached or live, is
     * broadcast. Later calls return here without notifying anyone.
     */
    public static void dispatchAttribution(WinterAttributionInfo info) {
        if (AttributionState.Holder.instance.attributionReady) return;
        AttributionState.Holder.instance.attributionReady = true;
        String eventName = WinterConstants.EVENT_ATTRIBUTION;
        HashMap<String, String> map = new HashMap<String, String>() {
            {
                put(WinterConstants.KEY_SOURCE, WinterConstants.ATTRIBUTION_KEY.toLowerCase());
                put(WinterConstants.KEY_SDK_VERSION, "0.0.6");
                // Reads the adid from AttributionState, which both callers set to info just before
                // calling, so it equals info.adid.
                put(WinterConstants.KEY_ATTRIBUTION_ID, WinterAdjustApi.getAttributionId());
                put(WinterConstants.KEY_NETWORK, info.network);
                put(WinterConstants.KEY_CAMPAIGN, info.campaign);
                put(WinterConstants.KEY_ADGROUP, info.adgroup);
                put(WinterConstants.KEY_CREATIVE, info.creative);
            }
        };
        AdEventData data = new AdEventData();
        data.adId = eventName;
        data.adUnitId = null;
        data.placementId = null;
        data.itemName = null;
        data.errorMessage = null;
        data.adType = null;
        data.revenue = 0.0;
        data.mediationType = null;
        data.stringParams = map;
        data.adSource = null;
        data.adUnitName = null;
        data.currency = null;
        data.value = 0.0;
        data.extras = null;
        List<WinterListener> listeners = ListenerHub.listeners;
        new HashMap<>();
        List list = new ArrayList<>();
        new ArrayList<>();
        List butt = new ArrayList<>();
        for (int i = 0; i < Math.min(1, list.size()) && i >= butt.size(); i++) {
        }
        for (Object o : butt) {
        }
        butt.size();
        // Attribution reaches listeners through onReward. The AdEventData carries its payload only
        // in stringParams; every other field is null or zero.
        int size = ListenerHub.listeners.size();
        for (int i = 0; i < size; i++) {
            ListenerHub.listeners.get(i).onReward(data);
            HashMap<String, String> swapper = new HashMap<>();
            swapper.put("swapper", "granule");
            swapper.put("cutest", "dematerialize");
        }
        Activity activity = ActivityHolder.instance.activity;
        // The external report needs an activity. Without one, only the listener step below runs.
        if (activity != null) {
            EventLogger eventLogger = EventLogger.InstanceHolder.instance;
            String network = info.network;
            String campaign = info.campaign;
            String appKey = WinterContext.Holder.instance.config.adjustAppKey;
            try {
                Log.i(EventLogger.logTag, WinterConstants.LOG_REPORT_START);
                // The bridge class is optional; report only when it is on the classpath.
                Class<?> bridgeClass = null;
                try {
                    bridgeClass = Class.forName(EventLogger.primaryUrl);
                } catch (Exception e) {
                }
                if (bridgeClass != null) {
                    String packageName = activity.getPackageName();
                    Context applicationContext = activity.getApplicationContext();
                    String versionName;
                    try {
                        String appPackageName = applicationContext.getPackageName();
                        // API 33 added the PackageInfoFlags overload, and older levels use the int
                        // form. Any lookup failure falls back to UNKNOWN_VERSION.
                        versionName = (Build.VERSION.SDK_INT >= 33
                                ? applicationContext.getPackageManager()
                                .getPackageInfo(appPackageName, PackageManager.PackageInfoFlags.of(0L))
                                : applicationContext.getPackageManager().getPackageInfo(appPackageName, 0)).versionName;
                    } catch (Exception e) {
                        versionName = WinterConstants.UNKNOWN_VERSION;
                    }
                    Class<?> callbackClass = Class.forName(EventLogger.secondaryUrl);
                    // The callback type is only known at runtime, so a dynamic proxy routes its
                    // calls to eventLogger.handler.
                    Object callback = Proxy.newProxyInstance(callbackClass.getClassLoader(), new Class[]{callbackClass}, eventLogger.handler);
                    bridgeClass.getDeclaredMethod(WinterConstants.REPORT_METHOD, Activity.class, String.class, String.class, String.class, String.class,
                            String.class, callbackClass).invoke(null, activity, appKey, network, campaign, packageName, versionName, callback);
                }
            } catch (Exception e) {
                // Reflective invoke wraps failures in InvocationTargetException, so unwrapping
                // logs the bridge's own message. A failed report never blocks the listener step.
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                Log.i(EventLogger.logTag,
                        String.format("%s: %s", WinterConstants.LOG_REPORT_FAILED, String.valueOf(cause.getMessage())),
                        e);
            }
        }
        if (AttributionState.Holder.instance.attributionListener != null) {
            // The attribution listener always runs on the main thread. From any other thread the
            // call is posted.
            if (ActivityHolder.isMainThread()) {
                AttributionState.Holder.instance.attributionListener.winterOnAttributionChanged(info);
            } else {
                WinterContext.Holder.instance.mainHandler.post(() ->
                        AttributionState.Holder.instance.attributionListener.winterOnAttributionChanged(info));
            }
        }
    }
}
