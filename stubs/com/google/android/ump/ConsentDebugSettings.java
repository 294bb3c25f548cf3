/* Stand-in for Google UMP (consent service, not rebuilt): only the members Winter calls. It answers as the
 * service does for a user who closes the form: the update succeeds, the form is shown and closed, and
 * ads may then be requested. Answers arrive on the main looper. */
package com.google.android.ump;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ConsentDebugSettings {
    public final List<String> testDeviceHashedIds;
    public final int debugGeography;

    ConsentDebugSettings(List<String> testDeviceHashedIds, int debugGeography) {
        this.testDeviceHashedIds = testDeviceHashedIds;
        this.debugGeography = debugGeography;
    }

    public static class Builder {
        private final List<String> ids = new ArrayList<>();
        private int geography;

        public Builder(Context context) { }

        public Builder addTestDeviceHashedId(String hashedId) {
            ids.add(hashedId);
            return this;
        }

        public Builder setDebugGeography(int geography) {
            this.geography = geography;
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings(ids, geography);
        }
    }
}
