/*
 * Drives SDK start-up: validateAndFetchConfig checks the three config URLs, fetches session state
 * over HTTP when the shared context lacks it, and then runs runInitSteps. That step counts which
 * optional SDK classes are present, sets the consent mode from the session state and starts the
 * consent flow, whose onInitSDK callback launches the four SDK inits on the worker handler. Each
 * completion goes through onInitStepComplete; once the count reaches the expected number,
 * finishInit registers session tracking, sends a session-start event to every ListenerHub listener
 * and reports success. WinterContext holds the shared state, and results reach the app's callback
 * on the main handler.
 */
package com.core.winter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.core.winter.adjust.WinterAdjustApi;
import com.core.winter.bean.WinterStaticInfo;
import com.core.winter.firebase.WinterFirebaseApi;
import com.core.winter.impl.ConsentFlowListener;
import com.core.winter.log.WinterAliyunApi;
import com.core.winter.max.WinterMaxApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Used as a single instance through InstanceHolder; the SDK completion lambdas pass it back to
 * onInitStepComplete as WinterInitializer.this.
 */
public class WinterInitializer {
    // instance
    public static class InstanceHolder {
        /**
         * Holder-class idiom: the JVM creates the instance once, when InstanceHolder is first
         * used, under its class-initialization lock.
         */
        public static final WinterInitializer instance = new WinterInitializer();
    }
    // fields
    public static final String logTag = String.format(
            "%s%s",
            WinterConstants.TAG_PREFIX,
            WinterConstants.TAG_SUFFIX
    );

    /**
     * Turns on the progress logs this class writes under logTag.
     */
    public static boolean debugEnabled;

    // counts a finished SDK init step and finishes initialization when the count allows it
    public static void onInitStepComplete(WinterInitializer winterInitializer) {
        WinterContext context = WinterContext.InstanceHolder.instance;
        // Each SDK completion adds one here. Example with initCount at 4: completions log 1/4, 2/4
        // and 3/4 and go no further, the fourth reaches 4/4 and finishes init, and an extra late
        // call would log 5/4.
        int current = context.pendingRequests.incrementAndGet();
        if (debugEnabled) Log.i(
                logTag,
                String.format(
                        "%s - %s - %s:%d/%d",
                        Thread.currentThread().getName(),
                        WinterConstants.TAG_SUFFIX,
                        WinterConstants.LOG_DONE,
                        current,
                        context.initCount
                )
        );
        // Init finishes once every counted step has reported. finishInit returns at once when
        // context.initialized is already true, so a repeated call does not send the session twice.
        if (current >= context.initCount) {
            winterInitializer.finishInit();
        }
    }

    /**
     * Called through mainHandler.post from finishInit, which checks initCallback first; this
     * method does not check it itself.
     */
    public static void notifyInitSuccess() {
        WinterContext
                .InstanceHolder
                .instance
                .initCallback
                .winterOnInitSuccess(WinterConstants.RESULT_OK);
    }

    /**
     * Runs once the session state is in place, either directly or from InitConfigCallback. Each of
     * the four class probes that finds its class adds one to initCount, the number of completions
     * onInitStepComplete waits for; a class that is absent throws, is caught, and is not counted.
     */
    private void runInitSteps() {
        try {
            // Class.forName throws ClassNotFoundException when the class cannot be found, which
            // the catch below swallows.
            Class.forName(WinterConstants.LOG_PRODUCER_CLASS);
            WinterContext context0 = WinterContext.InstanceHolder.instance;
            context0.initCount++;
        } catch (Exception e0) {//ignored
        }
        try {
            Class.forName(WinterConstants.ADJUST_CLASS);
            WinterContext context1 = WinterContext.InstanceHolder.instance;
            context1.initCount++;
        } catch (Exception e1) {//ignored
        }
        try {
            Class.forName(WinterConstants.APPLOVIN_CLASS);
            WinterContext context2 = WinterContext.InstanceHolder.instance;
            context2.initCount++;
        } catch (Exception e2) {//ignored
        }
        try {
            Class.forName(WinterConstants.FIREBASE_CLASS);
            WinterContext context3 = WinterContext.InstanceHolder.instance;
            context3.initCount++;
        } catch (Exception e3) {//ignored
        }

        // Everything after this needs the activity, so without one init fails at once and neither
        // the consent flow nor any SDK init starts.
        Activity activity = ActivityHolder.instance.activity;
        if (activity == null) {
            String formatError = String.format(
                    "%s - %s",
                    WinterConstants.MSG_ERROR,
                    WinterConstants.MSG_NO_ACTIVITY
            );
            failInit(formatError);
            return;
        }
        WinterContext context0 = WinterContext.InstanceHolder.instance;
        // Consent stays required, and ip keeps its initial value, unless the session state carries
        // ipInfo with an isEuropean flag; then that flag decides and the looked-up ip is passed
        // on.
        boolean consentRequired = true;
        String ip = "";
        IpInfoResponse state = context0.sessionState;
        if (state.ipInfo != null && state.ipInfo.isEuropean != null) {
            consentRequired = state.ipInfo.isEuropean;
            ip = context0.sessionState.ipInfo.ip;
        }
        ConsentManager consentManager = ConsentManager.instance;
        consentManager.enabled = consentRequired;

        // A final copy is needed because ip is reassigned above, and the lambda inside the
        // listener may only capture effectively final locals.
        final String ipAddress = ip;
        // Only onInitSDK moves start-up forward; the UMP gather callbacks only log, and
        // onUMPPopStatus only reports the status as an event.
        ConsentFlowListener requestListener = new ConsentFlowListener() {

            // Runs on the worker handler. staticInfo is written before any SDK init starts, so
            // finishInit, which the last completion triggers, reads it already set. Nothing here
            // waits for one init before starting the next, so the counting in onInitStepComplete
            // does not depend on their order.
            private void startInit(Activity activity, String ip) {
                if (debugEnabled) {
                    Log.i(
                            logTag,
                            String.format(
                                    "%s - %s - %s",
                                    Thread.currentThread().getName(),
                                    WinterConstants.LOG_UMP,
                                    WinterConstants.LOG_LOAD_START
                            )
                    );
                }

                WinterContext context = WinterContext.InstanceHolder.instance;
                context.staticInfo = new WinterStaticInfo(
                        activity.getApplicationContext(),
                        WinterApi.winterGetGameId()
                );
                // This init also receives the config's data update URL and the ip chosen in
                // runInitSteps.
                WinterAliyunApi.doInit(
                        activity.getApplicationContext(),
                        context.staticInfo,
                        context.config.dataUpdateUrl,
                        ip,
                        () -> {
                            if (debugEnabled) Log.i(
                                    logTag,
                                    String.format(
                                            "%s - %s - %s",
                                            Thread.currentThread().getName(),
                                            WinterConstants.LOG_ALIYUN_INIT,
                                            WinterConstants.LOG_DONE
                                    )
                            );
                            // Inside the anonymous listener plain this would be the listener, so
                            // each completion passes the outer instance explicitly.
                            WinterInitializer.onInitStepComplete(WinterInitializer.this);
                        }
                );
                WinterAdjustApi.doInit(() -> {
                    if (debugEnabled)
                        Log.i(
                                logTag,
                                String.format(
                                        "%s - %s - %s",
                                        Thread.currentThread().getName(),
                                        WinterConstants.LOG_ADJUST_INIT,
                                        WinterConstants.LOG_DONE
                                )
                        );
                    WinterInitializer.onInitStepComplete(WinterInitializer.this);
                });
                // The MAX and Firebase inits get the application context rather than the activity.
                WinterMaxApi.doInit(activity.getApplicationContext(), () -> {
                    if (debugEnabled)
                        Log.i(
                                logTag,
                                String.format(
                                        "%s - %s - %s",
                                        Thread.currentThread().getName(),
                                        WinterConstants.LOG_MAX_INIT,
                                        WinterConstants.LOG_DONE
                                )
                        );
                    WinterInitializer.onInitStepComplete(WinterInitializer.this);
                });
                WinterFirebaseApi.doInit(activity.getApplicationContext(), () -> {
                                    if (debugEnabled)
                                        Log.i(
                                                logTag,
                                                String.format(
                                                        "%s - %s - %s",
                                                        Thread.currentThread().getName(),
                                                        WinterConstants.LOG_FIREBASE_INIT,
                                                        WinterConstants.LOG_DONE
                                                )
                                        );
                                    WinterInitializer.onInitStepComplete(WinterInitializer.this);
                                }
                        );
            }

            @Override
            public void onInitSDK() {
                // Posting to the worker handler moves the SDK inits off whichever thread the
                // consent flow calls back on.
                WinterContext
                        .InstanceHolder
                        .instance
                        .workerHandler
                        .post(() -> startInit(activity, ipAddress));
            }
            @Override
            public void onUMPGatherFailed(int errCode, String errMsg) {
                // A gather failure is only logged; it neither fails init nor starts the SDKs.
                if (debugEnabled) Log.i(
                        logTag,
                        String.format(
                                "%s - %s - %s - %d:%s",
                                Thread.currentThread().getName(),
                                WinterConstants.LOG_UMP,
                                WinterConstants.LOG_UMP_FAILED,
                                errCode,
                                errMsg
                        )
                );
            }
            @Override
            public void onUMPGatherSuccess() {
                if (debugEnabled) Log.i(
                        logTag,
                        String.format(
                                "%s - %s - %s",
                                Thread.currentThread().getName(),
                                WinterConstants.LOG_UMP,
                                WinterConstants.RESULT_OK
                        )
                );
            }
            @Override
            public void onUMPPopStatus(int code, String message) {
                if (debugEnabled) Log.i(
                        logTag,
                        String.format(
                                "%s - %s - %s - %d:%s",
                                Thread.currentThread().getName(),
                                WinterConstants.LOG_UMP,
                                WinterConstants.KEY_UMP_STATUS,
                                code,
                                message
                        )
                );
                // All four status events share this adId, so receivers tell them apart by the
                // status value in the string params.
                String impressionId = WinterConstants.UMP_EVENT_ID;

                // Codes 0 to 3 each send one impression event whose string params hold the
                // matching status value and the message, with every other field null or zero; any
                // other code is only logged.
                switch (code) {
                    case 0: {
                        // Double-brace initialization: each case builds an anonymous HashMap
                        // subclass sized for its two entries.
                        HashMap<String, String> statusMap = new HashMap<String, String>(2) {
                            {
                                put(WinterConstants.KEY_UMP_STATUS, WinterConstants.VALUE_UMP_STATUS_0);
                                put(WinterConstants.KEY_MESSAGE, message);
                            }
                        };
                        AdEventData eventData = new AdEventData();
                        eventData.adId = impressionId;
                        eventData.eventId = null;
                        eventData.extras = null;
                        eventData.placementId = null;
                        eventData.adUnitName = null;
                        eventData.errorMessage = null;
                        eventData.errorCode = null;
                        eventData.revenue = 0d;
                        eventData.adUnitId = null;
                        eventData.stringParams = statusMap;
                        eventData.mediationType = null;
                        eventData.adType = null;
                        eventData.adSource = null;
                        eventData.value = 0d;
                        eventData.currency = null;
                        eventData.itemName = null;
                        eventData.adFormat = null;
                        ListenerHub.dispatchImpression(eventData);
                        break;
                    }
                    case 1: {
                        HashMap<String, String> statusMap1 = new HashMap<String, String>(2) {
                            {
                                put(WinterConstants.KEY_UMP_STATUS, WinterConstants.VALUE_UMP_STATUS_1);
                                put(WinterConstants.KEY_MESSAGE, message);
                            }
                        };
                        AdEventData eventData1 = new AdEventData();
                        eventData1.adId = impressionId;
                        eventData1.eventId = null;
                        eventData1.extras = null;
                        eventData1.placementId = null;
                        eventData1.adUnitName = null;
                        eventData1.errorMessage = null;
                        eventData1.errorCode = null;
                        eventData1.revenue = 0d;
                        eventData1.adUnitId = null;
                        eventData1.stringParams = statusMap1;
                        eventData1.mediationType = null;
                        eventData1.adType = null;
                        eventData1.adSource = null;
                        eventData1.value = 0d;
                        eventData1.currency = null;
                        eventData1.itemName = null;
                        eventData1.adFormat = null;
                        ListenerHub.dispatchImpression(eventData1);
                        break;
                    }
                    case 2: {
                        HashMap<String, String> statusMap2 = new HashMap<String, String>(2) {
                            {
                                put(WinterConstants.KEY_UMP_STATUS, WinterConstants.VALUE_UMP_STATUS_2);
                                put(WinterConstants.KEY_MESSAGE, message);
                            }
                        };
                        AdEventData eventData2 = new AdEventData();
                        eventData2.adId = impressionId;
                        eventData2.eventId = null;
                        eventData2.extras = null;
                        eventData2.placementId = null;
                        eventData2.adUnitName = null;
                        eventData2.errorMessage = null;
                        eventData2.errorCode = null;
                        eventData2.revenue = 0d;
                        eventData2.adUnitId = null;
                        eventData2.stringParams = statusMap2;
                        eventData2.mediationType = null;
                        eventData2.adType = null;
                        eventData2.adSource = null;
                        eventData2.value = 0d;
                        eventData2.currency = null;
                        eventData2.itemName = null;
                        eventData2.adFormat = null;
                        ListenerHub.dispatchImpression(eventData2);
                        break;
                    }
                    case 3: {
                        HashMap<String, String> statusMap3 = new HashMap<String, String>(2) {
                            {
                                put(WinterConstants.KEY_UMP_STATUS, WinterConstants.VALUE_UMP_STATUS_3);
                                put(WinterConstants.KEY_MESSAGE, message);
                            }
                        };
                        AdEventData eventData3 = new AdEventData();
                        eventData3.adId = impressionId;
                        eventData3.eventId = null;
                        eventData3.extras = null;
                        eventData3.placementId = null;
                        eventData3.adUnitName = null;
                        eventData3.errorMessage = null;
                        eventData3.errorCode = null;
                        eventData3.revenue = 0d;
                        eventData3.adUnitId = null;
                        eventData3.stringParams = statusMap3;
                        eventData3.mediationType = null;
                        eventData3.adType = null;
                        eventData3.adSource = null;
                        eventData3.value = 0d;
                        eventData3.currency = null;
                        eventData3.itemName = null;
                        eventData3.adFormat = null;
                        ListenerHub.dispatchImpression(eventData3);
                        break;
                    }
                    default:
                        break;
                }
            }
        };
        if (activity == null) {
            String noActivity = String.format(
                    "%s %s - %s %s",
                    WinterConstants.PREFIX_ERROR,
                    WinterConstants.LOG_UMP_FAILED,
                    WinterConstants.MSG_ERROR,
                    WinterConstants.MSG_NO_ACTIVITY
            );
            Log.e(ConsentManager.logTag, noActivity);
            requestListener.onUMPPopStatus(0, noActivity);
            requestListener.onUMPGatherFailed(400, noActivity);
        } else {
            // The consent manager gets the activity and the listener before the ConsentRunnable is
            // queued on the UI thread.
            consentManager = ConsentManager.instance;
            consentManager.activity = activity;
            consentManager.consentFlowListener = requestListener;
            activity.runOnUiThread(new ConsentRunnable(
                    requestListener,
                    activity
            ));
        }
    }

    /**
     * Entry point of start-up. A URL counts as present only when it is non-null and non-empty; if
     * any of the three is missing, init fails before any network call.
     */
    public void validateAndFetchConfig() {
        WinterContext context = WinterContext.InstanceHolder.instance;
        String errorMessage = null;
        boolean hasUpdateUrl = context.config.dataUpdateUrl != null
                && !context.config.dataUpdateUrl.isEmpty();
        boolean hasGameUrl = context.config.gameUrl != null
                && !context.config.gameUrl.isEmpty();
        boolean hasAdUrl = context.config.adUrl != null
                && !context.config.adUrl.isEmpty();

        boolean isComplete = hasUpdateUrl && hasGameUrl && hasAdUrl;
        if (!isComplete) {
            errorMessage = String.format(
                    "%s - %s",
                    WinterConstants.MSG_ERROR,
                    WinterConstants.MSG_MISSING_CONFIG
            );
        }

        // errorMessage stays null when the config is complete, and TextUtils.isEmpty treats null
        // as empty, so that case goes on.
        if (!TextUtils.isEmpty(errorMessage)) {
            failInit(errorMessage);
        } else {
            Runnable initStepCallback = this::runInitSteps;
            boolean hasSessionData = context.sessionState != null
                    && context.sessionState.ipInfo != null;
            // Session state that already has ipInfo is reused without a request; otherwise
            // InitConfigCallback stores the response and then runs runInitSteps.
            if (hasSessionData) {
                initStepCallback.run();
            } else {
                Object[] urlParts = new Object[4];
                String scheme = WinterConstants.URL_SCHEME;
                urlParts[0] = scheme;
                urlParts[1] = context.config.gameUrl;
                urlParts[2] = WinterConstants.URL_HOST_PATH;
                urlParts[3] = WinterConstants.URL_SUFFIX;
                String requestUrl = String.format("%s://%s/%s/%s", urlParts);

                Map<String, String> requestParams = new HashMap<String, String>();
                HttpClientHelper.ResponseCallback responseCallback = new InitConfigCallback(
                        this,
                        initStepCallback
                );
                // A URL that fails this prefix check goes straight to onFailure with code 400,
                // which stores a session state built without a body and still continues into
                // runInitSteps, so start-up does not stop here.
                if (!requestUrl.startsWith(WinterConstants.URL_HTTPS)
                        && !requestUrl.startsWith(scheme)) {
                    String messageFormat = String.format(
                            "%s - %s: %s",
                            WinterConstants.MSG_REQUEST_ERROR,
                            WinterConstants.INVALID_URL_MESSAGE,
                            requestUrl
                    );
                    if (HttpClientHelper.verboseLogging)
                        Log.e(HttpClientHelper.userAgent, messageFormat);
                    responseCallback.onFailure(400, messageFormat);
                } else {
                    StringBuilder sb = new StringBuilder();
                    // requestParams is empty here, so the query string built from it is empty too.
                    for (Map.Entry<String, String> entry : requestParams.entrySet()) {
                        sb.append(String.format(
                                "%s=%s",
                                entry.getKey(),
                                String.valueOf(entry.getValue())
                        ));
                    }
                    DefaultParamMap requestParamMap = new DefaultParamMap();
                    // Sent as a GET; success and failure both arrive in InitConfigCallback.
                    HttpClientHelper.HttpRequest
                            .execute(new HttpClientHelper.HttpRequest(
                                    requestUrl,
                                    sb.toString(),
                                    WinterConstants.METHOD_GET,
                                    requestParamMap,
                                    10000,
                                    3,
                                    5000L,
                                    responseCallback,
                                    false
                            ));
                }
            }
        }
    }

    /**
     * Runs on the thread of the SDK completion that reached the count. It needs ActivityHolder to
     * still hold an activity, since the session tracker is registered on that activity's
     * Application.
     */
    public final void finishInit() {
        WinterContext context = WinterContext.InstanceHolder.instance;
        if (context.initialized) return;
        context.initialized = true;
        // The tracker is reused across calls; unregistering an existing one first keeps it from
        // being registered twice on the Application.
        if (context.sessionTracker == null) {
            context.sessionTracker = new SessionTracker();
        } else {
            ActivityHolder
                    .instance
                    .activity
                    .getApplication()
                    .unregisterActivityLifecycleCallbacks(context.sessionTracker);
        }
        ActivityHolder
                .instance
                .activity
                .getApplication()
                .registerActivityLifecycleCallbacks(context.sessionTracker);
        // Lifecycle observers must be added on the main thread, and this method can run on a
        // completion's thread, so the add is posted to mainHandler.
        context.mainHandler.post(() -> ProcessLifecycleOwner
                .get()
                .getLifecycle()
                .addObserver(new AppForegroundObserver()));
        WinterStaticInfo staticInfo = context.staticInfo;
        DeviceParams deviceParams = new DeviceParams(
                this,
                staticInfo,
                context.config
        );
        // The session-start event carries the device params, built from this initializer, the
        // static info and the config, as its string params; all other fields are null or zero.
        AdEventData eventData = new AdEventData();
        eventData.adId = WinterConstants.MSG_SESSION_START;
        eventData.eventId = null;
        eventData.extras = null;
        eventData.placementId = null;
        eventData.adUnitName = null;
        eventData.errorMessage = null;
        eventData.errorCode = null;
        eventData.revenue = 0d;
        eventData.adUnitId = null;
        eventData.stringParams = deviceParams;
        eventData.mediationType = null;
        eventData.adType = null;
        eventData.adSource = null;
        eventData.value = 0d;
        eventData.currency = null;
        eventData.itemName = null;
        eventData.adFormat = null;

        // The listener count is read once, so listeners added during the loop are not called for
        // this event; each listener receives it through onClick.
        int j = 0;
        int k = ListenerHub.listeners.size();
        for (; j < k; j++) {
            WinterListener winterListener = ListenerHub.listeners.get(j);
            winterListener.onClick(eventData);
        }
        IntervalHandler intervalHandler = IntervalHandler
                .InstanceHolder
                .instance;
        // Periodic work starts here, after the session event has been sent.
        intervalHandler.schedule();
        WinterContext currentContext = WinterContext.InstanceHolder.instance;
        // Success is posted only when a callback is registered, because notifyInitSuccess
        // dereferences initCallback without a check.
        if (currentContext.initCallback != null) {
            currentContext.mainHandler.post(WinterInitializer::notifyInitSuccess);
        }
    }

    /**
     * Called when the config or the activity is missing. It sets initialized to null, and posts
     * the failure to the main handler only when a callback is registered, since notifyInitFailed
     * does not check for one.
     */
    public final void failInit(String errorMessage) {
        WinterContext context = WinterContext.InstanceHolder.instance;
        context.initialized = null;
        if (context.initCallback != null) {
            context.mainHandler.post(() -> notifyInitFailed(errorMessage));
        }
    }

    /**
     * Runs on the main handler, posted by failInit.
     */
    public static void notifyInitFailed(String errorMessage) {
        WinterContext
                .InstanceHolder
                .instance
                .initCallback
                .winterOnInitFailed(errorMessage);
    }
}
