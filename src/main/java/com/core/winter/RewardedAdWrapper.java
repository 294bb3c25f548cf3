/*
 * Wraps one AppLovin MAX rewarded ad unit and forwards each MAX callback two ways: as an
 * AdEventData cell to ListenerHub and, when one is set, to the WinterRewardedVideoAdListener. The
 * constructor creates the MaxRewardedAd, registers this object as its listener and starts the
 * first load, so each instance drives its own load cycle. A failed load posts a retry on
 * WinterContext's main handler with a delay that grows with retryCount, and a successful load sets
 * it back to zero. A display failure or a close starts a new load at once, and the reward callback
 * is passed on to the listener only.
 */
package com.core.winter;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.core.winter.bean.WinterAdErrorInfo;
import com.core.winter.bean.WinterAdInfo;
import com.core.winter.impl.WinterRewardedVideoAdListener;
import com.core.winter.max.WinterMaxApi;
import com.google.android.exoplayer2.util.Log;

import java.util.concurrent.TimeUnit;

/**
 * Wraps one MaxRewardedAd, as WinterAppOpenAd wraps the app open ad, and passes the earned reward
 * on. Loading starts in the constructor, failed loads are retried with backoff and each close
 * loads the next ad.
 */
public class RewardedAdWrapper implements MaxRewardedAdListener {
    /**
     * First part of every debug log line, and the ad type passed to createAdInfo and
     * WinterAdErrorInfo.
     */
    public static final String logTag = "Rewarded";

    /**
     * Count of failed loads in a row since the last success, which sets the length of the next
     * retry delay.
     */
    public int retryCount = 0;
    public String adUnitId;
    public MaxRewardedAd rewardedAd;
    /**
     * Optional; every callback checks it for null, so events that come before it is set reach
     * ListenerHub only, and a reward earned then is not passed on.
     */
    public WinterRewardedVideoAdListener listener;

    public RewardedAdWrapper(AppLovinSdk sdk, String adUnitId) {
        if (WinterMaxApi.debug) {
            Log.i(WinterMaxApi.tag, String.format("%s - %s - %s", logTag, WinterConstants.LOG_LOAD_START, adUnitId));
        }
        this.adUnitId = adUnitId;
        this.rewardedAd = new MaxRewardedAd(adUnitId, sdk);
        // The listener is set before loadAd so the callbacks of this first load reach this object.
        this.rewardedAd.setListener(this);
        this.rewardedAd.loadAd();
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        if (WinterMaxApi.debug) {
            Log.i(WinterMaxApi.tag, String.format("%s - %s - %s", logTag, WinterConstants.LOG_LOADED, ad.getAdUnitId()));
        }
        WinterAdInfo adInfo = WinterMaxApi.createAdInfo(logTag, ad);
        // A successful load resets the backoff.
        this.retryCount = 0;
        ListenerHub.dispatchLoad(adInfo.winterToCell(WinterConstants.CELL_LOADED, adUnitId));
        if (this.listener != null) {
            this.listener.winterOnRewardedVideoAdLoaded(ad.getAdUnitId(), adInfo);
        }
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        if (WinterMaxApi.debug) {
            Log.e(WinterMaxApi.tag, String.format("%s - %s - %s - %d:%s", logTag, WinterConstants.LOG_LOAD_FAILED, adUnitId, error.getCode(), error.getMessage()));
        }
        this.retryCount++;
        // exponential backoff: 2^n seconds, capped at 2^6
        long delay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryCount)));
        // The retry runs later on the main thread and calls loadAd on the same MaxRewardedAd, so a
        // load result that comes in first does not cancel it.
        WinterContext.InstanceHolder.instance.mainHandler.postDelayed(() -> this.rewardedAd.loadAd(), delay);
        WinterAdErrorInfo errorInfo = new WinterAdErrorInfo(adUnitId, error.getCode(), error.getMessage(), "max", logTag);
        // Load failures go through dispatchPrepare, while loads and clicks go through dispatchLoad
        // and displays through dispatchRefresh.
        ListenerHub.dispatchPrepare(errorInfo.winterToCell(WinterConstants.CELL_LOAD_FAILED));
        if (this.listener != null) {
            // The adUnitId parameter hides the field in this method, so the error info above uses
            // the callback's id while the listener gets the wrapper's own id.
            this.listener.winterOnRewardedVideoAdLoadFailed(this.adUnitId, errorInfo);
        }
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        if (WinterMaxApi.debug) {
            Log.i(WinterMaxApi.tag, String.format("%s - %s - %s", logTag, WinterConstants.LOG_DISPLAYED, ad.getAdUnitId()));
        }
        WinterAdInfo adInfo = WinterMaxApi.createAdInfo(logTag, ad);
        AdEventData eventData = adInfo.winterToCell(WinterConstants.CELL_DISPLAY, adUnitId);
        // Platform and format are set on the returned cell after winterToCell, and only the
        // display event carries them.
        eventData.adPlatform = WinterConstants.PLATFORM_MAX;
        eventData.adFormat = ad.getFormat().getDisplayName();
        ListenerHub.dispatchRefresh(eventData);
        if (this.listener != null) {
            this.listener.winterOnRewardedVideoAdPlayStart(ad.getAdUnitId(), adInfo);
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        if (WinterMaxApi.debug) {
            Log.e(WinterMaxApi.tag, String.format("%s - %s - %s - %d:%s", logTag, WinterConstants.LOG_DISPLAY_FAILED, this.adUnitId, error.getCode(), error.getMessage()));
        }
        if (this.listener != null) {
            // Unlike the load failure, the play failure passes a WinterAdInfo built from the ad,
            // so the MaxError code and message go only to the debug log.
            this.listener.winterOnRewardedVideoAdPlayFail(this.adUnitId, WinterMaxApi.createAdInfo(logTag, ad));
        }
        // Reloads at once without backoff and leaves retryCount unchanged.
        this.rewardedAd.loadAd();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        if (WinterMaxApi.debug) {
            Log.i(WinterMaxApi.tag, String.format("%s - %s - %s", logTag, WinterConstants.LOG_CLICK, ad.getAdUnitId()));
        }
        WinterAdInfo adInfo = WinterMaxApi.createAdInfo(logTag, ad);
        // A click is sent through dispatchLoad, the same channel as a successful load, and only
        // the CELL_CLICK name tells them apart.
        ListenerHub.dispatchLoad(adInfo.winterToCell(WinterConstants.CELL_CLICK, adUnitId));
        if (this.listener != null) {
            this.listener.winterOnRewardedVideoAdPlayClicked(this.adUnitId, adInfo);
        }
    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        if (this.listener != null) {
            // The MaxReward argument is not passed on; the listener gets only the ad unit id and
            // the ad's info, and no cell goes to ListenerHub.
            this.listener.winterOnReward(ad.getAdUnitId(), WinterMaxApi.createAdInfo(logTag, ad));
        }
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        if (WinterMaxApi.debug) {
            Log.i(WinterMaxApi.tag, String.format("%s - %s - %s", logTag, WinterConstants.LOG_HIDDEN, ad.getAdUnitId()));
        }
        if (this.listener != null) {
            this.listener.winterOnRewardedVideoAdPlayClosed(ad.getAdUnitId(), WinterMaxApi.createAdInfo(logTag, ad));
        }
        // The next ad is requested once this one closes.
        this.rewardedAd.loadAd();
    }
}
