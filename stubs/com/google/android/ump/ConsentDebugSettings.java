/* Stand-in for Google UMP (consent service, not rebuilt): only the members Winter calls. It answers as the
 * service does for a user who closes the form: the update succeeds, the form is shown and closed, and
 * ads may then be requested. Answers arrive on the main looper. */
package com.google.android.ump;

import android.content.Context;

public class ConsentDebugSettings {
    public static class Builder {
        public Builder(Context context) { }

        public Builder addTestDeviceHashedId(String hashedId) {
            return this;
        }

        public Builder setDebugGeography(int geography) {
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings();
        }
    }
}
