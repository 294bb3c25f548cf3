/* Stand-in for AppLovin MAX (ad service, not rebuilt): only the members Winter calls. Loads succeed and
 * shows run their callbacks on the main looper, so the SDK's ad wrappers run. */
package com.applovin.mediation;

public interface MaxAdListener {
    void onAdLoaded(MaxAd ad);

    void onAdDisplayed(MaxAd ad);

    void onAdHidden(MaxAd ad);

    void onAdClicked(MaxAd ad);

    void onAdLoadFailed(String adUnitId, MaxError error);

    void onAdDisplayFailed(MaxAd ad, MaxError error);
}
