/* Stand-in for the Adjust SDK (attribution service, not rebuilt): only the members Winter calls. It
 * records tracked events; attribution arrives only when a test calls the listener itself. */
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public static final String ENVIRONMENT_SANDBOX = "sandbox";
    public static final String ENVIRONMENT_PRODUCTION = "production";

    public OnAttributionChangedListener attributionListener;

    public AdjustConfig(Context context, String appToken, String environment) { }

    public void setLogLevel(LogLevel logLevel) { }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        this.attributionListener = listener;
    }
}
