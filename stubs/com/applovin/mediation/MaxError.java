/* Stand-in for AppLovin MAX (ad service, not rebuilt): only the members Winter calls. Loads succeed and
 * shows run their callbacks on the main looper, so the SDK's ad wrappers run. */
package com.applovin.mediation;

public class MaxError {
    private final int code;
    private final String message;

    public MaxError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() { return code; }

    public String getMessage() { return message; }
}
