/* Stand-in for AppLovin MAX (ad service, not rebuilt): only the members Winter calls. Loads succeed and
 * shows run their callbacks on the main looper, so the SDK's ad wrappers run. */
package com.applovin.mediation;

/** An ad served by the stand-in itself: no network behind it, no placement. */
public class MaxAd {
    /** The revenue each ad carries: 0 unless a test sets it. */
    public static double revenue;

    private final String adUnitId;
    private final MaxAdFormat format;

    public MaxAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public String getAdUnitId() { return adUnitId; }

    public MaxAdFormat getFormat() { return format; }

    public String getNetworkName() { return "AppLovin"; }

    public String getPlacement() { return null; }

    public double getRevenue() { return revenue; }
}
