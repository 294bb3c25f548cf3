package com.core.winter.impl;

import com.core.winter.bean.WinterAdErrorInfo;
import com.core.winter.bean.WinterAdInfo;

/**
 * Must be registered before the SDK finishes initializing. onSdkInitialized copies it into the
 * InterstitialAdWrapper only when it creates that wrapper, and setInterstitialAdListener does not
 * update a wrapper that already exists. The load and play failure callbacks receive
 * WinterAdErrorInfo, and the other callbacks receive WinterAdInfo.
 */
public interface WinterInterstitialAdListener {

    /**
     * Interstitial Ads.Callback for ends loading the ad source successfully.
     *
     * @param adUnitIdentifier
     * @param winterAdInfo     {@link WinterAdInfo}.
     */
    void winterOnInterstitialAdLoaded(String adUnitIdentifier, WinterAdInfo winterAdInfo);

    /**
     * Interstitial Ads.Callback for ends if loading the ad source  fails.
     *
     * @param adUnitIdentifier
     * @param winterAdErrorInfo {@link WinterAdErrorInfo}.
     */
    void winterOnInterstitialAdLoadFailed(String adUnitIdentifier, WinterAdErrorInfo winterAdErrorInfo);

    /**
     * Interstitial Ads.Callback for when the ad begins to play successfully.
     *
     * @param adUnitIdentifier
     * @param winterAdInfo     {@link WinterAdInfo}.
     */
    void winterOnInterstitialAdPlayStart(String adUnitIdentifier, WinterAdInfo winterAdInfo);

    /**
     * Interstitial Ads.Callback for when the ad begins to play failed.
     *
     * @param adUnitIdentifier
     * @param winterAdErrorInfo  {@link WinterAdErrorInfo}.
     */
    void winterOnInterstitialAdPlayFail(String adUnitIdentifier, WinterAdErrorInfo winterAdErrorInfo);

    /**
     * Interstitial Ads.Callback for ad is clicked.
     *
     * @param adUnitIdentifier
     * @param winterAdInfo     {@link WinterAdInfo}.
     */
    void winterOnInterstitialAdClick(String adUnitIdentifier, WinterAdInfo winterAdInfo);

    /**
     * Interstitial Ads.Callback for ad is closed.
     *
     * @param adUnitIdentifier
     * @param winterAdInfo     {@link WinterAdInfo}.
     */
    void winterOnInterstitialAdClose(String adUnitIdentifier, WinterAdInfo winterAdInfo);
}
