package com.core.winter.impl;

import com.core.winter.bean.WinterAdErrorInfo;
import com.core.winter.bean.WinterAdInfo;

/**
 * Reaches the app open wrapper whether it is set before or after init. onSdkInitialized copies it
 * in, and setAppOpenAdListener also updates an existing wrapper. The timeout callback carries no
 * ad info.
 */
public interface WinterAppOpenAdListener {

    /**
     * Invoked when an app open ad has loaded.
     *
     * @param adUnitId
     * @param winterAdInfo
     */
    void winterOnAppOpenAdLoaded(String adUnitId, WinterAdInfo winterAdInfo);

    /**
     * Invoked when an app open ad has failed to load.
     *
     * @param adUnitId
     * @param winterAdErrorInfo
     */
    void winterOnAppOpenAdLoadFailed(String adUnitId, WinterAdErrorInfo winterAdErrorInfo);

    /**
     * Invoked when an app open ad has displayed an ad.
     *
     * @param adUnitId
     * @param winterAdInfo
     */
    void winterOnAppOpenAdPlayStart(String adUnitId, WinterAdInfo winterAdInfo);

    /**
     * Invoked when an app open ad has waiting for
     * loading timeout
     *
     * @param adUnitId
     */
    void winterOnAppOpenAdTimeout(String adUnitId);

    /**
     * Invoked when an app open ad has closed.
     *
     * @param adUnitId
     * @param winterAdInfo
     */
    void winterOnAppOpenAdClose(String adUnitId, WinterAdInfo winterAdInfo);

    /**
     * Invoked when an app open ad has clicked.
     *
     * @param adUnitId
     * @param winterAdInfo
     */
    void winterOnAppOpenAdClick(String adUnitId, WinterAdInfo winterAdInfo);
}
