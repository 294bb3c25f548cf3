/*
 * Wraps one AppLovin MAX interstitial ad unit and forwards each MAX callback two ways: as an
 * AdEventData cell to ListenerHub and, when one is set, to the WinterInterstitialAdListener. The
 * constructor creates the MaxInterstitialAd, registers this object as its listener and starts the
 * first load, so each instance drives its own load cycle. A failed load posts a retry on
 * WinterContext's main handler with a delay that grows with retryCount, and a successful load sets
 * it back to zero. A display failure or a close starts a new load at once, so an ad can be ready
 * for the next show.
 */
package com.core.winter;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.core.winter.bean.WinterAdErrorInfo;
import com.core.winter.bean.WinterAdInfo;
import com.core.winter.impl.WinterInterstitialAdListener;
import com.core.winter.max.WinterMaxApi;
import com.google.android.exoplayer2.util.Log;

import java.util.concurrent.TimeUnit;

/**
 * Wraps one MaxInterstitialAd, as WinterAppOpenAd wraps the app open ad. Loading starts in the
 * constructor, failed loads are retried with backoff and each close loads the next ad.
 */
public class InterstitialAdWrapper implements MaxAdListener {
    /**
     * First part of every debug log line, and the ad type passed to createAdInfo and
     * WinterAdErrorInfo.
     */
    public static final String logTag = "Interstitial";

    /**
     * Count of failed loads in a row since the last success, which sets the length of the next
     * retry delay.
     */
    public int retryCount = 0;
    public String adUnitId;
    public MaxInterstitialAd interstitialAd;
    /**
     * Optional; every callback checks it for null, so events that come before it is set reach
     * ListenerHub only.
     */
    public WinterInterstitialAdListener listener;

    public InterstitialAdWrapper(AppLovinSdk sdk, String adUnitId) {
        if (WinterMaxApi.debug) {
            Log.i(WinterMaxApi.tag, String.format("%s - %s - %s", logTag, WinterConstants.LOG_LOAD_START, adUnitId));
        }
        this.adUnitId = adUnitId;
        this.interstitialAd = new MaxInterstitialAd(adUnitId, sdk);
        // The listener is set before loadAd so the callbacks of this first load reach this object.
        this.interstitialAd.setListener(this);
        this.interstitialAd.loadAd();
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
            this.listener.winterOnInterstitialAdLoaded(ad.getAdUnitId(), adInfo);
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
        // The retry runs later on the main thread and calls loadAd on the same MaxInterstitialAd,
        // so a load result that comes in first does not cancel it.
        WinterContext.InstanceHolder.instance.mainHandler.postDelayed(() -> this.interstitialAd.loadAd(), delay);
        WinterAdErrorInfo errorInfo = new WinterAdErrorInfo(adUnitId, error.getCode(), error.getMessage(), "max", logTag);
        // Load failures go through dispatchPrepare, while loads and clicks go through dispatchLoad
        // and displays through dispatchRefresh.
        ListenerHub.dispatchPrepare(errorInfo.winterToCell(WinterConstants.CELL_LOAD_FAILED));
        if (this.listener != null) {
            // The adUnitId parameter hides the field in this method, so the error info above uses
            // the callback's id while the listener gets the wrapper's own id.
            this.listener.winterOnInterstitialAdLoadFailed(this.adUnitId, errorInfo);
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
            this.listener.winterOnInterstitialAdPlayStart(ad.getAdUnitId(), adInfo);
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        if (WinterMaxApi.debug) {
            Log.e(WinterMaxApi.tag, String.format("%s - %s - %s - %d:%s", logTag, WinterConstants.LOG_DISPLAY_FAILED, this.adUnitId, error.getCode(), error.getMessage()));
        }
        if (this.listener != null) {
            this.listener.winterOnInterstitialAdPlayFail(this.adUnitId,
                    new WinterAdErrorInfo(this.adUnitId, error.getCode(), error.getMessage(), "max", logTag));
        }
        // Reloads at once without backoff and leaves retryCount unchanged.
        this.interstitialAd.loadAd();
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
            this.listener.winterOnInterstitialAdClick(this.adUnitId, adInfo);
        }
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        if (WinterMaxApi.debug) {
            Log.i(WinterMaxApi.tag, String.format("%s - %s - %s", logTag, WinterConstants.LOG_HIDDEN, ad.getAdUnitId()));
        }
        if (this.listener != null) {
            this.listener.winterOnInterstitialAdClose(ad.getAdUnitId(), WinterMaxApi.createAdInfo(logTag, ad));
        }
        // The next ad is requested once this one closes.
        this.interstitialAd.loadAd();
    }
}
