// Stand-in for the Google Mobile Ads SDK (not rebuilt here): it never fills an ad.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * The ad listener under its short name: a() closed, a(int) failed to load, c() left the app,
 * d() loaded, e() opened.
 */
public abstract class b_2 {

    /** Error code of a request that found no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public void a() {
    }

    public void a(int errorCode) {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }

    /** Every load here ends in no fill, reported on the main looper to the listener set by then. */
    static void postNoFill(final ListenerSource source) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                b_2 listener = source.listener();
                if (listener != null) {
                    listener.a(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    interface ListenerSource {
        b_2 listener();
    }
}
