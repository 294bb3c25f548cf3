/*
 * Runs the consent gathering flow for an activity. When consent is disabled it reports status 3
 * and starts the SDK at once. Otherwise it may reset stored consent and builds request parameters
 * with optional test-device and debug-geography settings. It then asks the platform's consent
 * information to update. Success shows the form through ConsentFormListener when one exists; the
 * no-form and failure paths report status 0 and start the SDK. Right after the request it also
 * checks cached consent and may start the SDK without waiting.
 */
package com.core.winter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.core.winter.impl.ConsentFlowListener;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class ConsentRunnable implements Runnable {
    /**
     * Used only for the disabled-consent report; the update callbacks read ConsentManager's
     * listener instead, which may differ or be null.
     */
    public final ConsentFlowListener listener;
    public final Activity activity;

    public ConsentRunnable(ConsentFlowListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!ConsentManager.instance.enabled) {
            String str = Strings.NOT_ENABLED_MESSAGE;
            Log.w(ConsentManager.logTag, str);

            listener.onUMPPopStatus(3, str);

            ConsentManager.initSdkOnce();

            return;
        }

        // When the preference key is absent, consent already stored on the device is reset; when
        // it exists, it is rewritten as 1.
        boolean reset = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ConsentManager.instance.activity);

        String key = ConsentManager.configKey;
        if (!prefs.contains(key)) {
            reset = true;
        } else {
            prefs.edit().putInt(key, 1).apply();
            reset = false;
        }

        if (reset) {
            // consentInfo is assigned only further down, so on the first run it can still be null
            // and the reset is skipped.
            if (ConsentManager.instance.consentInfo != null) {
                ConsentManager.instance.consentInfo.reset();
            }
        }

        ConsentDebugSettings.Builder debugSettingsBuilder = null;
        // The debug builder exists only when there are hashed ids to register or state differs
        // from 1; otherwise requests carry no debug settings.
        if (ConsentManager.instance.purposeList.size() > 0 || ConsentManager.instance.state != 1) {
            debugSettingsBuilder = new ConsentDebugSettings.Builder(activity);
        }

        // Each entry is registered as a test device hashed id.
        for (int i = 0; i < ConsentManager.instance.purposeList.size(); i++) {
            String hashedId = ConsentManager.instance.purposeList.get(i);
            debugSettingsBuilder.addTestDeviceHashedId(hashedId);
        }

        // The value from IndexUtils.decrement picks the debug geography: 1 or 2 sets that
        // geography, and any other value leaves it unset.
        switch (IndexUtils.decrement(ConsentManager.instance.state)) {
            case 1:
                debugSettingsBuilder.setDebugGeography(1);
                break;
            case 2:
                debugSettingsBuilder.setDebugGeography(2);
                break;
        }

        ConsentRequestParameters.Builder requestParametersBuilder = new ConsentRequestParameters.Builder();
        // Requests are marked as not under the age of consent.
        requestParametersBuilder.setTagForUnderAgeOfConsent(false);

        if (debugSettingsBuilder != null) {
            requestParametersBuilder.setConsentDebugSettings(debugSettingsBuilder.build());
        }

        // Replaces any earlier consent information with the platform's object for this activity,
        // which the callbacks below read back.
        ConsentManager.instance.consentInfo = UserMessagingPlatform.getConsentInformation(activity);

        ConsentManager.instance.consentInfo.requestConsentInfoUpdate(
                activity, requestParametersBuilder.build(),
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // When a form is available, loadAndShowConsentFormIfRequired decides
                        // whether to show it, and ConsentFormListener handles the outcome,
                        // including starting the SDK.
                        if (ConsentManager.instance.consentInfo.isConsentFormAvailable()) {
                            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, new ConsentFormListener());
                        } else {
                            String str = String.format("%s - %s %s", Strings.UMP_PREFIX, Strings.UMP_NO_FORM, Strings.UMP_SUFFIX);
                            Log.w(ConsentManager.logTag, str);

                            ConsentFlowListener listener = ConsentManager.instance.consentFlowListener;
                            if (listener != null) {
                                listener.onUMPPopStatus(0, str);
                            }

                            ConsentManager.initSdkOnce();
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        // After the failure is reported the SDK is still started, so ad
                        // initialization does not wait on a successful consent update.
                        int errorCode = formError.getErrorCode();
                        String errorMsg = formError.getMessage();

                        String str = String.format(
                                "%s %s %s - %d:%s",
                                Strings.UMP_PREFIX,
                                Strings.UMP_ERROR_LABEL,
                                Strings.ERROR_DETAIL,
                                errorCode,
                                errorMsg
                        );
                        Log.w(ConsentManager.logTag, str);

                        ConsentFlowListener listener = ConsentManager.instance.consentFlowListener;
                        if (listener != null) {
                            listener.onUMPPopStatus(0, str);
                            listener.onUMPGatherFailed(errorCode, errorMsg);
                        }

                        ConsentManager.initSdkOnce();
                    }
                });

        // This runs right after the request is issued, before either callback. It uses consent
        // already cached on the device. In the same run, ConsentManager.initSdkOnce can be
        // reached here and again from a callback; it starts the SDK once.
        Boolean consentGranted = ConsentManager.instance.isConsentApplicable();
        // A null result skips this early start; any non-null value, true or false, leaves the
        // decision to canRequestAds.
        if (consentGranted != null) {
            boolean canInit = false;

            if (ConsentManager.instance.consentInfo != null) {
                canInit = ConsentManager.instance.consentInfo.canRequestAds();
            }
            if (canInit) {
                ConsentManager.initSdkOnce();
            }
        }
    }
}
