/*
 * Holds the shared logging switch and tag for payment responses.
 */
package com.core.winter;

public class LogConfig {

    public static boolean enabled = false;

    public static final String logTag = String.format("%s[%s]", Constants.tagPrefix, Constants.paymentTag);
}
