/* Stand-in for the Adjust SDK (attribution service, not rebuilt): only the members Winter calls. It
 * records tracked events; attribution arrives only when a test calls the listener itself. */
package com.adjust.sdk;

public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
