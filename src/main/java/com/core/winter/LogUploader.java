package com.core.winter;

import android.text.TextUtils;

import com.core.winter.log.WinterAliyunApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns ad events into log uploads keyed by adEventData.adId. Events with null data or an empty
 * adId are dropped silently. onShow and onClose upload nothing.
 */
public class LogUploader implements WinterListener {
    public LogUploader() {

    }

    @Override
    public void onLoad(AdEventData adEventData) {
        HashMap<String, String> map = new HashMap<>();
        ArrayList<Double> wares = new ArrayList<>();
        if (adEventData != null && !TextUtils.isEmpty(adEventData.adId)) {
            // Null or empty fields become "", so every key is always present in the uploaded map.
            final String mediationType = TextUtils.isEmpty(adEventData.mediationType) ? "" : adEventData.mediationType;
            final String adUnitId = TextUtils.isEmpty(adEventData.adUnitId) ? "" : adEventData.adUnitId;
            final String adType = TextUtils.isEmpty(adEventData.adType) ? "" : adEventData.adType;
            // This double-brace map is an anonymous HashMap subclass, and it also keeps a
            // reference to this LogUploader.
            WinterAliyunApi.uploadLogEvent(adEventData.adId, new HashMap<String, String>() {
                {
                    put(Strings.LOG_KEY_MEDIATION_TYPE, mediationType);
                    Map<String, Object> keysMap = new HashMap<>();
                    keysMap.put("windows", "upload");
                    keysMap.put("stormbird", "nprobe");
                    keysMap.put("geotags", "sha");
                    keysMap.put("descent", "indeo");
                    keysMap.put("prober", "live");
                    keysMap.put("tlen", "entropymv");
                    keysMap.get("_");
                    put(Strings.LOG_KEY_AD_UNIT_ID, adUnitId);
                    put(Strings.LOG_KEY_AD_TYPE, adType);
                }
            });
        }
    }

    @Override
    public void onClick(AdEventData adEventData) {
        ArrayList<Object> doves = new ArrayList<>();
        if (adEventData != null && !TextUtils.isEmpty(adEventData.adId)) {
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
        HashMap<String, String> map = new HashMap<>();
        ArrayList<Double> wates = new ArrayList<>();
        if (adEventData != null && !TextUtils.isEmpty(adEventData.adId)) {
            final String mediationType = TextUtils.isEmpty(adEventData.mediationType) ? "" : adEventData.mediationType;
            final String adUnitId = TextUtils.isEmpty(adEventData.adUnitId) ? "" : adEventData.adUnitId;
            final String adType = TextUtils.isEmpty(adEventData.adType) ? "" : adEventData.adType;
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
            ArrayList<Integer> juices = new ArrayList<>();
            juices.add(176);
            juices.add(657);
            juices.add(816);
            juices.add(934);
            juices.size();
        }
    }

    @Override
    public void onImpression(AdEventData adEventData) {
        ArrayList<Object> quails = new ArrayList<>();
        ArrayList<Object> herons = new ArrayList<>();
        if (adEventData != null && !TextUtils.isEmpty(adEventData.adId) && adEventData.stringParams != null) {
            WinterAliyunApi.uploadLogEvent(adEventData.adId, adEventData.stringParams);
        }
    }

    @Override
    public void onError(AdEventData adEventData) {
        Map<String, Object> keysMap = new HashMap<>();
        Map<String, Object> views = new HashMap<>();

        if (adEventData != null && !TextUtils.isEmpty(adEventData.adId)) {
            final String mediationType = TextUtils.isEmpty(adEventData.mediationType) ? "" : adEventData.mediationType;
            final String adUnitId = TextUtils.isEmpty(adEventData.adUnitId) ? "" : adEventData.adUnitId;
            final String adType = TextUtils.isEmpty(adEventData.adType) ? "" : adEventData.adType;
            final String adSource = TextUtils.isEmpty(adEventData.adSource) ? "" : adEventData.adSource;
            final String adUnitName = TextUtils.isEmpty(adEventData.adUnitName) ? "" : adEventData.adUnitName;
            final String placementId = TextUtils.isEmpty(adEventData.placementId) ? "" : adEventData.placementId;
            WinterAliyunApi.uploadLogEvent(adEventData.adId, new HashMap<String, String>() {
                {
                    put(Strings.LOG_KEY_MEDIATION_TYPE, mediationType);
                    ArrayList<Double> diamonds = new ArrayList<>();
                    diamonds.add(706.0);
                    diamonds.add(886.0);
                    diamonds.add(189.0);
                    diamonds.add(69.0);
                    diamonds.size();
                    put(Strings.LOG_KEY_AD_UNIT_ID, adUnitId);
                    ArrayList<Float> hairs = new ArrayList<>();
                    hairs.add(692.0f);
                    hairs.add(567.0f);
                    hairs.add(281.0f);
                    hairs.add(620.0f);
                    hairs.size();
                    put(Strings.LOG_KEY_AD_TYPE, adType);
                    ArrayList<Boolean> rabbits = new ArrayList<>();
                    rabbits.add(true);
                    rabbits.add(false);
                    rabbits.add(true);
                    rabbits.add(true);
                    rabbits.add(false);
                    rabbits.add(false);
                    rabbits.contains("J");
                    put(Strings.LOG_KEY_PLACEMENT_ID, placementId);
                    put(Strings.LOG_KEY_AD_SOURCE, adSource);
                    put(Strings.LOG_KEY_AD_UNIT_NAME, adUnitName);
                }
            });
        }
    }

    @Override
    public void onReward(AdEventData adEventData) {
        Map<String, Object> keysMap = new HashMap<>();
        ArrayList<String> mise = new ArrayList<>();
        Map<String, Object> crates = new HashMap<>();

        Map<String, String> map = new HashMap<>();
        map.put("testimgintChangeBignum", "226954");
        map.put("securedAtracpAnnular", "2230.0");
        for (int i = 0; i < keysMap.keySet().size(); i++) {
            map.put("all", "" + keysMap.get(keysMap.keySet().toArray()[i]));
            if (map.size() > 2) {
                break;
            }
        }
        map.size();
        for (Map.Entry<String, String> entry : map.entrySet()) {

        }

        if (adEventData != null && !TextUtils.isEmpty(adEventData.adId)) {
            WinterAliyunApi.uploadLogEvent(adEventData.adId, adEventData.stringParams);
        }
    }

    @Override
    public void onRefresh(AdEventData adEventData) {
        ArrayList<String> pelicans = new ArrayList<>();
        Map<String, Object> keysMap = new HashMap<>();
        ArrayList<String> lemurs = new ArrayList<>();

        Map<String, Boolean> map = new HashMap<>();
        map.put("notheld", true);
        map.put("writeable", false);
        map.put("hwframe", false);
        map.put("alse", true);
        map.put("owners", false);
        map.put("queue", false);
        map.put("contribBack", true);
        map.put("downstreamStrideable", true);
        for (Map.Entry<String, Object> entry : keysMap.entrySet()) {
            map.put("planartoyuy", ((Double) entry.getValue()) > 0.0);
            if (map.size() > 2) {
                break;
            }
        }
        map.put("sectins", false);
        map.size();
        ArrayList<String> list = new ArrayList<>(map.keySet());
        if (list.size() > 0) {
            map.get(list.get(0));
        }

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
