package com.core.winter.bean;

import com.core.winter.WinterConstants;

import org.json.JSONObject;

/**
 * Attribution snapshot. toJson and the String constructor use the same keys, so the copy cached in
 * preferences round-trips.
 */
public class WinterAttributionInfo {
    public String network;
    public String campaign;
    public String adgroup;
    public String creative;
    public String adid;
    public String fbInstallReferrer;

    public WinterAttributionInfo(String network, String campaign, String adgroup, String creative, String adid, String fbInstallReferrer) {
        this.network = network;
        this.campaign = campaign;
        this.adgroup = adgroup;
        this.creative = creative;
        this.adid = adid;
        this.fbInstallReferrer = fbInstallReferrer;
    }
    /**
     * Null fields are dropped from the output. When parsed back, missing keys become "".
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(WinterConstants.KEY_NETWORK, this.network);
            json.put(WinterConstants.KEY_CAMPAIGN, this.campaign);
            json.put(WinterConstants.KEY_ADGROUP, this.adgroup);
            json.put(WinterConstants.KEY_CREATIVE, this.creative);
            json.put(WinterConstants.KEY_ADID, this.adid);
            json.put(WinterConstants.KEY_FB_REFERRER, this.fbInstallReferrer);
        } catch (Exception e) {

        }
        return json.toString();
    }
    /**
     * Missing keys become "". If the text is not valid JSON, every field stays null. If a read
     * fails partway, earlier fields keep their values and later ones stay null.
     */
    public WinterAttributionInfo(String jsonStr) {
        JSONObject json;
        try {
            json = new JSONObject(jsonStr);
            this.network = json.has(WinterConstants.KEY_NETWORK) ? json.getString(WinterConstants.KEY_NETWORK) : "";
            this.campaign = json.has(WinterConstants.KEY_CAMPAIGN) ? json.getString(WinterConstants.KEY_CAMPAIGN) : "";
            this.adgroup = json.has(WinterConstants.KEY_ADGROUP) ? json.getString(WinterConstants.KEY_ADGROUP) : "";
            this.creative = json.has(WinterConstants.KEY_CREATIVE) ? json.getString(WinterConstants.KEY_CREATIVE) : "";
            this.adid = json.has(WinterConstants.KEY_ADID) ? json.getString(WinterConstants.KEY_ADID) : "";
            this.fbInstallReferrer = json.has(WinterConstants.KEY_FB_REFERRER) ? json.getString(WinterConstants.KEY_FB_REFERRER) : "";
        } catch (Exception e) {

        }
    }
}
