/* Stand-in for Google UMP (consent service, not rebuilt): only the members Winter calls. It answers as the
 * service does for a user who closes the form: the update succeeds, the form is shown and closed, and
 * ads may then be requested. Answers arrive on the main looper. */
package com.google.android.ump;

public class ConsentRequestParameters {
    public static class Builder {
        public Builder setTagForUnderAgeOfConsent(boolean underAge) {
            return this;
        }

        public Builder setConsentDebugSettings(ConsentDebugSettings debugSettings) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
