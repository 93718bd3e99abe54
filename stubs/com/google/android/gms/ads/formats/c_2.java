// Stand-in for the Google Mobile Ads SDK (not rebuilt here): it never fills an ad.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.o;

/**
 * The native ad options under their short name, built by a_2.
 */
public class c_2 {

    public static class a_2 {

        public a_2 a(o videoOptions) {
            return this;
        }

        public c_2 a() {
            return new c_2();
        }
    }
}
