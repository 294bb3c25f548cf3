/* Stand-in for AppLovin MAX (ad service, not rebuilt): only the members Winter calls. Loads succeed and
 * shows run their callbacks on the main looper, so the SDK's ad wrappers run. */
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;

/** What the app open, interstitial and rewarded stand-ins share: load, ready, show. */
public class MaxFullscreenAd {
    protected final MaxAd ad;
    protected MaxAdListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    MaxFullscreenAd(String adUnitId, MaxAdFormat format) {
        this.ad = new MaxAd(adUnitId, format);
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        main.post(() -> {
            ready = true;
            listener.onAdLoaded(ad);
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** Does nothing unless an ad is ready; the shown ad is used up. */
    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        main.post(() -> {
            listener.onAdDisplayed(ad);
            onShown();
            listener.onAdHidden(ad);
        });
    }

    void onShown() { }
}
