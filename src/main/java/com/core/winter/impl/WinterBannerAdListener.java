package com.core.winter.impl;

import com.core.winter.bean.WinterAdErrorInfo;
import com.core.winter.bean.WinterAdInfo;

/**
 * Must be set before the SDK finishes initializing. It is copied into the banner wrapper only when
 * that wrapper is created.
 */
public interface WinterBannerAdListener {

    /**
     * @param adUnitIdentifier
     * @param winterAdInfo     {@link WinterAdInfo}.
     */
    void winterOnBannerAdClick(String adUnitIdentifier, WinterAdInfo winterAdInfo);


    /**
     * @param winterAdInfo {@link WinterAdInfo}
     */
    void winterOnBannerAdLoaded(String adUnitIdentifier, WinterAdInfo winterAdInfo);

    /**
     * @param winterAdErrorInfo {@link WinterAdErrorInfo}
     */
    void winterOnBannerAdLoadFailed(String adUnitIdentifier, WinterAdErrorInfo winterAdErrorInfo);

    /**
     * @param adUnitIdentifier
     * @param winterAdInfo
     */
    void winterOnBannerAdImpression(String adUnitIdentifier, WinterAdInfo winterAdInfo);
}
