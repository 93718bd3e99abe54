// Stand-in for the Google Mobile Ads SDK (not rebuilt here): it never fills an ad.
package com.google.android.gms.ads;

public class AdRequest extends d_2 {

    public static class Builder extends d_2.a_2 {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
