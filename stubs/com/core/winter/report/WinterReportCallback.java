/* Stand-in for the optional attribution report module (outside this code): only the members Winter
 * calls. */
package com.core.winter.report;

import java.util.Map;

public interface WinterReportCallback {
    void onEvent(String name, Map<String, String> extras);
}
