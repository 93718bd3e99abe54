// Stand-in for the Google Mobile Ads SDK (not rebuilt here): it never fills an ad.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/**
 * The unified native ad under its short name: a() destroys; b() advertiser, c() body, d() call to
 * action, e() headline, f() icon, i() star rating. None is ever loaded.
 */
public abstract class i {

    public abstract void a();

    public abstract String b();

    public abstract String c();

    public abstract String d();

    public abstract String e();

    public abstract Image f();

    public abstract Double i();

    public abstract static class Image {

        public abstract Drawable a();
    }

    /** Hears a loaded native ad. */
    public interface b_2 {

        void a(i unifiedNativeAd);
    }
}
