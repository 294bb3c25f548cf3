/*
 * Carries one ad event's fields to listeners. It is filled either from a successful ad's info or
 * from an error record. Fields a constructor does not set stay null or 0.
 */
package com.core.winter;

import com.core.winter.bean.WinterAdErrorInfo;
import com.core.winter.bean.WinterAdInfo;

import java.util.Map;

public class AdEventData {
    public String adPlatform;
    public String adSource;
    public String adFormat;
    public String adUnitName;
    public double value;
    public String currency;
    public String adUnitId;
    public String placementId;
    public String adId;
    public String itemName;
    public double revenue;
    public String errorCode;
    public String errorMessage;
    public String mediationType;
    public String adType;
    public String eventId;
    public Map<String, String> stringParams;
    public Map<String, Object> extras;

    public AdEventData() {

    }

    /**
     * Copies revenue, network, placement and mediation details from adInfo, which must not be
     * null. adUnitName takes adsourceId, and adUnitId comes from the separate argument.
     */
    public AdEventData(String adId, WinterAdInfo adInfo, String adUnitId) {
        this.adId = adId;
        this.revenue = adInfo.revenue;
        this.adSource = adInfo.network;
        this.placementId = adInfo.placementId;
        this.adUnitName = adInfo.adsourceId;
        this.mediationType = adInfo.mediationType;
        this.adType = adInfo.adType;
        this.adUnitId = adUnitId;
    }

    /**
     * The numeric error code is stored as text, so code 3 becomes "3"; revenue and adSource stay
     * unset.
     */
    public AdEventData(String adId, WinterAdErrorInfo adErrorInfo) {
        this.adId = adId;
        this.adUnitId = adErrorInfo.adUnitId;
        this.errorCode = String.valueOf(adErrorInfo.code);
        this.errorMessage = adErrorInfo.message;
        this.mediationType = adErrorInfo.mediationType;
        this.adType = adErrorInfo.adType;
    }
}
