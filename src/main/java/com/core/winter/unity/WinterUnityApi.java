/*
 * Connects a Unity game to the Winter SDK facade (WinterApi) through static methods that always
 * take and return plain strings, ints, floats and doubles. Calls that finish at once return a
 * string straight away: "{}", "true"/"false", a JSON object, or "success" for the upload methods.
 * Calls that finish later register a WinterApi listener. Each callback becomes a JSON object
 * carrying the caller's messageId, which sendUnityMessage hands to Unity through a single fixed
 * GameObject and method pair. The class holds only constants; the messageId captured in each
 * anonymous listener is what lets Unity pair a reply with its request. The upload methods build an
 * AdEventData and pass it to ListenerHub, and most of them read event tokens from
 * WinterContext.instance.config, so that context must be set up before they are called.
 */
package com.core.winter.unity;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;

import com.core.winter.WinterApi;
import com.core.winter.ListenerHub;
import com.core.winter.bean.WinterAdErrorInfo;
import com.core.winter.bean.WinterAdInfo;
import com.core.winter.bean.WinterAttributionInfo;
import com.core.winter.WinterContext;
import com.core.winter.AdEventData;
import com.core.winter.impl.WinterAdvCompletedListener;
import com.core.winter.impl.WinterAppOpenAdListener;
import com.core.winter.impl.WinterAttributionChangedListener;
import com.core.winter.impl.WinterBannerAdListener;
import com.core.winter.impl.WinterGoogleUMPListener;
import com.core.winter.impl.WinterInitCallback;
import com.core.winter.impl.WinterInterstitialAdListener;
import com.core.winter.impl.WinterPaymentCheckPayCallback;
import com.core.winter.impl.WinterRewardedVideoAdListener;
import com.core.winter.WinterConstants;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class WinterUnityApi {
    /**
     * Log tag shaped as BRIDGE_TAG followed by the suffix in square brackets; it is used by both
     * the info and error logs in sendUnityMessage.
     */
    public static final String LOG_TAG = String.format("%s[%s]", WinterConstants.BRIDGE_TAG, WinterConstants.BRIDGE_TAG_SUFFIX);
    /**
     * Unity GameObject name built by joining BRIDGE_TAG and UNITY_CALLBACK_NAME with no separator.
     * Every asynchronous reply in this class goes to this one object and to the UNITY_CALLBACK
     * method, so the Unity side must route replies by messageId and, for ad events, by type and
     * method.
     */
    public static final String UNITY_TARGET = String.format("%s%s", WinterConstants.BRIDGE_TAG, WinterConstants.UNITY_CALLBACK_NAME);
    public static final String UNITY_CALLBACK = WinterConstants.UNITY_CALLBACK_NAME;

    // Forwards a message to Unity through UnityPlayer.UnitySendMessage, looked up by reflection
    public static String sendUnityMessage(String gameObject, String methodName, String parameter) {
        // Each outgoing message is logged at info level with its full JSON payload before delivery
        // is attempted, so the log shows messages even when delivery then fails.
        Log.i(LOG_TAG, String.format(" - %s[%s] - %s", gameObject, methodName, parameter));
        try {
            // UnityPlayer is looked up by name, so this class compiles and loads without Unity
            // classes on the build path; if the class is absent at run time,
            // ClassNotFoundException lands in the catch below and the message is dropped.
            Class clazz = Class.forName("com.unity3d.player.UnityPlayer");
            // The lookup requires a public method taking exactly three Strings; invoke below
            // passes null as the receiver because UnitySendMessage is called as a static method.
            Method UnitySendMessage = clazz.getMethod("UnitySendMessage", String.class, String.class, String.class);
            UnitySendMessage.setAccessible(true);
            UnitySendMessage.invoke(null, gameObject, methodName, parameter);
        } catch (Exception e) {
            // Any reflection or delivery failure is only logged at error level with the same text
            // plus the exception; callers get no signal that the message was lost.
            Log.e(LOG_TAG, String.format(" - %s[%s] - %s", gameObject, methodName, parameter),  e);
        }
        // Always returns null; no caller in this class uses the result.
        return null;
    }

    /**
     * Starts SDK initialization with the given activity and game id and returns "{}" at once,
     * before the outcome is known. The outcome arrives later as JSON with this messageId, status
     * "success" or "failed", and the callback's string under "msg". For example, messageId 7 with
     * a failure text "timeout" sends {messageId: 7, status: "failed", msg: "timeout"}.
     */
    public static String winterBridgeInit(final int messageId, Activity activity, String gameId) {
        WinterApi.winterInit(activity, gameId, new WinterInitCallback() {
            @Override
            public void winterOnInitFailed(String errorMessage) {
                // If building the JSON throws, the empty catch swallows it and Unity gets no reply
                // for this messageId. The same pattern is used in every listener below.
                try {
                    JSONObject json = new JSONObject();
                    json.put("messageId", messageId);
                    json.put("status", "failed");
                    // Android's JSONObject.put drops the key when the value is null, so a null
                    // errorMessage yields a reply with no "msg" field at all rather than a null
                    // one.
                    json.put("msg", errorMessage);
                    sendUnityMessage(UNITY_TARGET, UNITY_CALLBACK, json.toString());
                } catch (Exception e) {
                }
            }

            @Override
            public void winterOnInitSuccess(String status) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("messageId", messageId);
                    json.put("status", "success");
                    json.put("msg", status);
                    sendUnityMessage(UNITY_TARGET, UNITY_CALLBACK, json.toString());
                } catch (Exception e) {
                }
            }
        });
        // "{}" only means the request was handed to WinterApi; success or failure is reported
        // solely through the callback above.
        return "{}";
    }

    public static String winterBridgeIsPrivacyOptionsRequired() {
        // Boolean.toString yields the lowercase text "true" or "false", which the Unity side must
        // parse itself.
        return Boolean.toString(WinterApi.winterIsPrivacyOptionsRequired());
    }

    public static String winterBridgeGetUMPParameters() {
        // The UMP parameter string is returned exactly as WinterApi gives it, with no wrapping or
        // checks here.
        return WinterApi.winterGetUMPParameters();
    }

    /**
     * Opens the privacy options form and replies later. Success carries only messageId and status.
     * Failure adds "errorCode" and "errorMsg", which are different keys from the "msg" field used
     * by init, so Unity has to read each reply by the keys of its own call.
     */
    public static String winterBridgeShowPrivacyOptionsForm(final int messageId) {
        WinterApi.winterShowPrivacyOptionsForm(new WinterGoogleUMPListener() {
            @Override
            public void onSuccess() {
                try {
                    JSONObject json = new JSONObject();
                    json.put("messageId", messageId);
                    json.put("status", "success");
                    sendUnityMessage(UNITY_TARGET, UNITY_CALLBACK, json.toString());
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("messageId", messageId);
                    json.put("status", "failed");
                    json.put("errorCode", code);
                    json.put("errorMsg", msg);
                    sendUnityMessage(UNITY_TARGET, UNITY_CALLBACK, json.toString());
                } catch (Exception e) {
                }
            }
        });

        return "{}";
    }

    /**
     * Registers one listener for all interstitial events and returns "{}". Every event is sent
     * with status "success", including LoadFailed and PlayFail, so Unity must tell failures apart
     * by the "method" field. The "type" field is fixed to "Interstitial". The messageId given here
     * is reused for every later event until another listener is set.
     */
    public static String winterBridgeSetInterstitialListener(final int messageId) {
        WinterApi.winterSetInterstitialListener(new WinterInterstitialAdListener() {
            @Override
            public void winterOnInterstitialAdLoadFailed(String adUnitId, WinterAdErrorInfo winterAdErrorInfo) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("messageId", messageId);
                    json.put("status", "success");
                    json.put("type", "Interstitial");
                    json.put("method", "LoadFailed");
                    json.put("adUnitId", adUnitId);
                    // For error events the error object's winterToJson output goes under the same
                    // "adInfo" key that success events use for ad info. A null winterAdErrorInfo
                    // throws NullPointerException, which the catch swallows, so that event never
                    // reaches Unity.
                    json.put("adInfo", winterAdErrorInfo.winterToJson());
                    sendUnityMessage(UNITY_TARGET, UNITY_CALLBACK, json.toString());
                } catch (Exception e) {
                }
            }

            @Override
            public void winterOnInterstitialAdLoaded(String adUnitId, WinterAdInfo winterAdInfo) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("messageId", messageId);
                    json.put("status", "success");
                    json.put("type", "Interstitial");
                    json.put("method", "Loaded");
                    json.put("adUnitId", adUnitId);
                    // The adInfo value is whatever winterToJson returns, placed as a nested value
                    // rather than flattened into the top level.
                    json.put("adInfo", winterAdInfo.winterToJson());
                    sendUnityMessage(UNITY_TARGET, UNITY_CALLBACK, json.toString());
                } catch (Exception e) {
                }
            }

            @Override
            public void winterOnInterstitialAdPlayStart(String adUnitId, WinterAdInfo winterAdInfo) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("messageId", messageId);
                    json.put("status", "success");
                    json.put("type", "Interstitial");
                    json.put("method", "PlayStart");
                    json.put("adUnitId", adUnitId);
                    json.put("adInfo", winterAdInfo.winterToJson());
                    sendUnityMessage(UNITY_TARGET, UNITY_CALLBACK, json.toString());
                } catch (Exception e) {
                }
            }

            @Override
            public void winterOnInterstitialAdClick(String adUnitId, WinterAdInfo winterAdInfo) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("messageId", messageId);
                    json.put("status", "success");
                    json.put("type", "Interstitial");
                    json.put("method", "Click");
                    json.put("adUnitId", adUnitId);
                    json.put("adInfo", winterAdInfo.winterToJson());
                    sendUnityMessage(UNITY_TARGET, UNITY_CALLBACK, json.toString());
                } catch (Exception e) {
                }
            }

            @Override
            public void winterOnInterstitialAdClose(String adUnitId, WinterAdInfo winterAdInfo) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("messageId", messageId);
                    json.put("status", "success");
                    json.put("type", "Interstitial");
                    json.put("method", "Close");
                    json.put("adUnitId", adUnitId);
                    json.put("adInfo", winterAdInfo.winterToJson());
                    sendUnityMessage(UNITY_TARGET, UNITY_CALLBACK, json.toString());
                } catch (Exception e) {
                }
            }

            @Override
            public void winterOnInterstitialAdPlayFail(String adUnitId, WinterAdErrorInfo winterAdErrorInfo) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("messageId", messageId);
                    json.put("status", "success");
                    json.put("type", "Interstitial");
                    json.put("method", "PlayFail");
                    json.put("adUnitId", adUnitId);
                    json.put("adInfo", winterAdErrorInfo.winterToJson());
                    sendUnityMessage(UNITY_TARGET, UNITY_CALLBACK, json.toString());
                } catch (Exception e) {
                }
            }
        });

        return "{}";
    }

    /**
     * Rewarded video events share the interstitial message layout, with type "RewardedVideo". Here
     * the PlayFail callback receives a WinterAdInfo rather than an error info object, so its
     * adInfo holds ad details, not an error.
     */
    public static String winterBridgeSetRewardedVideoListener(final int messageId) {
        WinterApi.winterSetRewardedVideoListener(new WinterRewardedVideoAdListener() {

            @Override
            public void winterOnRewardedVideoAdLoadFailed(String adUnitId, WinterAdErrorInfo winterAdErrorInfo) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("messageId", messageId);
                    json.put("status", "success");
                    json.put("type", "RewardedVideo");
                    json.put("method", "LoadFailed");
                    json.put("adUnitId", adUnitId);
                    json.put("adInfo", winterAdErrorInfo.winterToJson());
                    sendUnityMessage(UNITY_TARGET, UNITY_CALLBACK, json.toString());
                } catch (Exception e) {
                }
            }

            @Override
            public void winterOnRewardedVideoAdLoaded(String adUnitId, WinterAdInfo winterAdInfo) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("messageId", messageId);
                    json.put("status", "success");
                    json.put("type", "RewardedVideo");
                    json.put("method", "Loaded");
                    json.put("adUnitId", adUnitId);
                    json.put("adInfo", winterAdInfo.winterToJson());
                    sendUnityMessage(UNITY_TARGET, UNITY_CALLBACK, json.toString());
                } catch (Exception e) {
                }
            }

            @Override
            public void winterOnRewardedVideoAdPlayStart(String adUnitId, WinterAdInfo winterAdInfo) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("messageId", messageId);
                    json.put("status", "success");
                    json.put("type", "RewardedVideo");
                    json.put("method", "PlayStart");
                    json.put("adUnitId", adUnitId);
                    json.put("adInfo", winterAdInfo.winterToJson());
                    sendUnityMessage(UNITY_TARGET, UNITY_CALLBACK, json.toString());
                } catch (Exception e) {
                }
            }

            @Override
            public void winterOnRewardedVideoAdPlayClicked(String adUnitId, WinterAdInfo winterAdInfo) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("messageId", messageId);
                    json.put("status", "success");
                    json.put("type", "RewardedVideo");
                    // The PlayClicked callback is reported as method "Click", matching the method
                    // name the other ad types use for clicks.
                    json.put("method", "Click");
                    json.put("adUnitId", adUnitId);
                    json.put("adInfo", winterAdInfo.winterToJson());
                    sendUnityMessage(UNITY_TARGET, UNITY_CALLBACK, json.toString());
                } catch (Exception e) {
                }
            }

            @Override
            public void winterOnRewardedVideoAdPlayClosed(String adUnitId, WinterAdInfo winterAdInfo) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("messageId", messageId);
                    json.put("status", "success");
                    json.put("type", "RewardedVideo");
                    // The PlayClosed callback is reported as method "Close", as for the other ad
                    // types.
                    json.put("method", "Close");
                    json.put("adUnitId", adUnitId);
                    json.put("adInfo", winterAdInfo.winterToJson());
                    sendUnityMessage(UNITY_TARGET, UNITY_CALLBACK, json.toString());
                } catch (Exception e) {
                }
            }

            @Override
            public void winterOnRewardedVideoAdPlayFail(String adUnitId, WinterAdInfo winterAdInfo) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("messageId", messageId);
                    json.put("status", "success");
                    json.put("type", "RewardedVideo");
                    json.put("method", "PlayFail");
                    json.put("adUnitId", adUnitId);
                    json.put("adInfo", winterAdInfo.winterToJson());
                    sendUnityMessage(UNITY_TARGET, UNITY_CALLBACK, json.toString());
                } catch (Exception e) {
                }
            }

            // Fires separately from Close; Unity should grant the reward on this "OnReward"
            // method, the only method name here with an "On" prefix.
            @Override
            public void winterOnReward(String adUnitId, WinterAdInfo winterAdInfo) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("messageId", messageId);
                    json.put("status", "success");
                    json.put("type", "RewardedVideo");
                    json.put("method", "OnReward");
                    json.put("adUnitId", adUnitId);
                    json.put("adInfo", winterAdInfo.winterToJson());
                    sendUnityMessage(UNITY_TARGET, UNITY_CALLBACK, json.toString());
                } catch (Exception e) {
                }
            }
        });

        return "{}";
    }

    /**
     * Banner listener with four events, type "Banner". It has an "Impression" event but no
     * PlayStart, Close or PlayFail events.
     */
    public static String winterBridgeSetBannerListener(final int messageId) {
        WinterApi.winterSetBannerListener(new WinterBannerAdListener() {
            @Override
            public void winterOnBannerAdLoadFailed(String adUnitId, WinterAdErrorInfo winterAdErrorInfo) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("messageId", messageId);
                    json.put("status", "success");
                    json.put("type", "Banner");
                    json.put("method", "LoadFailed");
                    json.put("adUnitId", adUnitId);
                    json.put("adInfo", winterAdErrorInfo.winterToJson());
                    sendUnityMessage(UNITY_TARGET, UNITY_CALLBACK, json.toString());
                } catch (Exception e) {
                }
            }

            @Override
            public void winterOnBannerAdLoaded(String adUnitId, WinterAdInfo winterAdInfo) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("messageId", messageId);
                    json.put("status", "success");
                    json.put("type", "Banner");
                    json.put("method", "Loaded");
                    json.put("adUnitId", adUnitId);
                    json.put("adInfo", winterAdInfo.winterToJson());
                    sendUnityMessage(UNITY_TARGET, UNITY_CALLBACK, json.toString());
                } catch (Exception e) {
                }
            }

            @Override
            public void winterOnBannerAdImpression(String adUnitId, WinterAdInfo winterAdInfo) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("messageId", messageId);
                    json.put("status", "success");
                    json.put("type", "Banner");
                    json.put("method", "Impression");
                    json.put("adUnitId", adUnitId);
                    json.put("adInfo", winterAdInfo.winterToJson());
                    sendUnityMessage(UNITY_TARGET, UNITY_CALLBACK, json.toString());
                } catch (Exception e) {
                }
            }

            @Override
            public void winterOnBannerAdClick(String adUnitId, WinterAdInfo winterAdInfo) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("messageId", messageId);
                    json.put("status", "success");
                    json.put("type", "Banner");
                    json.put("method", "Click");
                    json.put("adUnitId", adUnitId);
                    json.put("adInfo", winterAdInfo.winterToJson());
                    sendUnityMessage(UNITY_TARGET, UNITY_CALLBACK, json.toString());
                } catch (Exception e) {
                }
            }
        });

        return "{}";
    }

    /**
     * App-open listener with type "AppOpen", covering Click, Timeout, Close, PlayStart, LoadFailed
     * and Loaded events.
     */
    public static String winterBridgeSetAppOpenListener(final int messageId) {
        WinterApi.winterSetAppOpenListener(new WinterAppOpenAdListener() {
            @Override
            public void winterOnAppOpenAdClick(String adUnitId, WinterAdInfo winterAdInfo) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("messageId", messageId);
                    json.put("status", "success");
                    json.put("type", "AppOpen");
                    json.put("method", "Click");
                    json.put("adUnitId", adUnitId);
                    json.put("adInfo", winterAdInfo.winterToJson());
                    sendUnityMessage(UNITY_TARGET, UNITY_CALLBACK, json.toString());
                } catch (Exception e) {
                }
            }

            @Override
            public void winterOnAppOpenAdTimeout(String adUnitId) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("messageId", messageId);
                    json.put("status", "success");
                    json.put("type", "AppOpen");
                    json.put("method", "Timeout");
                    json.put("adUnitId", adUnitId);
                    sendUnityMessage(UNITY_TARGET, UNITY_CALLBACK, json.toString());
                } catch (Exception e) {
                }
            }

            @Override
            public void winterOnAppOpenAdClose(String adUnitId, WinterAdInfo winterAdInfo) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("messageId", messageId);
                    json.put("status", "success");
                    json.put("type", "AppOpen");
                    json.put("method", "Close");
                    json.put("adUnitId", adUnitId);
                    json.put("adInfo", winterAdInfo.winterToJson());
                    sendUnityMessage(UNITY_TARGET, UNITY_CALLBACK, json.toString());
                } catch (Exception e) {
                }
            }

            @Override
            public void winterOnAppOpenAdPlayStart(String adUnitId, WinterAdInfo winterAdInfo) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("messageId", messageId);
                    json.put("status", "success");
                    json.put("type", "AppOpen");
                    json.put("method", "PlayStart");
                    json.put("adUnitId", adUnitId);
                    json.put("adInfo", winterAdInfo.winterToJson());
                    sendUnityMessage(UNITY_TARGET, UNITY_CALLBACK, json.toString());
                } catch (Exception e) {
                }
            }

            @Override
            public void winterOnAppOpenAdLoadFailed(String adUnitId, WinterAdErrorInfo winterAdErrorInfo) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("messageId", messageId);
                    json.put("status", "success");
                    json.put("type", "AppOpen");
                    json.put("method", "LoadFailed");
                    json.put("adUnitId", adUnitId);
                    json.put("adInfo", winterAdErrorInfo.winterToJson());
                    sendUnityMessage(UNITY_TARGET, UNITY_CALLBACK, json.toString());
                } catch (Exception e) {
                }
            }

            @Override
            public void winterOnAppOpenAdLoaded(String adUnitId, WinterAdInfo winterAdInfo) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("messageId", messageId);
                    json.put("status", "success");
                    json.put("type", "AppOpen");
                    json.put("method", "Loaded");
                    json.put("adUnitId", adUnitId);
                    json.put("adInfo", winterAdInfo.winterToJson());
                    sendUnityMessage(UNITY_TARGET, UNITY_CALLBACK, json.toString());
                } catch (Exception e) {
                }
            }
        });
        return "{}";
    }

    /**
     * The completion reply carries only messageId and status, with no type or method, so Unity can
     * identify it only by the messageId registered here.
     */
    public static String winterBridgeSetAdvCompletedListener(final int messageId) {
        WinterApi.winterSetAdvCompletedListener(new WinterAdvCompletedListener() {
            @Override
            public void winterOnCompleted() {
                try {
                    JSONObject json = new JSONObject();
                    json.put("messageId", messageId);
                    json.put("status", "success");
                    sendUnityMessage(UNITY_TARGET, UNITY_CALLBACK, json.toString());
                } catch (Exception e) {
                }
            }
        });
        return "{}";
    }

    public static String winterBridgeGetAttributionInfo() {
        // The getter is called once to test for null and again to serialize. When it returns null
        // the bridge returns "{}", so Unity cannot tell missing attribution from an empty one.
        if (WinterApi.winterGetAttributionInfo() != null) {
            return WinterApi.winterGetAttributionInfo().toJson();
        } else {
            return "{}";
        }
    }

    /**
     * Unlike the ad listeners, attribution fields are flattened into the top level of the reply
     * rather than nested under one key. Any field that is null is left out, since JSONObject.put
     * drops null values. A null winterAttributionInfo throws inside the try, so no reply is sent
     * for that change.
     */
    public static String winterBridgeSetAttributionChangedListener(final int messageId) {
        WinterApi.winterSetAttributionChangedListener(new WinterAttributionChangedListener() {
            @Override
            public void winterOnAttributionChanged(WinterAttributionInfo winterAttributionInfo) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("messageId", messageId);
                    json.put("status", "success");
                    json.put("adid", winterAttributionInfo.adid);
                    json.put("adgroup", winterAttributionInfo.adgroup);
                    json.put("campaign", winterAttributionInfo.campaign);
                    json.put("creative", winterAttributionInfo.creative);
                    json.put("network", winterAttributionInfo.network);
                    json.put("fbInstallReferrer", winterAttributionInfo.fbInstallReferrer);
                    sendUnityMessage(UNITY_TARGET, UNITY_CALLBACK, json.toString());
                } catch (Exception e) {
                }
            }
        });
        return "{}";
    }

    public static String winterBridgeSetAutoShowForMoveToForeground(boolean isAutoShow, float intervalTime) {
        // The flag and interval are passed through unchanged; this method does not check or
        // convert the interval's unit.
        WinterApi.winterSetAutoShowForMoveToForeground(isAutoShow, intervalTime);
        return "{}";
    }

    public static String winterBridgeGetGameId() {
        // Returned as WinterApi gives it, with no JSON wrapping, unlike
        // winterBridgeGetAttributionInfo.
        return WinterApi.winterGetGameId();
    }

    /**
     * Payment verification reply: success carries "msg", while failure carries "errorCode" and
     * "errorMsg". The same key scheme is used by the privacy form reply, but not by init.
     */
    public static String winterBridgeCheckPay(final int messageId, String productId, String transactionId) {
        WinterApi.winterCheckPay(productId, transactionId, new WinterPaymentCheckPayCallback() {
            @Override
            public void onSuccess(String msg) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("messageId", messageId);
                    json.put("status", "success");
                    json.put("msg", msg);
                    sendUnityMessage(UNITY_TARGET, UNITY_CALLBACK, json.toString());
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("messageId", messageId);
                    json.put("status", "failed");
                    json.put("errorCode", errorCode);
                    json.put("errorMsg", errorMsg);
                    sendUnityMessage(UNITY_TARGET, UNITY_CALLBACK, json.toString());
                } catch (Exception e) {
                }
            }
        });
        return "{}";
    }

    public static String winterBridgeShowBanner(int bannerAdAlign) {
        // The alignment int is passed through unchanged; its meaning is defined by WinterApi.
        WinterApi.winterShowBanner(bannerAdAlign);
        return "{}";
    }

    public static String winterBridgeShowBannerWithRect(int x, int y, int width, int height) {
        // Rect takes left, top, right and bottom edges, so the width and height are added to the
        // origin. For example, x=10, y=20, width=320, height=50 gives Rect(10, 20, 330, 70).
        WinterApi.winterShowBannerWithRect(new Rect(x, y, x + width, y + height));
        return "{}";
    }

    public static String winterBridgeSetBannerBackGroundColor(int colorValue) {
        // The color int is passed to WinterApi as is, with no conversion here.
        WinterApi.winterSetBannerBackGroundColor(colorValue);
        return "{}";
    }

    public static String winterBridgeRemoveBanner() {
        WinterApi.winterRemoveBanner();
        return "{}";
    }

    public static String winterBridgeHideBanner() {
        WinterApi.winterHideBanner();
        return "{}";
    }

    public static String winterBridgeShowAppOpenWithTimeout(float timeout) {
        // No reply is sent from this method; Unity sees events only through listeners registered
        // earlier.
        WinterApi.winterShowAppOpenWithTimeout(timeout);
        return "{}";
    }

    public static String winterBridgeGetStaticInfo() {
        // Same pattern as attribution: the getter is called twice, and a null result becomes "{}".
        if (WinterApi.winterGetStaticInfo() != null) {
            return WinterApi.winterGetStaticInfo().toJson();
        } else {
            return "{}";
        }
    }

    public static String winterBridgeHasInterstitialAd() {
        // Returns "true" or "false" as text, telling whether an interstitial is ready;
        // winterBridgeShowInterstitialAd does not check this itself.
        return Boolean.toString(WinterApi.winterHasInterstitialAd());
    }

    public static String winterBridgeShowInterstitialAd() {
        WinterApi.winterShowInterstitialAd();
        return "{}";
    }

    public static String winterBridgeHasRewardedViewAd() {
        // Returns "true" or "false" as text for rewarded ad readiness.
        return Boolean.toString(WinterApi.winterHasRewardedViewAd());
    }

    public static String winterBridgeShowRewardedViewAd() {
        WinterApi.winterShowRewardedViewAd();
        return "{}";
    }

    public static String winterBridgeGetConfigInfo() {
        // Builds a JSON object with a single "adUrl" key. If the URL is null the key is dropped,
        // and if the getter throws the exception is swallowed, so both cases return "{}".
        JSONObject json = new JSONObject();
        try {
            json.put("adUrl", WinterApi.winterGetAdUrl());
        } catch (Exception e) {
        }
        return json.toString();
    }

    public static String winterBridgeUploadLogin() {
        // WinterContext.instance and its config are read with no null checks. If any
        // of them is null, the NullPointerException is not caught here and reaches the Unity
        // caller.
        String eventName = WinterContext.instance.config.adjustLogin;
        AdEventData event = new AdEventData();
        // A login event is identified by its Adjust token from config in eventId, with adId left
        // null and no values or custom parameters.
        event.adId = null;
        event.eventId = eventName;
        event.extras = null;
        event.adFormat = null;
        event.stringParams = null;
        event.adUnitId = null;
        event.value = 0.0;
        event.currency = null;
        event.itemName = null;
        ListenerHub.trackEvent(event);
        // Returns the literal "success" whether or not trackEvent handled the event, unlike the
        // "{}" returned by the non-upload bridge methods.
        return "success";
    }

    public static String winterBridgeUploadRegister() {
        // Same event shape as login; only the config token differs. It has the same unchecked
        // reads of WinterContext.instance and its config.
        String eventName = WinterContext.instance.config.adjustRegister;
        AdEventData event = new AdEventData();
        event.adId = null;
        event.eventId = eventName;
        event.extras = null;
        event.adFormat = null;
        event.stringParams = null;
        event.adUnitId = null;
        event.value = 0.0;
        event.currency = null;
        event.itemName = null;
        ListenerHub.trackEvent(event);
        return "success";
    }

    public static String winterBridgeUploadEnterGame(String sceneId, String param1, String param2, String param3) {
        String eventName = WinterConstants.ENTER_GAME_EVENT_NAME;
        // The double-brace form creates an anonymous HashMap subclass that captures the four
        // arguments. The keys are shifted by one: sceneId goes under KEY_PARAM_1, param1 under
        // KEY_PARAM_2, and so on. For example, ("lvl1", "a", "b", "c") maps KEY_PARAM_1 to "lvl1"
        // and KEY_PARAM_4 to "c". Null arguments are kept as null values.
        HashMap<String, String> customParam = new HashMap<String, String>() {
            {
                put(WinterConstants.KEY_PARAM_1, sceneId);
                put(WinterConstants.KEY_PARAM_2, param1);
                put(WinterConstants.KEY_PARAM_3, param2);
                put(WinterConstants.KEY_PARAM_4, param3);
            }
        };
        AdEventData event = new AdEventData();
        // The enter-game name comes from WinterConstants rather than config. It goes in
        // adId, with eventId left null.
        event.adId = eventName;
        event.eventId = null;
        event.extras = null;
        event.adFormat = null;
        event.stringParams = customParam;
        event.adUnitId = null;
        event.value = 0.0;
        event.currency = null;
        event.itemName = null;
        ListenerHub.trackEvent(event);
        return "success";
    }

    /**
     * Turns a JSON object string into a flat string map. Nested objects and arrays are kept as
     * their JSON text, and other values go through String.valueOf. For example,
     * {"level":3,"tags":["a","b"],"vip":true} gives level "3", tags "[\"a\",\"b\"]" and vip
     * "true". A JSON null becomes the text "null".
     */
    public static String winterBridgeUploadCustomEvent(String eventName, String parameters) {
        HashMap<String, String> customizeParameter = new HashMap<>();
        try {
            // If parameters is null or not a JSON object, the constructor throws before any key is
            // added. The catch then leaves the map empty, and the event is still sent with no
            // parameters.
            JSONObject json = new JSONObject(parameters);
            Iterator<String> keys = json.keys();
            while(keys.hasNext()) {
                String key = keys.next();
                Object object = json.get(key);
                if (object instanceof JSONObject) {
                    customizeParameter.put(key, ((JSONObject) object).toString());
                } else if (object instanceof JSONArray) {
                    customizeParameter.put(key, ((JSONArray) object).toString());
                } else {
                    customizeParameter.put(key, String.valueOf(object));
                }
            }
        } catch (Exception e) {
        }
        AdEventData event = new AdEventData();
        event.adId = eventName;
        event.eventId = null;
        event.extras = null;
        event.adFormat = null;
        event.stringParams = customizeParameter;
        event.adUnitId = null;
        event.value = 0.0;
        event.currency = null;
        event.itemName = null;
        // This is the only upload sent through trackCustomEvent. The enter-game event also sets
        // adId but is sent with trackEvent.
        ListenerHub.trackCustomEvent(event);
        return "success";
    }

    public static String winterBridgeUploadPurchase(double value, String currency, String orderId) {
        // The event token comes from config.adjustPurchase. orderId is stored in itemName, the
        // only field that carries it.
        String eventName = WinterContext.instance.config.adjustPurchase;
        // Currency and value are stored twice: in extras under CURRENCY_KEY and VALUE_KEY,
        // with the value boxed to Double, and again in the event's own value and currency fields.
        // A null currency stays as a null map entry, since HashMap allows null values.
        HashMap<String, Object> customParam = new HashMap<String, Object>() {
            {
                put(WinterConstants.CURRENCY_KEY, currency);
                // The double is autoboxed to Double in the extras map, so the map holds the same
                // number as the value field set below.
                put(WinterConstants.VALUE_KEY, value);
            }
        };
        AdEventData event = new AdEventData();
        event.adId = null;
        event.eventId = eventName;
        event.extras = customParam;
        event.adFormat = null;
        event.stringParams = null;
        event.adUnitId = null;
        event.value = value;
        event.currency = currency;
        event.itemName = orderId;
        ListenerHub.trackEvent(event);
        return "success";
    }

    public static String winterBridgeUploadInitCheckout(double value, String currency, String orderId) {
        // Same layout as purchase; only the config token differs, so changes to one of these three
        // upload methods usually need to be mirrored in the other two.
        String eventName = WinterContext.instance.config.adjustInitCheckout;
        HashMap<String, Object> customParam = new HashMap<String, Object>() {
            {
                put(WinterConstants.CURRENCY_KEY, currency);
                put(WinterConstants.VALUE_KEY, value);
            }
        };
        AdEventData event = new AdEventData();
        event.adId = null;
        event.eventId = eventName;
        event.extras = customParam;
        event.adFormat = null;
        event.stringParams = null;
        event.adUnitId = null;
        event.value = value;
        event.currency = currency;
        event.itemName = orderId;
        ListenerHub.trackEvent(event);
        return "success";
    }

    public static String winterBridgeUploadAddToCart(double value, String currency, String orderId) {
        // Identical to purchase and init-checkout except that the token comes from
        // config.adjustAddToCart; orderId again goes into itemName.
        String eventName = WinterContext.instance.config.adjustAddToCart;
        HashMap<String, Object> customParam = new HashMap<String, Object>() {
            {
                put(WinterConstants.CURRENCY_KEY, currency);
                put(WinterConstants.VALUE_KEY, value);
            }
        };
        AdEventData event = new AdEventData();
        event.adId = null;
        event.eventId = eventName;
        event.extras = customParam;
        event.adFormat = null;
        event.stringParams = null;
        event.adUnitId = null;
        event.value = value;
        event.currency = currency;
        event.itemName = orderId;
        ListenerHub.trackEvent(event);
        return "success";
    }
}
