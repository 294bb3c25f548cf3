/*
 * Turns a JSON config string into public fields the SDK reads: the game name and URLs, a debug
 * switch, the adjust* event tokens and the topOn* ad placement IDs. The constructor keeps the
 * input in rawJson, then reads each key behind a has() check, so an absent key leaves its field at
 * the empty or default value. initSdk builds one instance from the decrypted config, may then
 * force debug on, and copies debug into the other components' logging flags. winterCheckPay uses
 * gameUrl as its request host, and winterGetAdUrl and winterGetGameId return adUrl and gameName.
 */
package com.core.winter;

import org.json.JSONObject;

public class GameConfig {

    /**
     * These initializer values are what every field holds when the input is not valid JSON,
     * because the constructor then assigns nothing but rawJson.
     */
    public String gameName = "demo";
    public boolean debug = false;
    public String adTag = "";
    public String androidRychannel = "";
    public String gameUrl = "";
    public String dataUpdateUrl = "";
    public String adUrl = "";

    public String adjustAppKey = "";
    public String adjustRegister = "";
    public String adjustLogin = "";
    public String adjustAddToCart = "";
    public String adjustInitCheckout = "";
    public String adjustPurchase = "";

    public String topOnKey = "";
    public String topOnAppOpenPlacementId = "";
    public String topOnBannerPlacementId = "";
    public String topOnInterstitialPlacementId = "";
    public String topOnRewardPlacementId = "";
    public String topOnNativeSmallPlacementId = "";
    public String topOnNativeMediumPlacementId = "";
    public String topOnNativeManualPlacementId = "";
    /**
     * Assigned before parsing, so it holds the input even when parsing fails; it is null only when
     * configJson was null.
     */
    public String rawJson;

    /**
     * All keys are read in a fixed order inside one try block, so the first read that throws skips
     * every later key. For example, a "debug" value that getBoolean cannot turn into a boolean
     * leaves gameName parsed and all fields after it at their defaults. The exception is only
     * printed, so the caller gets an object back and cannot tell a partial parse from a full one.
     */
    public GameConfig(String configJson) {
        try {
            this.rawJson = configJson;
            JSONObject json = new JSONObject(configJson);

            // Game name with default fallback
            if (json.has("gameName")) {
                this.gameName = json.getString("gameName");
            } else {
                this.gameName = "demo";
            }

            // Debug flag
            if (json.has("debug")) {
                this.debug = json.getBoolean("debug");
            } else {
                this.debug = false;
            }

            // Channel flag (parsed but unused)
            if (json.has("chn")) {
                // The value is thrown away, but the read still runs, so a "chn" that is not a
                // boolean ends parsing here and leaves adTag and every later field at its default.
                json.getBoolean("chn");
            }

            // Ad tag
            if (json.has("adtag")) {
                // Keys are case-sensitive and do not always match the field names: adTag comes
                // from "adtag", adjustAppKey from "androidAdjustAppkey", and the placement IDs
                // from keys starting "androidTopon". Changing a key string changes which JSON
                // value is read.
                this.adTag = json.getString("adtag");
            } else {
                this.adTag = "";
            }

            // Android rychannel tag
            if (json.has("androidRychannel")) {
                this.androidRychannel = json.getString("androidRychannel");
            } else {
                this.androidRychannel = "";
            }

            // Game URL
            if (json.has("gameUrl")) {
                // winterCheckPay puts this value between the scheme and the API path as the bare
                // host, so an empty value makes that request fail with code 400 before any network
                // call.
                this.gameUrl = json.getString("gameUrl");
            } else {
                this.gameUrl = "";
            }

            // Data update URL
            if (json.has("dataUpdateUrl")) {
                this.dataUpdateUrl = json.getString("dataUpdateUrl");
            } else {
                this.dataUpdateUrl = "";
            }

            // Ad URL
            if (json.has("adUrl")) {
                this.adUrl = json.getString("adUrl");
            } else {
                this.adUrl = "";
            }

            // Adjust configuration
            if (json.has("androidAdjustAppkey")) {
                this.adjustAppKey = json.getString("androidAdjustAppkey");
            } else {
                this.adjustAppKey = "";
            }

            // Adjust game start event token (parsed but unused)
            if (json.has("androidAdjustGameStart")) {
                json.getString("androidAdjustGameStart");
            }

            // Adjust register event token
            if (json.has("androidAdjustRegister")) {
                this.adjustRegister = json.getString("androidAdjustRegister");
            } else {
                this.adjustRegister = "";
            }

            // Adjust login event token
            if (json.has("androidAdjustLogin")) {
                this.adjustLogin = json.getString("androidAdjustLogin");
            } else {
                this.adjustLogin = "";
            }

            // Adjust add-to-cart event token
            if (json.has("androidAdjustAddToCart")) {
                this.adjustAddToCart = json.getString("androidAdjustAddToCart");
            } else {
                this.adjustAddToCart = "";
            }

            // Adjust init-checkout event token
            if (json.has("androidAdjustInitCheckout")) {
                this.adjustInitCheckout = json.getString("androidAdjustInitCheckout");
            } else {
                this.adjustInitCheckout = "";
            }

            // Adjust purchase event token
            if (json.has("androidAdjustPurchase")) {
                this.adjustPurchase = json.getString("androidAdjustPurchase");
            } else {
                this.adjustPurchase = "";
            }

            // Adjust subscription event token (parsed but unused)
            if (json.has("androidAdjustSubscription")) {
                json.getString("androidAdjustSubscription");
            }

            // TopOn app ID (parsed but unused)
            if (json.has("androidTopOnAppid")) {
                json.getString("androidTopOnAppid");
            }

            // TopOn key
            if (json.has("androidTopOnKey")) {
                this.topOnKey = json.getString("androidTopOnKey");
            } else {
                this.topOnKey = "";
            }

            // TopOn placement IDs
            if (json.has("androidToponAppOpenPlacementId")) {
                this.topOnAppOpenPlacementId = json.getString("androidToponAppOpenPlacementId");
            } else {
                this.topOnAppOpenPlacementId = "";
            }

            if (json.has("androidToponBannePlacementId")) {
                this.topOnBannerPlacementId = json.getString("androidToponBannePlacementId");
            } else {
                this.topOnBannerPlacementId = "";
            }

            if (json.has("androidToponInterstitialPlacementId")) {
                this.topOnInterstitialPlacementId = json.getString("androidToponInterstitialPlacementId");
            } else {
                this.topOnInterstitialPlacementId = "";
            }

            if (json.has("androidToponRewardPlacementId")) {
                this.topOnRewardPlacementId = json.getString("androidToponRewardPlacementId");
            } else {
                this.topOnRewardPlacementId = "";
            }

            if (json.has("androidToponNativeSmallPlacementId")) {
                this.topOnNativeSmallPlacementId = json.getString("androidToponNativeSmallPlacementId");
            } else {
                this.topOnNativeSmallPlacementId = "";
            }

            if (json.has("androidToponNativeMediumPlacementId")) {
                this.topOnNativeMediumPlacementId = json.getString("androidToponNativeMediumPlacementId");
            } else {
                this.topOnNativeMediumPlacementId = "";
            }

            if (json.has("androidToponNativeManualPlacementId")) {
                this.topOnNativeManualPlacementId = json.getString("androidToponNativeManualPlacementId");
            } else {
                this.topOnNativeManualPlacementId = "";
            }

            // Item result (parsed but unused)
            if (json.has("itemResult")) {
                // This is the last read, so if it throws, only a stack trace is printed and no
                // field is left unset.
                json.getString("itemResult");
            }

        } catch (Exception parseException) {
            parseException.printStackTrace();
        }
    }
}
