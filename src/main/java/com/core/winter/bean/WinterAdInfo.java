package com.core.winter.bean;

import com.core.winter.AdEventData;

import org.json.JSONObject;

/**
 * Paid ad impression data. Revenue is a plain double; this class carries no currency.
 */
public class WinterAdInfo {
    public double revenue;
    public String network;
    public String placementId;
    public String adsourceId;
    public String mediationType;
    public String adType;

    public WinterAdInfo(double revenue, String network, String placementId, String adsourceId, String mediationType, String adType) {
        this.revenue = revenue;
        this.network = network;
        this.placementId = placementId;
        this.adsourceId = adsourceId;
        this.mediationType = mediationType;
        this.adType = adType;
    }
    public AdEventData winterToCell(String adId, String adUnitId) {
        return new AdEventData(adId, this, adUnitId);
    }
    /**
     * Null strings are omitted. A NaN or infinite revenue makes put throw, and the catch then
     * skips every later field.
     */
    public JSONObject winterToJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("revenue", revenue);
            json.put("network", network);
            json.put("placementId", placementId);
            json.put("adsourceId", adsourceId);
            json.put("mediationType", mediationType);
            json.put("adType", adType);
        } catch (Exception e) {

        }
        return json;
    }
}
