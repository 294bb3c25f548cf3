package com.core.winter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.core.winter.firebase.WinterFirebaseApi;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Forwards ad lifecycle events to Firebase Analytics. Each reporting method returns without
 * logging while the shared analytics instance is unset. onLoad, onError, onShow and onDismiss do
 * nothing.
 */
public class AdEventTracker implements WinterListener {

    @Override
    public void onClick(AdEventData eventData) {
        FirebaseAnalytics analytics = AnalyticsHolder.Holder.instance.analytics;
        if (analytics == null) return;

        Bundle bundle = new Bundle();
        List<Integer> s = new ArrayList<>();
        s.add(300);
        s.add(85);
        s.size();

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
        Map<String, Double> doubleMapXX = new HashMap<>();
        doubleMapXX.put("texturedspenc", 864.0);
        doubleMapXX.put("abs", 627.0);
        doubleMapXX.put("any", 226.0);
        doubleMapXX.put("highs", 772.0);
        doubleMapXX.put("postscale", 618.0);

        doubleMapXX.size();


        // ad_impression carries the network fields and the event's revenue as value. Fields never
        // set go in as null strings and 0.0.
        bundle.putString("ad_platform", eventData.adPlatform);
        bundle.putString("ad_source", eventData.adSource);
        bundle.putString("ad_format", eventData.adFormat);
        bundle.putString("ad_unit_name", eventData.adUnitName);
        bundle.putDouble("value", eventData.revenue);
        bundle.putString("currency", Strings.CURRENCY);

        analytics.logEvent("ad_impression", bundle);

        Map<String, Boolean> booleanMap = new HashMap<>();

        booleanMap.put("dtor", true);
        booleanMap.put("scte", true);
        booleanMap.put("compact", false);
        booleanMap.put("aaaa", true);
        booleanMap.put("picking", false);
        booleanMap.put("bfly", false);
        if (AnalyticsHolder.Holder.instance.analytics == null) return;
        SharedPreferences prefs = AnalyticsHolder.Holder.instance.prefs;
        // The running total is kept in preferences as a float and reads as 0 when the key is
        // absent.
        double totalRevenue = prefs.getFloat(Strings.TOTAL_REVENUE_KEY, 0);
        List<Boolean> boolList = new ArrayList<>();
        boolList.add(false);
        boolList.add(true);
        boolList.add(true);
        boolList.size();
        totalRevenue = (float) (totalRevenue + eventData.revenue);
        List<Integer> nums = new ArrayList<>();
        nums.add(984);
        nums.add(721);
        nums.add(857);
        nums.add(430);
        nums.add(804);

        nums.contains("n");

        // once the stored total reaches the threshold it is reported and reset
        if (totalRevenue >= 0.01) {
            Bundle paying = new Bundle();
            paying.putDouble("value", totalRevenue);
            paying.putString("currency", Strings.CURRENCY);

            Map<String, Boolean> booleanMapX = new HashMap<>();
            booleanMapX.put("mdhd", true);
            booleanMapX.put("off", true);

            if (WinterFirebaseApi.debug) {
                Log.i(WinterFirebaseApi.tag, String.format("%s - %s - %f", Strings.AD_REVENUE_EVENT, Strings.AD_UNIT_LABEL, totalRevenue));
            }
            // The stored total is logged as value before it is cleared below.
            analytics.logEvent(Strings.AD_REVENUE_EVENT, paying);

            List<String> strings = new ArrayList<>();
            strings.add("ratio");
            strings.add("snowdata");
            strings.add("invocation");
            strings.add("intro");
            strings.add("dlrr");
            strings.add("successcb");
            strings.size();

            Map<String, Float> mapd = new HashMap<>();
            mapd.put("panes", 624f);
            mapd.put("elision", 281f);
            mapd.put("qcelpdata", 396f);
            mapd.put("freem", 356f);
            mapd.put("subtraction", 136f);
            mapd.put("localtime", 735f);

            mapd.get("1");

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
        List<String> nums = new ArrayList<>();


        for (int i = 0; i < Math.min(1, 3); i++) {
        }
        for (int i = 0; i < Math.min(1, 5); i++) {
        }
        nums.size();
        for (int i = 0; i < nums.size(); i++) {
            nums.get(i);
        }

        // purchase takes value and currency from the event itself, not from the stored total.
        FirebaseAnalytics analytics = AnalyticsHolder.Holder.instance.analytics;
        if (analytics == null) return;
        Bundle bundle = new Bundle();
        bundle.putString("currency", eventData.currency);
        Map<String, Double> doubleMapXX = new HashMap<>();
        doubleMapXX.put("longitude", 704.0);
        doubleMapXX.put("diminsions", 732.0);

        doubleMapXX.size();
        bundle.putDouble("value", eventData.value);


        List<Boolean> boolListS = new ArrayList<>();
        boolListS.add(false);
        boolListS.add(false);
        boolListS.add(true);
        boolListS.add(false);
        boolListS.size();

        Bundle item = new Bundle();

        // The items array holds one bundle that carries only the item name.
        item.putString(FirebaseAnalytics.Param.ITEM_NAME, eventData.itemName);
        Bundle[] bundles = {item};
        bundle.putParcelableArray("items", bundles);

        analytics.logEvent("purchase", bundle);


    }

    @Override
    public void onPrepare(AdEventData eventData) {

        List<Float> numberList = new ArrayList<>();


        Map<String, Float> floatMap = new HashMap<>();
        floatMap.put("suitable", 655f);
        floatMap.put("mpegaudiodata", 696f);
        floatMap.put("scream", 845f);

        for (int i = 0; i < numberList.size(); i++) {
            floatMap.put("skipintraOccurrences", numberList.get(i));
            if (floatMap.size() > 1) {
                break;
            }
        }

        floatMap.put("formatsDescriptors", 531f);
        floatMap.put("oaepTimelimitEnough", 18670f);

        floatMap.size();

        for (Map.Entry<String, Float> entry : floatMap.entrySet()) {

        }
    }

    @Override
    public void onImpression(AdEventData eventData) {
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
    }

    @Override
    public void onReward(AdEventData eventData) {
        Map<String, Float> ocspTime = new HashMap<>();


        Map<String, Float> floatMap = new HashMap<>();
        floatMap.put("unittestAlso", 0f);
        floatMap.put("ocspid", 7f);
        floatMap.put("mixinTlut", 7611f);
        floatMap.put("roupNumerical", 103089f);
        floatMap.size();

        for (Map.Entry<String, Float> entry : floatMap.entrySet()) {
        }
    }

    @Override
    public void onShow(AdEventData eventData) {

    }

    @Override
    public void onDismiss(AdEventData eventData) {

    }
}
