// Stand-in for the Google Mobile Ads SDK (not rebuilt here): it never fills an ad.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * The interstitial under its short name: a(id) sets the unit, a(listener) the listener,
 * a(request) loads, b() tells whether one is loaded (never), c() shows it.
 */
public class i implements b_2.ListenerSource {

    private b_2 listener;

    public i(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }

    public void a(d_2 request) {
        b_2.postNoFill(this);
    }

    public boolean b() {
        return false;
    }

    public void c() {
    }

    @Override
    public b_2 listener() {
        return listener;
    }
}
