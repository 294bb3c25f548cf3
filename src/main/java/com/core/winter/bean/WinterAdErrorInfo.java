package com.core.winter.bean;

import com.core.winter.AdEventData;
import com.core.winter.WinterConstants;

import org.json.JSONObject;

/**
 * Failure details for an ad load or show, convertible to an event record or to JSON.
 */
public class WinterAdErrorInfo {
    public String adUnitId;
    public int code;
    public String message;
    public String mediationType;
    public String adType;

    public WinterAdErrorInfo(String adUnitId, int code, String message, String mediationType, String adType) {
        this.adUnitId = adUnitId;
        this.code = code;
        this.message = message;
        this.mediationType = mediationType;
        this.adType = adType;
    }
    public com.core.winter.AdEventData winterToCell(String adId) {
        return new AdEventData(adId, this);
    }
    /**
     * Put errors are swallowed, so a partly filled object can be returned. Null string fields are
     * left out, because org.json drops null values.
     */
    public JSONObject winterToJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(WinterConstants.KEY_AD_UNIT_ID, adUnitId);
            json.put(WinterConstants.KEY_ERROR_CODE, code);
            json.put(WinterConstants.KEY_ERROR_MESSAGE, message);
            json.put(WinterConstants.KEY_MEDIATION_TYPE, mediationType);
            json.put(WinterConstants.KEY_AD_TYPE, adType);
        } catch (Exception e) {
        }
        return json;
    }
}
