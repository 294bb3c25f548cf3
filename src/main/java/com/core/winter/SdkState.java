package com.core.winter;

import com.applovin.sdk.AppLovinSdk;
import com.core.winter.impl.WinterNativeAdListener;
import com.core.winter.impl.WinterAdvCompletedListener;
import com.core.winter.impl.WinterAppOpenAdListener;
import com.core.winter.impl.WinterBannerAdListener;
import com.core.winter.impl.WinterInterstitialAdListener;
import com.core.winter.impl.WinterRewardedVideoAdListener;

/**
 * Holds the AppLovin SDK, the listeners and the ad wrappers in one shared instance. Every field
 * starts null, and nativeAdListener has no initializer either.
 */
public class SdkState {

    public AppLovinSdk sdk = null;
    public WinterNativeAdListener nativeAdListener;
    public WinterAdvCompletedListener completedListener = null;
    public WinterAppOpenAdListener appOpenListener = null;
    public WinterRewardedVideoAdListener rewardedListener = null;
    public WinterInterstitialAdListener interstitialListener = null;
    public WinterBannerAdListener bannerListener = null;
    public WinterAppOpenAd appOpenAd = null;
    public RewardedAdWrapper rewardedWrapper = null;
    public InterstitialAdWrapper interstitialWrapper = null;
    public AdCache bannerWrapper = null;

    public static class Holder {
        public static final SdkState instance = new SdkState();
    }
}
