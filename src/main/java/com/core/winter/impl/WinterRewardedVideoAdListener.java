package com.core.winter.impl;

import com.core.winter.bean.WinterAdErrorInfo;
import com.core.winter.bean.WinterAdInfo;

/**
 * Must be registered before the SDK finishes initializing. It is copied into the RewardedAdWrapper
 * only at creation time. The play-fail callback receives WinterAdInfo, not error info.
 * winterOnReward is a separate callback from the close callback.
 */
public interface WinterRewardedVideoAdListener {

    /**
     * Rewarded video ads.Callback for ends loading the ad source successfully.
     *
     * @param adUnitIdentifier
     * @param winterAdInfo     {@link WinterAdInfo}.
     */
    void winterOnRewardedVideoAdLoaded(String adUnitIdentifier, WinterAdInfo winterAdInfo);

    /**
     * @param adUnitIdentifier
     * @param winterAdErrorInfo {@link WinterAdErrorInfo}.
     */
    void winterOnRewardedVideoAdLoadFailed(String adUnitIdentifier, WinterAdErrorInfo winterAdErrorInfo);

    /**
     * Rewarded video ads.Callback for when the ad begins to play successfully.
     *
     * @param adUnitIdentifier
     * @param winterAdInfo     {@link WinterAdInfo}.
     */
    void winterOnRewardedVideoAdPlayStart(String adUnitIdentifier, WinterAdInfo winterAdInfo);

    /**
     * Rewarded video ads.Callback for when the ad begins to play failed.
     *
     * @param adUnitIdentifier
     * @param winterAdInfo     {@link WinterAdInfo}.
     */
    void winterOnRewardedVideoAdPlayFail(String adUnitIdentifier, WinterAdInfo winterAdInfo);

    /**
     * Rewarded video ads.Callback for ad is clicked.
     *
     * @param adUnitIdentifier
     * @param winterAdInfo     {@link WinterAdInfo}.
     */
    void winterOnRewardedVideoAdPlayClicked(String adUnitIdentifier, WinterAdInfo winterAdInfo);

    /**
     * Rewarded video ads.Callback for ad is closed.
     *
     * @param adUnitIdentifier
     * @param winterAdInfo     {@link WinterAdInfo}.
     */
    void winterOnRewardedVideoAdPlayClosed(String adUnitIdentifier, WinterAdInfo winterAdInfo);


    /**
     * @param adUnitIdentifier
     * @param winterAdInfo     {@link WinterAdInfo}.
     */
    void winterOnReward(String adUnitIdentifier, WinterAdInfo winterAdInfo);

}
