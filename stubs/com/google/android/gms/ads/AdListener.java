// Stand-in for the Google Mobile Ads SDK (not rebuilt here): it never fills an ad.
package com.google.android.gms.ads;

/**
 * The ad listener under its full name: a failed load reaches onAdFailedToLoad.
 */
public abstract class AdListener extends b_2 {

    @Override
    public void a(int errorCode) {
        onAdFailedToLoad(errorCode);
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
