// Stand-in for the Google Mobile Ads SDK (not rebuilt here): it never fills an ad.
package com.google.android.gms.ads;

/**
 * The video options under their short name, built by a_2.
 */
public class o {

    public static class a_2 {

        public o a() {
            return new o();
        }
    }
}
