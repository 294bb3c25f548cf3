/*
 * Forwards ad events that carry a non-empty eventId to Adjust as tracked events, using the eventId
 * as the event token, and ignores every other callback.
 */
package com.core.winter;

import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import java.util.Map;

/**
 * Sends events to Adjust: onImpression with partner parameters, onShow and onClose with the token
 * alone.
 */
public class AdjustTracker implements WinterListener {

    @Override
    public void onPrepare(final AdEventData info) { }

    @Override
    public void onError(AdEventData info) { }

    @Override
    public void onImpression(AdEventData info) {

        // A null event or an empty token is dropped before any AdjustEvent is built, because the
        // event is created from eventId.
        if (info == null || TextUtils.isEmpty(info.eventId)) {
            return;
        }

        AdjustEvent adjustEvent = new AdjustEvent(info.eventId);

        Map<String, Object> extras = info.extras;

        if (extras != null) {
            for (Map.Entry<String, Object> entry : extras.entrySet()) {
                // Each extras value is flattened with String.valueOf, so a null value is sent as
                // the text "null" and a number keeps Java's default formatting.
                adjustEvent.addPartnerParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }

        Adjust.trackEvent(adjustEvent);
    }

    @Override
    public void onRefresh(AdEventData info) {

    }

    @Override
    public void onLoad(AdEventData info) {

    }

    @Override
    public void onShow(AdEventData info) {

        // Same guard as onImpression, but no partner parameters are attached here, even when
        // extras is set.
        if (info == null || TextUtils.isEmpty(info.eventId)) {
            return;
        }

        AdjustEvent adjustEvent = new AdjustEvent(info.eventId);

        Adjust.trackEvent(adjustEvent);
    }

    @Override
    public void onClick(AdEventData info) {

    }

    @Override
    public void onReward(AdEventData info) {

    }

    @Override
    public void onClose(AdEventData info) {

        // The purchase token that PaymentCallbackAdapter sets in eventId is sent as onShow sends one.
        if (info != null && !TextUtils.isEmpty(info.eventId)) {
            Adjust.trackEvent(new AdjustEvent(info.eventId));
        }
    }

    @Override
    public void onDismiss(AdEventData info) {

    }
}
