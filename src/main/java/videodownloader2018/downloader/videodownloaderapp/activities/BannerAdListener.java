package videodownloader2018.downloader.videodownloaderapp.activities;

import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.e;
import com.google.android.gms.ads.f;

import videodownloader2018.downloader.videodownloaderapp.R;

/**
 * Serves both banners. It holds the activity so the AdMob fallback is stored in
 * activity.admobView, where onPause, onResume and onDestroy reach it.
 */
class BannerAdListener implements AdListener {
    final HistoryVideoActivity activity;
    final LinearLayout layout;

    BannerAdListener(HistoryVideoActivity downloadedActivity, LinearLayout linearLayout) {
        this.activity = downloadedActivity;
        this.layout = linearLayout;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Facebook banner failed; fall back to an AdMob banner
        this.activity.admobView = new f(this.activity);
        this.activity.admobView.setAdSize(e.m);
        this.activity.admobView.setAdUnitId(this.activity.getString(R.string.admob_banner));
        d_2.a_2 builder = new d_2.a_2();
        builder.b(String.valueOf(R.string.Realme));
        builder.b(String.valueOf(R.string.SamsungTest));
        builder.b(String.valueOf(R.string.HonorTest));
        builder.b(String.valueOf(R.string.HonorTest));
        this.activity.admobView.a(builder.a());
        this.activity.admobView.setAdListener(new AdMobListener(this));
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The container is shown and the Facebook view added only after a successful load. A
        // failed load leaves the layout as it was.
        this.layout.setVisibility(View.VISIBLE);
        this.layout.addView(this.activity.adView);
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
