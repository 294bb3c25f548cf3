/* Stand-in for Google UMP (consent service, not rebuilt): only the members Winter calls. It answers as the
 * service does for a user who closes the form: the update succeeds, the form is shown and closed, and
 * ads may then be requested. Answers arrive on the main looper. */
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
