/*
 * Wraps one MAX app-open ad unit: it starts loading as soon as it is built, reloads after each
 * close or display failure, and retries failed loads after a growing delay. A show request either
 * displays a ready ad at once, or marks itself pending, reloads and arms a timeout; onAdLoaded
 * then shows the ad if the request is still pending, and onTimeout gives up otherwise. The
 * pendingShow and shown flags are the state these paths share. Each MAX event becomes an event for
 * ListenerHub and, when a listener is set, a call on it.
 */
package com.core.winter;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;
import com.core.winter.bean.WinterAdErrorInfo;
import com.core.winter.bean.WinterAdInfo;
import com.core.winter.impl.WinterAppOpenAdListener;
import com.core.winter.max.WinterMaxApi;
import com.google.android.exoplayer2.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * The constructor registers this object as its own MAX listener, so every ad event for this unit
 * lands in the methods below.
 */
public class WinterAppOpenAd implements MaxAdListener {
    // fields
    public static final String logTag = WinterConstants.APP_OPEN_TAG;

    /**
     * Number of load failures since the last successful load; onAdLoadFailed raises it to pick the
     * retry delay and onAdLoaded resets it to zero.
     */
    public int retryCount = 0;
    public String adUnitId;
    public MaxAppOpenAd appOpenAd;
    /**
     * Optional; each callback checks it for null, so events still go to ListenerHub when none is
     * set.
     */
    public WinterAppOpenAdListener listener;

    // flags
    public boolean pendingShow = false;
    /**
     * Set only when onAdLoaded serves a waiting request; together with pendingShow it tells
     * onTimeout whether the wait ended in a show. showWithTimeout clears it on every call.
     */
    public boolean shown = false;

    public boolean reloadEnabled = false;
    public float timeoutScale = 1f;
    /**
     * Kept as one Runnable so removeCallbacks finds the very object that postDelayed queued; a
     * fresh method reference on each call would not match the earlier one.
     */
    public final Runnable timeoutCheck = this::onTimeout;

    /**
     * The listener is set before loadAd so the first load's result reaches this object; loading
     * starts right away, before any show is asked for.
     */
    public WinterAppOpenAd(AppLovinSdk sdk, String adUnitId) {
        if (WinterMaxApi.debug) {
            Log.i(WinterMaxApi.tag, String.format(
                    "%s - %s - %s",
                    WinterAppOpenAd.logTag,
                    WinterConstants.LOG_LOAD_START,
                    adUnitId
            ));
        }
        this.adUnitId = adUnitId;
        this.appOpenAd = new MaxAppOpenAd(adUnitId, sdk);
        this.appOpenAd.setListener(this);
        this.appOpenAd.loadAd();
    }

    /**
     * Shows a ready ad at once, or else waits up to timeout seconds for a load. The ready branch
     * clears pendingShow, so a check still queued from an earlier wait finds nothing to report
     * when it fires.
     */
    public void showWithTimeout(float timeout) {
        if (WinterMaxApi.debug) {
            Log.i(WinterMaxApi.tag, String.format(
                    "%s - %s - %f",
                    WinterAppOpenAd.logTag,
                    WinterConstants.LOG_SHOW,
                    timeout
            ));
        }
        if (this.appOpenAd.isReady()) {
            this.appOpenAd.showAd();
            this.pendingShow = false;
            this.shown = false;
        } else {
            this.pendingShow = true;
            this.shown = false;
            // Asks for a load so that onAdLoaded can serve this pending request.
            this.appOpenAd.loadAd();
            if (WinterMaxApi.debug) {
                Log.i(WinterMaxApi.tag, String.format(
                        "%s - %s - ",
                        WinterAppOpenAd.logTag,
                        WinterConstants.LOG_SHOW
                ));
            }
            // report a timeout if the ad has not been shown by then
            long timeoutMs = (long)(timeout * 1000f);
            // A timeout of 2.5 gives 2500 ms, and the cast drops fractions of a millisecond. A
            // zero or negative delay runs the check on the next pass of the main looper.
            // The check of an earlier request still waiting is replaced by this one.
            WinterContext.InstanceHolder.instance.mainHandler.removeCallbacks(timeoutCheck);
            WinterContext
                    .InstanceHolder
                    .instance
                    .mainHandler
                    .postDelayed(timeoutCheck, timeoutMs);
        }
    }

    /**
     * Runs on the main handler after the delay given to the latest showWithTimeout that had to
     * wait. It reads the flags as they are when it fires.
     */
    public final void onTimeout() {
        HashMap<String, Long> map0 = new HashMap<String, Long>();
        if (WinterMaxApi.debug) {
            Log.i(WinterMaxApi.tag, String.format(
                    "%s - %s - %b - %b",
                    WinterAppOpenAd.logTag,
                    WinterConstants.LOG_SHOW,
                    this.pendingShow,
                    this.shown
            ));
        }
        // Example with showWithTimeout(3) at time 0: if the ad loads at 2 s, onAdLoaded shows it
        // and sets shown, so this check at 3 s does nothing; if the load only ends at 4 s, this
        // check clears pendingShow and reports the timeout, so the later onAdLoaded does not show
        // the ad.
        if (this.pendingShow && !this.shown) {
            this.pendingShow = false;
            if (WinterMaxApi.debug) {
                Log.i(WinterMaxApi.tag, String.format(
                        "%s - %s - - ",
                        WinterAppOpenAd.logTag,
                        WinterConstants.LOG_SHOW
                ));
            }
            if (this.listener != null) {
                this.listener.winterOnAppOpenAdTimeout(this.adUnitId);
            }
        }
    }

    /**
     * Click events go to ListenerHub through dispatchLoad with the click cell, and the listener
     * gets this object's unit id rather than the one on the ad.
     */
    @Override
    public void onAdClicked(MaxAd ad) {
        if (WinterMaxApi.debug) {
            Log.i(WinterMaxApi.tag, String.format(
                    "%s - %s - %s",
                    WinterAppOpenAd.logTag,
                    WinterConstants.LOG_CLICK,
                    ad.getAdUnitId()
            ));
        }
        WinterAdInfo adInfo = WinterMaxApi.createAdInfo(
                WinterAppOpenAd.logTag,
                ad
        );
        AdEventData eventData = adInfo.winterToCell(WinterConstants.CELL_CLICK, adUnitId);
        ListenerHub.dispatchLoad(eventData);
        if (this.listener != null) {
            this.listener.winterOnAppOpenAdClick(
                    this.adUnitId,
                    adInfo
            );
        }
    }
    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        if (WinterMaxApi.debug) {
            Log.e(WinterMaxApi.tag, String.format(
                    "%s - %s - %s - %d:%s",
                    WinterAppOpenAd.logTag,
                    WinterConstants.LOG_DISPLAY_FAILED,
                    this.adUnitId,
                    error.getCode(),
                    error.getMessage()
            ));
        }
        // A failed display ends the caller's wait as a timeout does. It starts a fresh load and
        // leaves pendingShow and shown as they are.
        if (this.listener != null) {
            this.listener.winterOnAppOpenAdTimeout(this.adUnitId);
        }
        if (this.appOpenAd != null) {
            this.appOpenAd.loadAd();
        }
    }
    /**
     * Adds the MAX platform and the ad's format name to the display event before it is sent
     * through dispatchRefresh; the listener then learns that playback started.
     */
    @Override
    public void onAdDisplayed(MaxAd ad) {
        List<String> list0 = new ArrayList<String>();
        HashMap<String, String> map0 = new HashMap<String, String>();
        if (WinterMaxApi.debug) {
            Log.i(WinterMaxApi.tag, String.format(
                    "%s - %s - %s",
                    WinterAppOpenAd.logTag,
                    WinterConstants.LOG_DISPLAYED,
                    ad.getAdUnitId()
            ));
        }
        WinterAdInfo adInfo = WinterMaxApi.createAdInfo(
                WinterAppOpenAd.logTag,
                ad
        );
        AdEventData eventData = adInfo.winterToCell(WinterConstants.CELL_DISPLAY, adUnitId);
        eventData.adPlatform = WinterConstants.PLATFORM_MAX;
        eventData.adFormat = ad.getFormat().getDisplayName();
        HashMap<String, Object> map1 = new HashMap<String, Object>();
        map1.put("kicked", true);
        map1.put("absolute", true);
        map1.put("performing", true);
        map1.put("strtod", true);
        map1.get("5");
        ListenerHub.dispatchRefresh(eventData);
        if (this.listener != null) {
            this.listener.winterOnAppOpenAdPlayStart(
                    ad.getAdUnitId(),
                    adInfo
            );
        }
    }
    /**
     * After the listener hears of the close, a new load starts so a later showWithTimeout can find
     * a ready ad. Neither path that shows an ad leaves pendingShow set with shown false, so this
     * reload does not show the ad on its own.
     */
    @Override
    public void onAdHidden(MaxAd ad) {
        List<String> list0 = new ArrayList<String>();
        HashMap<String, String> map0 = new HashMap<String, String>();
        if (WinterMaxApi.debug) {
            Log.i(WinterMaxApi.tag, String.format(
                    "%s - %s - %s",
                    WinterAppOpenAd.logTag,
                    WinterConstants.LOG_HIDDEN,
                    ad.getAdUnitId()
            ));
            list0 = new ArrayList<String>();
            list0.add("wave");
            list0.add("dpname");
            list0.add("stellar");
            list0.add("fatal");
            list0.add("xptable");
            list0.add("adjustments");
            list0.size();
        }
        WinterAdInfo adInfo = WinterMaxApi.createAdInfo(
                WinterAppOpenAd.logTag,
                ad
        );
        List<Double> list1 = new ArrayList<Double>();
        list1.add(508d);
        list1.add(929d);
        list1.size();
        if (this.listener != null) {
            this.listener.winterOnAppOpenAdClose(
                    ad.getAdUnitId(),
                    adInfo
            );
        }
        if (this.appOpenAd != null) {
            this.appOpenAd.loadAd();
        }
    }
    /**
     * Inside this method adUnitId names the parameter, which hides the field; the log and the
     * error info use the reported id, while the listener is given this.adUnitId.
     */
    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        if (WinterMaxApi.debug) {
            Log.e(WinterMaxApi.tag, String.format(
                    "%s - %s - %s - %d:%s",
                    WinterAppOpenAd.logTag,
                    WinterConstants.LOG_LOAD_FAILED,
                    adUnitId,
                    error.getCode(),
                    error.getMessage()
            ));
        }
        this.retryCount++;

        List<Long> list0 = new ArrayList<Long>();
        list0.add(370L);
        list0.add(89L);
        list0.add(890L);
        list0.add(783L);
        list0.add(782L);
        list0.add(411L);
        list0.size();

        // exponential backoff: 2^n seconds, capped at 2^6
        int exponent = Math.min(6, retryCount);
        // Worked values: the first failure waits 2^1 = 2 s, the third 2^3 = 8 s, and the sixth and
        // every later one 2^6 = 64 s until a load succeeds.
        long delay = (long) Math.pow(2, exponent);
        delay = TimeUnit.SECONDS.toMillis(delay);
        // Each failure queues its own retry; the lambda reads appOpenAd when it runs on the main
        // handler.
        WinterContext
                .InstanceHolder
                .instance
                .mainHandler
                .postDelayed(
                        () -> this.appOpenAd.loadAd(),
                        delay
                );
        // The error info carries the network label "max" and this object's tag; it is dispatched
        // with the load-failed cell before the listener hears of it.
        WinterAdErrorInfo errorInfo = new WinterAdErrorInfo(
                adUnitId,
                error.getCode(),
                error.getMessage(),
                "max",
                WinterAppOpenAd.logTag
        );
        HashMap<String, Long> map1 = new HashMap<String, Long>();
        map1.put("diyfp", 532L);
        map1.put("mbedtls", 123L);
        map1.put("magnifier", 468L);
        map1.put("check", 803L);
        map1.get("y");
        ListenerHub.dispatchPrepare(errorInfo.winterToCell(WinterConstants.CELL_LOAD_FAILED));
        if (this.listener != null) {
            this.listener.winterOnAppOpenAdLoadFailed(
                    this.adUnitId,
                    errorInfo
            );
        }
    }
    @Override
    public void onAdLoaded(MaxAd ad) {
        List<String> list0 = new ArrayList<String>();
        for (int index = 0; index < Math.min(1, 4); index++) {
            if (index < list0.size()) {
                list0.add(index, String.valueOf("show".charAt(index)));
                break;
            }
        }
        list0.size();
        list0.add(Math.min(new Random().nextInt(85), 1) % Math.max(1, list0.size()), "12590");
        list0.size();
        list0.add(Math.min(new Random().nextInt(43), 1) % Math.max(1, list0.size()), "847128.0");
        list0.size();
        for (String item : list0) {
        }
        if (WinterMaxApi.debug) {
            Log.i(WinterMaxApi.tag, String.format(
                    "%s - %s - %s",
                    WinterAppOpenAd.logTag,
                    WinterConstants.LOG_LOADED,
                    ad.getAdUnitId()
            ));
        }
        WinterAdInfo adInfo = WinterMaxApi.createAdInfo(
                WinterAppOpenAd.logTag,
                ad
        );
        // Resetting here makes the next failure wait 2 s again instead of continuing the earlier
        // delay.
        this.retryCount = 0;

        // Load success takes the same dispatchLoad route as clicks, with the loaded cell.
        ListenerHub.dispatchLoad(adInfo.winterToCell(WinterConstants.CELL_LOADED, adUnitId));
        if (this.listener != null) {
            this.listener.winterOnAppOpenAdLoaded(
                    ad.getAdUnitId(),
                    adInfo
            );
        }
        // show now if a show request is still waiting for this load
        if (this.pendingShow && !this.shown) {
            this.appOpenAd.showAd();
            // Marking shown keeps a still-queued timeout check from reporting, and keeps later
            // loads, such as the one onAdHidden starts, from showing again until showWithTimeout
            // clears it.
            this.shown = true;
        }
    }
}
