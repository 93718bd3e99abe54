// Stand-in for the Google Mobile Ads SDK (not rebuilt here): it never fills an ad.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * The native ad loader under its short name, built by a_2; a(request) loads.
 */
public class c_2 implements b_2.ListenerSource {

    private final b_2 listener;

    private c_2(b_2 listener) {
        this.listener = listener;
    }

    public void a(d_2 request) {
        b_2.postNoFill(this);
    }

    @Override
    public b_2 listener() {
        return listener;
    }

    public static class a_2 {

        private b_2 listener;

        public a_2(Context context, String adUnitId) {
        }

        public a_2 a(com.google.android.gms.ads.formats.i.b_2 loadedListener) {
            return this;
        }

        public a_2 a(com.google.android.gms.ads.formats.c_2 options) {
            return this;
        }

        public a_2 a(b_2 listener) {
            this.listener = listener;
            return this;
        }

        public c_2 a() {
            return new c_2(listener);
        }
    }
}
