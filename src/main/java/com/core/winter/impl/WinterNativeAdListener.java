package com.core.winter.impl;

import com.core.winter.PlaceholderState;
import com.core.winter.bean.WinterAdInfo;

/**
 * Native ad callbacks, each keyed by the ad unit id. WinterMaxApi.setNativeAdListener stores the
 * implementation in SdkState. Only the play-start callback receives a PlaceholderState. The
 * load-failed callback receives a WinterAdInfo, not a WinterAdErrorInfo.
 */
public interface WinterNativeAdListener {
    /**
     * Callback for native ad.
     *
     * Called when a impression is registered for the ad
     * @param adUnitId  Your unit id.
     * @param winterAdInfo {@link WinterAdInfo}.
     */
    void winterOnNativeAdRevenuePaid(String adUnitId, WinterAdInfo winterAdInfo);

    /**
     * Callback for native ad.
     *
     * Called when the ad has been clicked but not yet fulfilled.
     * @param adUnitId  Your unit id.
     * @param winterAdInfo {@link WinterAdInfo}.
     */
    void winterOnNativeAdClicked(String adUnitId, WinterAdInfo winterAdInfo);

    /**
     * Callback for native ad.
     *
     * Called when the ad has expired and is no longer available for rendering.
     * @param adUnitId  Your unit id.
     * @param winterAdInfo  {@link WinterAdInfo}.
     */
    void winterOnNativeAdExpired(String adUnitId, WinterAdInfo winterAdInfo);

    /**
     * Callback for native ad.
     *
     * Called when the ad load successful.
     * @param adUnitId Your unit id.
     * @param winterAdInfo {@link WinterAdInfo}.
     */
    void winterOnNativeAdLoaded(String adUnitId, WinterAdInfo winterAdInfo);

    /**
     * Callback for native ad.
     *
     * Called when the ad load fail.
     * @param adUnitId Your unit id.
     * @param winterAdInfo {@link WinterAdInfo}.
     */
    void winterOnNativeAdLoadFailed(String adUnitId, WinterAdInfo winterAdInfo);

    /**
     * Called when ad begin to play.
     * @param adUnitId Your unit id.
     * @param winterAdInfo {@link WinterAdInfo}.
     * @param placeholderState {@link PlaceholderState}.
     */
    void winterOnNativeAdPlayStart(String adUnitId, WinterAdInfo winterAdInfo, PlaceholderState placeholderState);
}
