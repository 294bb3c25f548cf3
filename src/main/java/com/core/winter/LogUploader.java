/*
 * Turns ad events into log uploads through WinterAliyunApi.uploadLogEvent, using each event's adId
 * as the event name. Every handler does nothing when the event is null or its adId is null or
 * empty. Load, prepare, error and refresh events build a fresh map of fields, with null or empty
 * fields sent as "". Click, dismiss, reward and impression events forward the event's own
 * stringParams unchanged. Show and close events are ignored.
 */
package com.core.winter;

import android.text.TextUtils;

import com.core.winter.log.WinterAliyunApi;

import java.util.HashMap;

public class LogUploader implements WinterListener {
    public LogUploader() {

    }

    @Override
    public void onLoad(AdEventData adEventData) {
        // Sends only mediation type, unit id and ad type. Each is normalized so the map never
        // holds null values.
        if (adEventData != null && !TextUtils.isEmpty(adEventData.adId)) {
            final String mediationType = TextUtils.isEmpty(adEventData.mediationType) ? "" : adEventData.mediationType;
            final String adUnitId = TextUtils.isEmpty(adEventData.adUnitId) ? "" : adEventData.adUnitId;
            final String adType = TextUtils.isEmpty(adEventData.adType) ? "" : adEventData.adType;
            // The double-brace form builds an anonymous HashMap subclass whose initializer does
            // the puts. This is why the captured values are final locals. The anonymous instance
            // also keeps a reference to this LogUploader.
            WinterAliyunApi.uploadLogEvent(adEventData.adId, new HashMap<String, String>() {
                {
                    put(Strings.LOG_KEY_MEDIATION_TYPE, mediationType);
                    put(Strings.LOG_KEY_AD_UNIT_ID, adUnitId);
                    put(Strings.LOG_KEY_AD_TYPE, adType);
                }
            });
        }
    }

    @Override
    public void onClick(AdEventData adEventData) {
        if (adEventData != null && !TextUtils.isEmpty(adEventData.adId)) {
            // stringParams is passed as is, unlike onImpression, which skips the upload when it is
            // null.
            WinterAliyunApi.uploadLogEvent(adEventData.adId, adEventData.stringParams);
        }
    }

    @Override
    public void onShow(AdEventData adEventData) {

    }

    @Override
    public void onClose(AdEventData adEventData) {

    }

    @Override
    public void onPrepare(AdEventData adEventData) {
        if (adEventData != null && !TextUtils.isEmpty(adEventData.adId)) {
            final String mediationType = TextUtils.isEmpty(adEventData.mediationType) ? "" : adEventData.mediationType;
            final String adUnitId = TextUtils.isEmpty(adEventData.adUnitId) ? "" : adEventData.adUnitId;
            final String adType = TextUtils.isEmpty(adEventData.adType) ? "" : adEventData.adType;
            // Failure events add error code and message to the three basic fields, each defaulting
            // to "".
            final String errorCode = TextUtils.isEmpty(adEventData.errorCode) ? "" : adEventData.errorCode;
            final String errorMessage = TextUtils.isEmpty(adEventData.errorMessage) ? "" : adEventData.errorMessage;
            WinterAliyunApi.uploadLogEvent(adEventData.adId, new HashMap<String, String>() {
                {
                    put(Strings.LOG_KEY_MEDIATION_TYPE, mediationType);
                    put(Strings.LOG_KEY_AD_UNIT_ID, adUnitId);
                    put(Strings.LOG_KEY_AD_TYPE, adType);
                    put(Strings.LOG_KEY_ERROR_CODE, errorCode);
                    put(Strings.LOG_KEY_ERROR_MESSAGE, errorMessage);
                }
            });
        }
    }

    @Override
    public void onDismiss(AdEventData adEventData) {
        if (adEventData != null && !TextUtils.isEmpty(adEventData.adId)) {
            WinterAliyunApi.uploadLogEvent(adEventData.adId, adEventData.stringParams);
        }
    }

    @Override
    public void onImpression(AdEventData adEventData) {
        // The only forwarding handler that also requires stringParams to be non-null before
        // uploading.
        if (adEventData != null && !TextUtils.isEmpty(adEventData.adId) && adEventData.stringParams != null) {
            WinterAliyunApi.uploadLogEvent(adEventData.adId, adEventData.stringParams);
        }
    }

    @Override
    public void onError(AdEventData adEventData) {
        if (adEventData != null && !TextUtils.isEmpty(adEventData.adId)) {
            final String mediationType = TextUtils.isEmpty(adEventData.mediationType) ? "" : adEventData.mediationType;
            final String adUnitId = TextUtils.isEmpty(adEventData.adUnitId) ? "" : adEventData.adUnitId;
            final String adType = TextUtils.isEmpty(adEventData.adType) ? "" : adEventData.adType;
            // Error and refresh events carry the same six fields: the three basic ones plus ad
            // source, unit name and placement id.
            final String adSource = TextUtils.isEmpty(adEventData.adSource) ? "" : adEventData.adSource;
            final String adUnitName = TextUtils.isEmpty(adEventData.adUnitName) ? "" : adEventData.adUnitName;
            final String placementId = TextUtils.isEmpty(adEventData.placementId) ? "" : adEventData.placementId;
            WinterAliyunApi.uploadLogEvent(adEventData.adId, new HashMap<String, String>() {
                {
                    put(Strings.LOG_KEY_MEDIATION_TYPE, mediationType);
                    put(Strings.LOG_KEY_AD_UNIT_ID, adUnitId);
                    put(Strings.LOG_KEY_AD_TYPE, adType);
                    put(Strings.LOG_KEY_PLACEMENT_ID, placementId);
                    put(Strings.LOG_KEY_AD_SOURCE, adSource);
                    put(Strings.LOG_KEY_AD_UNIT_NAME, adUnitName);
                }
            });
        }
    }

    @Override
    public void onReward(AdEventData adEventData) {
        if (adEventData != null && !TextUtils.isEmpty(adEventData.adId)) {
            WinterAliyunApi.uploadLogEvent(adEventData.adId, adEventData.stringParams);
        }
    }

    @Override
    public void onRefresh(AdEventData adEventData) {
        if (adEventData != null && !TextUtils.isEmpty(adEventData.adId)) {
            final String mediationType = TextUtils.isEmpty(adEventData.mediationType) ? "" : adEventData.mediationType;
            final String adType = TextUtils.isEmpty(adEventData.adType) ? "" : adEventData.adType;
            final String adUnitId = TextUtils.isEmpty(adEventData.adUnitId) ? "" : adEventData.adUnitId;
            final String adSource = TextUtils.isEmpty(adEventData.adSource) ? "" : adEventData.adSource;
            final String adUnitName = TextUtils.isEmpty(adEventData.adUnitName) ? "" : adEventData.adUnitName;
            final String placementId = TextUtils.isEmpty(adEventData.placementId) ? "" : adEventData.placementId;

            WinterAliyunApi.uploadLogEvent(adEventData.adId, new HashMap<String, String>() {
                {
                    put(Strings.LOG_KEY_MEDIATION_TYPE, mediationType);
                    put(Strings.LOG_KEY_AD_UNIT_ID, adUnitId);
                    put(Strings.LOG_KEY_AD_TYPE, adType);
                    put(Strings.LOG_KEY_PLACEMENT_ID, placementId);
                    put(Strings.LOG_KEY_AD_SOURCE, adSource);
                    put(Strings.LOG_KEY_AD_UNIT_NAME, adUnitName);
                }
            });
        }
    }
}
