// Stand-in for the Google Mobile Ads SDK (not rebuilt here): it never fills an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The banner view under its short name: a(request) loads, a() destroys, b() pauses, c() resumes.
 * It stays empty.
 */
public class f extends FrameLayout implements b_2.ListenerSource {

    private b_2 listener;

    public f(Context context) {
        super(context);
    }

    public void setAdSize(e adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(b_2 listener) {
        this.listener = listener;
    }

    public void a(d_2 request) {
        b_2.postNoFill(this);
    }

    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    @Override
    public b_2 listener() {
        return listener;
    }
}
