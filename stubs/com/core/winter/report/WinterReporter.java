/* Stand-in for the optional attribution report module (outside this code): only the members Winter
 * calls. It reports nowhere and answers success with what it was handed. */
package com.core.winter.report;

import android.app.Activity;

import com.core.winter.Constants;

import java.util.HashMap;
import java.util.Map;

public class WinterReporter {
    public static void report(Activity activity, String appKey, String network, String campaign,
                              String packageName, String versionName, WinterReportCallback callback) {
        Map<String, String> extras = new HashMap<>();
        extras.put("network", network);
        extras.put("campaign", campaign);
        extras.put("package", packageName);
        extras.put("version", versionName);
        callback.onEvent(Constants.firstEventName, extras);
    }
}
