// Stand-in for the Facebook Audience Network SDK (not rebuilt here): it never fills an ad.
package com.facebook.ads;

import android.content.Context;

/**
 * An interstitial that is never loaded: its load reports NO_FILL.
 */
public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdError.postNoFill(this, listener);
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }

    public void destroy() {
    }
}
