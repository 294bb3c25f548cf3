/* Stand-in for AppLovin MAX (ad service, not rebuilt): only the members Winter calls. Loads succeed and
 * shows run their callbacks on the main looper, so the SDK's ad wrappers run. */
package com.applovin.impl.sdk.utils;

public class StringUtils {
    public static boolean isValidString(String s) {
        return s != null && !s.isEmpty();
    }
}
