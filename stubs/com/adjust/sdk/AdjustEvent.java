/* Stand-in for the Adjust SDK (attribution service, not rebuilt): only the members Winter calls. It
 * records tracked events; attribution arrives only when a test calls the listener itself. */
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustEvent {
    public final String token;
    public final Map<String, String> partnerParameters = new LinkedHashMap<>();

    public AdjustEvent(String token) {
        this.token = token;
    }

    public void addPartnerParameter(String key, String value) {
        partnerParameters.put(key, value);
    }
}
