/*
 * Handles the end of the consent form and reports the result to the listener stored on
 * ConsentManager. A form error reports status 0 and a gather failure. A dismissed form that still
 * blocks ad requests reports status 1 with the denied message. Otherwise it reports status 1 and a
 * gather success, then starts the SDK through ConsentManager.initSdkOnce. The listener may be
 * null, and then only the logging and the SDK start happen.
 */
package com.core.winter;

import android.util.Log;

import com.core.winter.impl.ConsentFlowListener;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public class ConsentFormListener implements ConsentForm.OnConsentFormDismissedListener {
    @Override
    public void onConsentFormDismissed(FormError formError) {
        if (formError != null) {
            int errorCode = formError.getErrorCode();
            String errorMsg = formError.getMessage();

            // The text passed on ends with "code:message", so code 2 with message "timeout" ends
            // in "2:timeout".
            String str = String.format(
                    "%s %s %s, %d:%s",
                    Strings.UMP_PREFIX,
                    Strings.UMP_FORM_FAILED,
                    Strings.ERROR_DETAIL,
                    errorCode,
                    errorMsg
            );
            Log.e(ConsentManager.logTag, str);

            // Notify listener with failure status
            ConsentFlowListener listener = ConsentManager.instance.consentFlowListener;
            if (listener != null) {
                listener.onUMPPopStatus(0, str);
                listener.onUMPGatherFailed(errorCode, errorMsg);
            }
        } else if (!ConsentManager.instance.consentInfo.canRequestAds()) {
            String str = Strings.UMP_DENIED;
            Log.w(ConsentManager.logTag, str);

            ConsentFlowListener listener = ConsentManager.instance.consentFlowListener;
            if (listener != null) {
                listener.onUMPPopStatus(1, str);
            }
        } else {
            ConsentFlowListener listener = ConsentManager.instance.consentFlowListener;
            if (listener != null) {
                listener.onUMPPopStatus(1, Strings.UMP_GRANTED);
                listener.onUMPGatherSuccess();
            }

            // Reads consentInfo again, guarding against null, before deciding whether the SDK may
            // start.
            boolean canRequestAds = false;
            if (ConsentManager.instance.consentInfo != null) {
                canRequestAds = ConsentManager.instance.consentInfo.canRequestAds();
            }
            if (canRequestAds) {
                ConsentManager.initSdkOnce();
            }
        }
    }
}
