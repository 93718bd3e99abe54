// Stand-in for the Google Mobile Ads SDK (not rebuilt here): it never fills an ad.
package com.google.android.gms.ads;

/**
 * The ad request under its short name, built by a_2: b(id) adds a test device, a() builds.
 */
public class d_2 {

    public static class a_2 {

        public a_2 b(String testDeviceId) {
            return this;
        }

        public d_2 a() {
            return new d_2();
        }
    }
}
