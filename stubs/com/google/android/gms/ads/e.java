// Stand-in for the Google Mobile Ads SDK (not rebuilt here): it never fills an ad.
package com.google.android.gms.ads;

/**
 * The ad size under its short name; m is the standard banner.
 */
public class e {

    public static final e m = new e();
}
