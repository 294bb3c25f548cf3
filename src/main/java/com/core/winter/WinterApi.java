package com.core.winter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import com.core.winter.adjust.WinterAdjustApi;
import com.core.winter.bean.WinterAttributionInfo;
import com.core.winter.bean.WinterStaticInfo;
import com.core.winter.firebase.WinterFirebaseApi;
import com.core.winter.impl.PrivacyOptionsCallback;
import com.core.winter.impl.WinterAdvCompletedListener;
import com.core.winter.impl.WinterAppOpenAdListener;
import com.core.winter.impl.WinterAttributionChangedListener;
import com.core.winter.impl.WinterBannerAdListener;
import com.core.winter.impl.WinterGoogleUMPListener;
import com.core.winter.impl.WinterInitCallback;
import com.core.winter.impl.WinterInterstitialAdListener;
import com.core.winter.impl.WinterPaymentCheckPayCallback;
import com.core.winter.impl.WinterRewardedVideoAdListener;
import com.core.winter.log.WinterAliyunApi;
import com.core.winter.max.WinterMaxApi;
import com.google.android.exoplayer2.util.Log;
import com.google.android.ump.ConsentInformation;

import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * Static entry point for the SDK operations.
 */
public class WinterApi {

    /**
     * Initializes the SDK with the encrypted config string and the current activity.
     */
    public static void winterInit(Activity activity, String encryptedConfig, WinterInitCallback callback) {
        WinterContext.Holder.instance.workerHandler.post(() -> initSdk(callback, encryptedConfig, activity));
    }

    /**
     * Sends a purchase to the backend for verification.
     */
    public static void winterCheckPay(String anotherSubscriptionId, String rawOrderData, WinterPaymentCheckPayCallback callback) {
        // Build the outer request body
        JSONObject body = new JSONObject();
        // Resolve order ID
        String resolvedOrderId = null;

        try {
            JSONObject orderData = new JSONObject();

            // Parse order ID if present
            JSONObject orderJson = new JSONObject(rawOrderData);
            String orderIdKey = WinterConstants.ORDER_ID_KEY;
            if (orderJson.has(orderIdKey)) {
                resolvedOrderId = orderJson.getString(orderIdKey);
            } else {
                resolvedOrderId = "";
            }

            orderData.put(WinterConstants.RAW_ORDER_KEY, rawOrderData);

            // Gather static device info
            WinterContext ctx = WinterContext.Holder.instance;
            WinterStaticInfo staticInfo = ctx.staticInfo;
            body.put(WinterConstants.GAME_NAME_KEY, staticInfo.gameName);
            body.put(WinterConstants.PLATFORM_KEY, staticInfo.platform);
            body.put(WinterConstants.DEVICE_ID_KEY, staticInfo.deviceid);
            body.put(WinterConstants.PACKAGE_NAME_KEY, staticInfo.pn);
            body.put(WinterConstants.PRODUCT_ID_KEY, anotherSubscriptionId);
            body.put(WinterConstants.ORDER_DATA_KEY, orderData);
        } catch (Exception ex) {
            if (LogConfig.enabled) {
                Log.e(LogConfig.logTag, WinterConstants.LOG_PARSE_ERROR, ex);
            }
        }

        // Build request URL
        String schemeAndHost = WinterConstants.API_SCHEME;
        GameConfig config = WinterContext.Holder.instance.config;
        String host = config == null ? null : config.gameUrl;
        String paymentPath = WinterConstants.API_PATH;
        String endpoint = WinterConstants.API_ENDPOINT;
        String requestUrl = String.format("%s://%s/%s/%s",
                schemeAndHost, host, paymentPath, endpoint);

        String requestBody = body.toString();
        PaymentCallbackAdapter adapter = new PaymentCallbackAdapter(callback, resolvedOrderId);
        // Reject URLs that do not start with an accepted scheme, or that no config names a host for
        if (TextUtils.isEmpty(host) || !requestUrl.startsWith(WinterConstants.ALLOWED_SCHEME) && !requestUrl.startsWith(schemeAndHost)) {
            String errorMessage = String.format("%s - %s: %s",
                    WinterConstants.INVALID_URL_PREFIX, WinterConstants.INVALID_URL_MESSAGE, requestUrl);
            if (HttpClientHelper.verboseLogging) {
                android.util.Log.e(HttpClientHelper.userAgent, errorMessage);
            }
            adapter.onFailure(400, errorMessage);
        } else {
            DefaultParamMap options = new DefaultParamMap();
            HttpClientHelper.HttpRequest.execute(new HttpClientHelper.HttpRequest(requestUrl, requestBody,
                    WinterConstants.REQUEST_TYPE, options, 10000, 3, 5000L, adapter, true));
        }
    }

    /**
     * Sets the listener for attribution changes.
     */
    public static void winterSetAttributionChangedListener(WinterAttributionChangedListener listener) {
        WinterAdjustApi.setAttributionChangedListener(listener);
    }

    /**
     * Gets the current attribution information.
     */
    public static WinterAttributionInfo winterGetAttributionInfo() {
        return WinterAdjustApi.getAttributionInfo();
    }

    /**
     * Sets the listener for interstitial ad events.
     */
    public static void winterSetInterstitialListener(WinterInterstitialAdListener listener) {
        WinterMaxApi.setInterstitialAdListener(listener);
    }

    /**
     * Returns the ad URL from config; empty string if no config.
     */
    public static String winterGetAdUrl() {
        GameConfig config = WinterContext.Holder.instance.config;
        return config == null ? "" : config.adUrl;
    }

    /**
     * Returns the game name/id from config; the default game id if no config.
     */
    public static String winterGetGameId() {
        GameConfig config = WinterContext.Holder.instance.config;
        return config == null ? WinterConstants.DEFAULT_GAME_ID : config.gameName;
    }

    /**
     * Removes the banner ad, on the main thread.
     */
    public static void winterRemoveBanner() {
        Runnable task = WinterMaxApi::removeBanner;
        if (ActivityHolder.isMainThread()) task.run();
        else WinterContext.Holder.instance.mainHandler.post(task);
    }

    /**
     * Returns true if a privacy options form should be shown to the user.
     */
    public static boolean winterIsPrivacyOptionsRequired() {
        ConsentManager consent = ConsentManager.instance;
        ConsentInformation info = consent.consentInfo;
        boolean applicable = info != null && consent.enabled;
        if (applicable && info.getPrivacyOptionsRequirementStatus()
                == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
            return true;
        }
        return false;
    }

    /**
     * Returns the UMP consent parameters as a JSON string.
     */
    public static String winterGetUMPParameters() {
        ConsentManager consent = ConsentManager.instance;
        JSONObject result = new JSONObject();
        try {
            // Add standard UMP status keys
            result.put(WinterConstants.UMP_ENABLED_KEY, consent.enabled);
            result.put(WinterConstants.UMP_CONSENT_GRANTED_KEY,
                    Boolean.TRUE.equals(consent.isConsentApplicable()));
            result.put(WinterConstants.UMP_ALL_CONSENT_KEY,
                    Boolean.TRUE.equals(consent.hasBasicConsent()));
            result.put(WinterConstants.UMP_FULL_CONSENT_KEY,
                    Boolean.TRUE.equals(consent.hasExtendedConsent()));
            result.put(WinterConstants.UMP_LEGITIMATE_CONSENT_KEY,
                    Boolean.TRUE.equals(consent.hasInterestConsent()));

            // Copy SharedPreferences entries with the parameter prefix
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(consent.activity);
            for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
                String key = entry.getKey();
                if (key == null || !key.startsWith(WinterConstants.UMP_PARAM_PREFIX)) {
                    continue;
                }
                Object rawVal = entry.getValue();
                if (rawVal instanceof Integer) {
                    result.put(key, Integer.parseInt(String.valueOf(rawVal)));
                } else if (rawVal instanceof Boolean) {
                    result.put(key, Boolean.parseBoolean(String.valueOf(rawVal)));
                } else if (rawVal instanceof Float) {
                    result.put(key, Float.parseFloat(String.valueOf(rawVal)));
                } else if (rawVal instanceof Long) {
                    result.put(key, Long.parseLong(String.valueOf(rawVal)));
                } else {
                    result.put(key, String.valueOf(rawVal));
                }
            }
        } catch (Exception e) {
            // Silently ignore serialization errors
        }
        return result.toString();
    }

    /**
     * Returns true if a rewarded video ad is loaded and ready to show.
     */
    public static boolean winterHasRewardedViewAd() {
        return WinterMaxApi.hasRewardedViewAd();
    }

    /**
     * Sets the listener for rewarded video ad events.
     */
    public static void winterSetRewardedVideoListener(WinterRewardedVideoAdListener listener) {
        WinterMaxApi.setRewardedVideoAdListener(listener);
    }

    /**
     * Sets the listener for banner ad events.
     */
    public static void winterSetBannerListener(WinterBannerAdListener listener) {
        WinterMaxApi.setBannerAdListener(listener);
    }

    /**
     * Returns the static device information.
     */
    public static WinterStaticInfo winterGetStaticInfo() {
        return WinterContext.Holder.instance.staticInfo;
    }

    /**
     * Returns true if an interstitial ad is loaded and ready to show.
     */
    public static boolean winterHasInterstitialAd() {
        return WinterMaxApi.hasInterstitialAd();
    }

    /**
     * Sets the listener for app open ad events.
     */
    public static void winterSetAppOpenListener(WinterAppOpenAdListener listener) {
        WinterMaxApi.setAppOpenAdListener(listener);
    }

    /**
     * Sets the background color for banner ads.
     */
    public static void winterSetBannerBackGroundColor(int color) {
        WinterMaxApi.setBannerBackGroundColor(color);
    }

    /**
     * Shows a banner ad at the specified position.
     */
    public static void winterShowBanner(int position) {
        Runnable task = () -> WinterMaxApi.showBanner(position);
        if (ActivityHolder.isMainThread()) task.run();
        else WinterContext.Holder.instance.mainHandler.post(task);
    }

    /**
     * Shows a banner ad at the specified rect position.
     */
    public static void winterShowBannerWithRect(Rect rect) {
        Runnable task = () -> WinterMaxApi.showBannerWithRect(rect);
        if (ActivityHolder.isMainThread()) task.run();
        else WinterContext.Holder.instance.mainHandler.post(task);
    }

    /**
     * Displays the interstitial ad immediately.
     */
    public static void winterShowInterstitialAd() {
        WinterMaxApi.showInterstitialAd();
    }

    /**
     * Shows a rewarded video ad.
     */
    public static void winterShowRewardedViewAd() {
        WinterMaxApi.showRewardedViewAd();
    }

    /**
     * Hides the currently displayed banner ad.
     */
    public static void winterHideBanner() {
        Runnable task = () -> WinterMaxApi.hideBanner();
        if (ActivityHolder.isMainThread()) task.run();
        else WinterContext.Holder.instance.mainHandler.post(task);
    }

    /**
     * Sets a listener for ad completion events.
     */
    public static void winterSetAdvCompletedListener(WinterAdvCompletedListener listener) {
        WinterMaxApi.setAdvCompletedListener(listener);
    }

    /**
     * Shows the consent privacy options form.
     */
    public static void winterShowPrivacyOptionsForm(WinterGoogleUMPListener listener) {
        Activity activity = ActivityHolder.instance.activity;
        // Wrap the caller's listener so callbacks are safe when it is null
        PrivacyOptionsCallback wrapper = new PrivacyOptionsCallback() {
            @Override
            public void onFailed(int errorCode, String message) {
                if (listener != null) listener.onFailed(errorCode, message);
            }

            @Override
            public void onSuccess() {
                if (listener != null) listener.onSuccess();
            }
        };
        ConsentManager consent = ConsentManager.instance;
        if (activity == null) {
            String errMsg = WinterConstants.CONSENT_FORM_ERROR_MESSAGE;
            android.util.Log.e(ConsentManager.logTag, errMsg);
            wrapper.onFailed(400, errMsg);
            return;
        }
        consent.activity = activity;
        consent.privacyOptionsCallback = wrapper;
        activity.runOnUiThread(new PrivacyOptionsRunnable(activity));
    }

    /**
     * Enables or disables automatic ad display when the app returns to the foreground.
     */
    public static void winterSetAutoShowForMoveToForeground(boolean enabled, float delaySeconds) {
        WinterMaxApi.setAutoShowForMoveToForeground(enabled, delaySeconds);
    }

    /**
     * Shows an app open ad with the given timeout.
     */
    public static void winterShowAppOpenWithTimeout(float timeoutSeconds) {
        WinterMaxApi.showAppOpenWithTimeout(timeoutSeconds);
    }

    /**
     * Performs SDK initialization: decrypts the config, applies the debug flags and starts the init flow.
     */
    public static void initSdk(WinterInitCallback callback, String encryptedConfig, Activity activity) {
        WinterContext ctx = WinterContext.Holder.instance;

        if (ctx.initialized != null) {
            if (ctx.initialized) {
                ctx.mainHandler.post(() -> callback.winterOnInitSuccess(WinterConstants.INIT_SUCCESS_MESSAGE));
            }
            return;
        }

        ctx.initialized = false;
        String resolvedData;
        try {
            // Derive AES key from the hardcoded source
            String keySource = WinterConstants.AES_KEY_SOURCE;
            String keyHex = keySource.substring(0, 16);

            byte[] keyBytes = keyHex.getBytes("UTF-8");
            SecretKeySpec aesKey = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, aesKey);
            byte[] encryptedBytes = Base64.decode(encryptedConfig.getBytes("UTF-8"), Base64.DEFAULT);
            byte[] decrypted = cipher.doFinal(encryptedBytes);
            resolvedData = new String(decrypted, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            resolvedData = null;
        }

        if (TextUtils.isEmpty(resolvedData)) {
            ctx.initialized = null;
            ctx.mainHandler.post(() -> {
                String errorMsg = String.format("%s %s", WinterConstants.INIT_FAILED_MESSAGE, WinterConstants.ORDER_DATA_KEY);
                callback.winterOnInitFailed(errorMsg);
            });
            return;
        }

        ctx.config = new GameConfig(resolvedData);

        // Enable debug for test channel builds
        try {
            Context appContext = activity.getApplicationContext();
            String channel = ChannelReader.getChannel(appContext);
            if (WinterConstants.TEST_CHANNEL.equals(channel)) {
                ctx.config.debug = true;
            }
        } catch (Exception e) {
        }

        ctx.initCallback = callback;
        ActivityHolder.instance.activity = activity;

        HttpClientHelper.verboseLogging = ctx.config.debug;
        WinterInitializer.debugEnabled = ctx.config.debug;
        WinterAliyunApi.debug = ctx.config.debug;
        WinterAdjustApi.logEnabled = ctx.config.debug;
        WinterMaxApi.debug = ctx.config.debug;
        IntervalHandler.debug = ctx.config.debug;
        WinterFirebaseApi.debug = ctx.config.debug;
        LogConfig.enabled = ctx.config.debug;

        WinterInitializer.InstanceHolder.instance.validateAndFetchConfig();
    }
}
