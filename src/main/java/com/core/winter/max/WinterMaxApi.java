/*
 * Bridges the game layer to the AppLovin MAX SDK and keeps all ad state in the SdkState singleton.
 * doInit obtains and initializes the SDK, and its completion handler onSdkInitialized builds a
 * wrapper for each configured placement id, attaching any listener already stored. It then
 * notifies the completed listener and runs the init callback. Setters store listeners and banner
 * settings in SdkState. The show, has, hide and remove methods act on the wrappers; they do
 * nothing, or return false, while a wrapper is null, which includes any call before init
 * completes.
 */
package com.core.winter.max;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.impl.sdk.utils.StringUtils;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.core.winter.ActivityHolder;
import com.core.winter.AdCache;
import com.core.winter.InterstitialAdWrapper;
import com.core.winter.RewardedAdWrapper;
import com.core.winter.SdkState;
import com.core.winter.WinterAppOpenAd;
import com.core.winter.WinterConstants;
import com.core.winter.WinterContext;
import com.core.winter.bean.WinterAdInfo;
import com.core.winter.impl.WinterNativeAdListener;
import com.core.winter.impl.WinterAdvCompletedListener;
import com.core.winter.impl.WinterAppOpenAdListener;
import com.core.winter.impl.WinterBannerAdListener;
import com.core.winter.impl.WinterInterstitialAdListener;
import com.core.winter.impl.WinterRewardedVideoAdListener;

import java.util.ArrayList;
import java.util.HashMap;

public class WinterMaxApi {

    public static final String tag = String.format("%s[%s]", WinterConstants.LOG_PREFIX,
            WinterConstants.MAX_NAME);

    /**
     * @hide
     */
    public static boolean debug = false;

    /**
     * @hide
     */
    public static void onSdkInitialized(Runnable success,
                                        final AppLovinSdkConfiguration sdkConfiguration) {
        WinterContext singleton = WinterContext.Holder.instance;
        // With config.debug set, the mediation debugger opens once init completes.
        if (singleton.config.debug) {
            SdkState.Holder.instance.sdk.showMediationDebugger();
        }
        if (WinterMaxApi.debug) {
            Log.i(tag, String.format("%s - %b",
                    WinterConstants.CONSENT_LABEL,
                    SdkState.Holder.instance.sdk.getConfiguration().
                            getConsentFlowUserGeography()
                            == AppLovinSdkConfiguration.ConsentFlowUserGeography.GDPR));
        }
        // A format gets a wrapper only when its placement id is non-empty. A listener set before
        // init is handed over here, because the rewarded, interstitial and banner setters only
        // store it in SdkState.
        if (!TextUtils.isEmpty(singleton.config.topOnAppOpenPlacementId)) {
            SdkState holder = SdkState.Holder.instance;
            WinterAppOpenAd adWrapper = holder.appOpenAd = new WinterAppOpenAd(
                    holder.sdk, singleton.config.topOnAppOpenPlacementId);
            if (holder.appOpenListener != null) {
                adWrapper.listener = holder.appOpenListener;
            }
        }
        if (!TextUtils.isEmpty(singleton.config.topOnRewardPlacementId)) {
            SdkState holder = SdkState.Holder.instance;
            RewardedAdWrapper adWrapper = holder.rewardedWrapper = new RewardedAdWrapper(
                    holder.sdk, singleton.config.topOnRewardPlacementId);
            if (holder.rewardedListener != null) {
                new ArrayList<>();
                new ArrayList<>();
                new HashMap<>();
                adWrapper.listener = holder.rewardedListener;
            }
        }
        if (!TextUtils.isEmpty(singleton.config.topOnInterstitialPlacementId)) {
            SdkState holder = SdkState.Holder.instance;
            InterstitialAdWrapper cacheWrapper = holder.interstitialWrapper = new InterstitialAdWrapper(
                    holder.sdk, singleton.config.topOnInterstitialPlacementId);
            if (holder.interstitialListener != null) {
                new ArrayList<>();
                cacheWrapper.listener = holder.interstitialListener;
            }
        }
        if (!TextUtils.isEmpty(singleton.config.topOnBannerPlacementId)) {
            SdkState holder = SdkState.Holder.instance;
            AdCache bannerWrapper = holder.bannerWrapper = new AdCache(
                    holder.sdk, singleton.config.topOnBannerPlacementId);
            if (holder.bannerListener != null) {
                bannerWrapper.listener = holder.bannerListener;
            }
        }
        if (TextUtils.isEmpty(singleton.config.topOnNativeSmallPlacementId)
                && TextUtils.isEmpty(singleton.config.topOnNativeMediumPlacementId)) {
            TextUtils.isEmpty(singleton.config.topOnNativeManualPlacementId);
        }
        // The completed listener is notified before the init callback runs.
        WinterAdvCompletedListener completedListener = SdkState.Holder.instance.completedListener;
        if (completedListener != null) {
            completedListener.winterOnCompleted();
        }
        // The callback runs on the calling thread, unless that is the main thread, in which case
        // it is posted to workerHandler instead.
        if (ActivityHolder.isMainThread()) {
            singleton.workerHandler.post(success);
        } else {
            success.run();
        }
    }

    /**
     * @hide
     */
    public static void doInit(Context context, Runnable callback) {
        if (WinterMaxApi.debug) {
            Log.i(tag,
                    String.format("%s - %s - %s - %s",
                            WinterConstants.MAX_NAME,
                            WinterConstants.ACTION_INIT,
                            Thread.currentThread().getName(),
                            WinterContext.Holder.instance.config.topOnKey));
        }
        // Verbose SDK logging follows config.debug.
        AppLovinSdkSettings settings = new AppLovinSdkSettings(context);
        WinterContext singleton = WinterContext.Holder.instance;
        settings.setVerboseLogging(singleton.config.debug);
        // A usable topOnKey selects the keyed SDK instance; otherwise the settings-only
        // getInstance is used.
        if (StringUtils.isValidString(singleton.config.topOnKey)) {
            SdkState.Holder.instance.sdk = AppLovinSdk.getInstance(
                    singleton.config.topOnKey, settings, context);
        } else {
            SdkState.Holder.instance.sdk = AppLovinSdk.getInstance(settings, context);
        }
        SdkState holder = SdkState.Holder.instance;
        // The mediation provider is set before initializeSdk. The doInit callback is not run here:
        // it is passed to onSdkInitialized, which runs it once the SDK reports completion.
        holder.sdk.setMediationProvider("max");
        holder.sdk.initializeSdk(sdkConfiguration ->
                onSdkInitialized(callback, sdkConfiguration));
    }

    /**
     * @hide
     */
    public static void doResumed() {
        SdkState holder = SdkState.Holder.instance;
        WinterAppOpenAd appOpenAd = holder.appOpenAd;
        if (appOpenAd != null) {
            if (debug) {
                com.google.android.exoplayer2.util.Log.i(tag,
                        String.format("%s - %s - %s - %b:%f",
                                WinterAppOpenAd.logTag,
                                WinterConstants.ACTION_RESUMED,
                                appOpenAd.adUnitId,
                                appOpenAd.reloadEnabled,
                                appOpenAd.timeoutScale));
            }
            // On resume, the app open ad is shown only when auto-show was enabled through
            // setAutoShowForMoveToForeground, using the stored timeoutScale.
            if (appOpenAd.reloadEnabled) {
                appOpenAd.showWithTimeout(appOpenAd.timeoutScale);
            }
        }
    }

    /**
     * @hide
     */
    public static void hideBanner() {
        SdkState holder = SdkState.Holder.instance;
        // Hiding sets the view to GONE but keeps both the view and its wrapper.
        if (holder.bannerWrapper != null &&
                holder.bannerWrapper.adView != null) {
            holder.bannerWrapper.adView.setVisibility(View.GONE);
        }
    }

    /**
     * @hide
     */
    public static void removeBanner() {
        SdkState holder = SdkState.Holder.instance;
        if (holder.bannerWrapper != null &&
                holder.bannerWrapper.adView != null) {
            // Only an attached view is detached, destroyed and cleared; a view with no parent is
            // left as is.
            if (holder.bannerWrapper.adView.getParent() != null) {
                ((ViewGroup) holder.bannerWrapper.adView.
                        getParent()).removeView(holder.bannerWrapper.adView);
                holder.bannerWrapper.adView.destroy();
                // Once adView is null, later hide and remove calls do nothing until adView is
                // assigned again.
                holder.bannerWrapper.adView = null;
            }
        }
    }

    /**
     * @hide
     */
    public static void setAdvCompletedListener(WinterAdvCompletedListener listener) {
        // Read only when onSdkInitialized finishes, so it must be set before init completes to be
        // notified.
        SdkState holder = SdkState.Holder.instance;
        holder.completedListener = listener;
    }

    /**
     * @hide
     */
    public static void setAppOpenAdListener(WinterAppOpenAdListener listener) {
        SdkState holder = SdkState.Holder.instance;
        holder.appOpenListener = listener;
        // Unlike the other listener setters, this one also updates an existing app open wrapper,
        // so it works before or after init.
        if (holder.appOpenAd != null) {
            holder.appOpenAd.listener = listener;
        }
    }

    /**
     * @hide
     */
    public static void setAutoShowForMoveToForeground(boolean enabled, float timeoutScale) {
        SdkState holder = SdkState.Holder.instance;
        // Ignored when no app open wrapper exists, so calls made before init completes, or without
        // an app open placement, are lost.
        if (holder.appOpenAd != null) {
            holder.appOpenAd.reloadEnabled = enabled;
            holder.appOpenAd.timeoutScale = timeoutScale;
        }
    }

    /**
     * @hide
     */
    public static void setBannerAdListener(WinterBannerAdListener listener) {
        SdkState holder = SdkState.Holder.instance;
        // Only stored. An existing banner wrapper keeps the listener it was given at init.
        holder.bannerListener = listener;
    }

    /**
     * @hide
     */
    public static void setBannerBackGroundColor(int color) {
        SdkState holder = SdkState.Holder.instance;
        // Ignored when no banner wrapper exists. A banner view already built takes the colour on
        // the main thread.
        if (holder.bannerWrapper != null) {
            holder.bannerWrapper.backgroundColor = color;
            MaxAdView adView = holder.bannerWrapper.adView;
            if (adView != null) WinterContext.Holder.instance.mainHandler.post(() -> adView.setBackgroundColor(color));
        }
    }

    /**
     * @hide
     */
    public static void setInterstitialAdListener(WinterInterstitialAdListener listener) {
        SdkState holder = SdkState.Holder.instance;
        // Only stored. An existing interstitial wrapper keeps the listener it was given at init.
        holder.interstitialListener = listener;
    }

    /**
     * @hide
     */
    public static void setNativeAdListener(WinterNativeAdListener nativeAdListener) {
        SdkState holder = SdkState.Holder.instance;
        // Only stored in SdkState; onSdkInitialized passes it to no wrapper.
        holder.nativeAdListener = nativeAdListener;
    }

    /**
     * @hide
     */
    public static void setRewardedVideoAdListener(WinterRewardedVideoAdListener listener) {
        SdkState holder = SdkState.Holder.instance;
        // Only stored. An existing rewarded wrapper keeps the listener it was given at init.
        holder.rewardedListener = listener;
    }

    /**
     * @hide
     */
    public static void showAppOpenWithTimeout(float timeoutScale) {
        SdkState holder = SdkState.Holder.instance;
        // Nothing happens without an app open wrapper.
        if (holder.appOpenAd != null) {
            holder.appOpenAd.showWithTimeout(timeoutScale);
        }
    }

    /**
     * @hide
     */
    public static void showBanner(int position) {
        SdkState holder = SdkState.Holder.instance;
        if (holder.bannerWrapper != null) {
            // The position is stored and the bounds are derived from it before the banner is made
            // visible, so the visible banner uses the new position.
            holder.bannerWrapper.position = position;
            holder.bannerWrapper.computeBounds(position);
            holder.bannerWrapper.setBannerVisible(true);
        }
    }

    /**
     * @hide
     */
    public static void showBannerWithRect(Rect bounds) {
        SdkState holder = SdkState.Holder.instance;
        if (holder.bannerWrapper != null) {
            // Explicit bounds replace the computed ones; the stored position is left as it was.
            holder.bannerWrapper.bounds = bounds;
            holder.bannerWrapper.setBannerVisible(true);
        }
    }

    /**
     * @hide
     */
    public static void showInterstitialAd() {
        SdkState holder = SdkState.Holder.instance;
        if (holder.interstitialWrapper != null) {
            new HashMap<>();
            new HashMap<>();
            // showAd is called only when the ad is ready, so an unready ad is skipped silently.
            // hasInterstitialAd tells beforehand whether showing will happen.
            if (holder.interstitialWrapper.interstitialAd.isReady()) {
                holder.interstitialWrapper.interstitialAd.showAd();
            }
        }
    }

    /**
     * @hide
     */
    public static void showRewardedViewAd() {
        SdkState holder = SdkState.Holder.instance;
        if (holder.rewardedWrapper != null) {
            new ArrayList<>();
            ArrayList<Float> values = new ArrayList<>();
            HashMap<String, Integer> map = new HashMap<>();
            map.put("libcodec", 975);
            map.put("printer", 595);
            map.put("deref", 28);
            for (int index = 0; index < values.size(); index++) {
                map.put("yuvpackedVariancexhPrimer", values.get(index).intValue());
                if (map.size() > 0) {
                    break;
                }
            }
            map.put("strokeProducts", (int) 0.0F);
            map.size();
            ArrayList<String> keys = new ArrayList<>(map.keySet());
            if (keys.size() > 0) {
                map.get(keys.get(0));
            }
            new HashMap<>();
            new ArrayList<>();
            // Shown only when ready, otherwise skipped silently. hasRewardedViewAd tells
            // beforehand whether showing will happen.
            if (holder.rewardedWrapper.rewardedAd.isReady()) {
                holder.rewardedWrapper.rewardedAd.showAd();
            }
        }
    }

    /**
     * @hide
     */
    public static boolean hasInterstitialAd() {
        SdkState holder = SdkState.Holder.instance;
        if (holder.interstitialWrapper != null) {
            new HashMap<>();
            // Ready state of the interstitial, or false when no wrapper exists.
            return holder.interstitialWrapper.interstitialAd.isReady();
        } else {
            return false;
        }
    }

    /**
     * @hide
     */
    public static boolean hasRewardedViewAd() {
        SdkState holder = SdkState.Holder.instance;
        if (holder.rewardedWrapper != null) {
            new HashMap<>();
            new ArrayList<>();
            // Ready state of the rewarded ad, or false when no wrapper exists.
            return holder.rewardedWrapper.rewardedAd.isReady();
        } else {
            return false;
        }
    }

    /**
     * @hide
     */
    public static WinterAdInfo createAdInfo(String adType, MaxAd ad) {
        // A null placement becomes an empty string; other values pass through unchanged. Example:
        // revenue 0.002, network "NetA", null placement and unit "u1" give WinterAdInfo(0.002,
        // "NetA", "", "u1", "max", adType).
        String placementName = ad.getPlacement();
        return new WinterAdInfo(
                ad.getRevenue(),
                ad.getNetworkName(),
                placementName != null ? placementName : "",
                ad.getAdUnitId(),
                "max",
                adType);
    }
}
