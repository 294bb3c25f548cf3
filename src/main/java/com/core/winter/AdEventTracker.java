package com.core.winter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.core.winter.firebase.WinterFirebaseApi;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Forwards ad lifecycle events to Firebase Analytics. Each reporting method returns without
 * logging while the shared analytics instance is unset. onLoad, onError, onPrepare, onImpression,
 * onReward, onShow and onDismiss do nothing.
 */
public class AdEventTracker implements WinterListener {

    @Override
    public void onClick(AdEventData eventData) {
        FirebaseAnalytics analytics = AnalyticsHolder.Holder.instance.analytics;
        if (analytics == null) return;

        Bundle bundle = new Bundle();

        // sign_up is sent with an empty bundle.
        analytics.logEvent("sign_up", bundle);
    }

    @Override
    public void onLoad(AdEventData eventData) {

    }

    @Override
    public void onError(AdEventData eventData) {

    }

    @Override
    public void onRefresh(AdEventData eventData) {
        FirebaseAnalytics analytics = AnalyticsHolder.Holder.instance.analytics;
        if (analytics == null) return;

        Bundle bundle = new Bundle();
        // ad_impression carries the network fields and the event's revenue as value. Fields never
        // set go in as null strings and 0.0.
        bundle.putString("ad_platform", eventData.adPlatform);
        bundle.putString("ad_source", eventData.adSource);
        bundle.putString("ad_format", eventData.adFormat);
        bundle.putString("ad_unit_name", eventData.adUnitName);
        bundle.putDouble("value", eventData.revenue);
        bundle.putString("currency", Strings.CURRENCY);

        analytics.logEvent("ad_impression", bundle);

        if (AnalyticsHolder.Holder.instance.analytics == null) return;
        SharedPreferences prefs = AnalyticsHolder.Holder.instance.prefs;
        // The running total is kept in preferences as a float and reads as 0 when the key is
        // absent.
        double totalRevenue = prefs.getFloat(Strings.TOTAL_REVENUE_KEY, 0);
        totalRevenue = (float) (totalRevenue + eventData.revenue);
        // once the stored total reaches the threshold it is reported and reset
        if (totalRevenue >= 0.01) {
            Bundle paying = new Bundle();
            paying.putDouble("value", totalRevenue);
            paying.putString("currency", Strings.CURRENCY);

            if (WinterFirebaseApi.debug) {
                Log.i(WinterFirebaseApi.tag, String.format("%s - %s - %f", Strings.AD_REVENUE_EVENT, Strings.AD_UNIT_LABEL, totalRevenue));
            }
            // The stored total is logged as value before it is cleared below.
            analytics.logEvent(Strings.AD_REVENUE_EVENT, paying);

            totalRevenue = 0;
        }
        if (WinterFirebaseApi.debug) {
            Log.i(WinterFirebaseApi.tag, String.format("%s - %s - %f", Strings.AD_REVENUE_EVENT, Strings.TOTAL_LABEL, totalRevenue));
        }

        // This write happens on every call. A total below the threshold (0.004 after one 0.004
        // display) is saved as the new total. A total of 0.012 is logged and 0 is saved. Float
        // storage keeps about seven significant digits.
        prefs.edit().putFloat(Strings.TOTAL_REVENUE_KEY, (float) totalRevenue).apply();
    }

    @Override
    public void onClose(AdEventData eventData) {
        // purchase takes value and currency from the event itself, not from the stored total.
        FirebaseAnalytics analytics = AnalyticsHolder.Holder.instance.analytics;
        if (analytics == null) return;
        Bundle bundle = new Bundle();
        bundle.putString("currency", eventData.currency);
        bundle.putDouble("value", eventData.value);
        Bundle item = new Bundle();

        // The items array holds one bundle that carries only the item name.
        item.putString(FirebaseAnalytics.Param.ITEM_NAME, eventData.itemName);
        Bundle[] bundles = {item};
        bundle.putParcelableArray("items", bundles);

        analytics.logEvent("purchase", bundle);
    }

    @Override
    public void onPrepare(AdEventData eventData) {

    }

    @Override
    public void onImpression(AdEventData eventData) {

    }

    @Override
    public void onReward(AdEventData eventData) {

    }

    @Override
    public void onShow(AdEventData eventData) {

    }

    @Override
    public void onDismiss(AdEventData eventData) {

    }
}
