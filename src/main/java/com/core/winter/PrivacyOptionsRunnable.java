/*
 * Wraps the privacy options form in a Runnable so it can be posted or run later with the activity
 * captured at construction. The callback is looked up on ConsentManager.instance when the form is
 * dismissed, not when the runnable is built, so whichever callback is set at that moment is the
 * one notified.
 */
package com.core.winter;

import android.app.Activity;

import com.core.winter.impl.PrivacyOptionsCallback;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Opens the privacy options form for the stored activity and reports how it was dismissed to
 * ConsentManager.instance.privacyOptionsCallback, if one is set.
 */
public class PrivacyOptionsRunnable implements Runnable {

    public final Activity activity;


    public PrivacyOptionsRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Shows the Privacy Options Form.
        UserMessagingPlatform.showPrivacyOptionsForm(activity, new ConsentForm.OnConsentFormDismissedListener() {
            @Override
            public void onConsentFormDismissed(FormError formError) {
                // A non-null FormError becomes onFailed with its code and message, and a null one
                // becomes onSuccess; with no callback set, the outcome is dropped.
                if (null != formError) {
                    int code = formError.getErrorCode();
                    String message = formError.getMessage();

                    PrivacyOptionsCallback privacyOptionsCallback = ConsentManager.instance.privacyOptionsCallback;
                    if (null != privacyOptionsCallback) {
                        privacyOptionsCallback.onFailed(code, message);
                    }
                } else {
                    PrivacyOptionsCallback privacyOptionsCallback = ConsentManager.instance.privacyOptionsCallback;
                    if (null != privacyOptionsCallback) {
                        privacyOptionsCallback.onSuccess();
                    }
                }
            }
        });
    }
}
