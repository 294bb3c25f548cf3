/* Stand-in for ExoPlayer's Log, which Winter uses only as a log facade: hands each call to
 * android.util.Log. */
package com.google.android.exoplayer2.util;

public final class Log {
    public static void i(String tag, String message) {
        android.util.Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        android.util.Log.e(tag, message, throwable);
    }
}
