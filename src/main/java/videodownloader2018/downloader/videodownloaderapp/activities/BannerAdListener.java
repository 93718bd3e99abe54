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
 * For the home container, it shows the container and adds bannerAdView on load, and builds
 * admobBanner for the same container on error.
 */
class BannerAdListener implements AdListener {
    final HistoryVideoActivity activity;
    final HomeActivity homeActivity;
    final LinearLayout layout;

    BannerAdListener(HistoryVideoActivity downloadedActivity, LinearLayout linearLayout) {
        this.activity = downloadedActivity;
        this.homeActivity = null;
        this.layout = linearLayout;
    }

    BannerAdListener(HomeActivity homeActivity, LinearLayout layout) {
        this.activity = null;
        this.homeActivity = homeActivity;
        this.layout = layout;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        if (homeActivity != null) {
            // Each error builds a new admobBanner and overwrites the field. The activity's onPause,
            // onResume and onDestroy then act on the latest one only.
            homeActivity.admobBanner = new f(homeActivity);
            homeActivity.admobBanner.setAdSize(e.m);
            homeActivity.admobBanner.setAdUnitId(homeActivity.getString(R.string.admob_banner));
            d_2 adRequest = new d_2.a_2()
                    .b(String.valueOf(R.string.Realme))
                    .b(String.valueOf(R.string.SamsungTest))
                    .b(String.valueOf(R.string.HonorTest))
                    .b(String.valueOf(R.string.HonorTest))
                    .a();
            homeActivity.admobBanner.a(adRequest);
            homeActivity.admobBanner.setAdListener(new BannerAdmobListener(this));
            return;
        }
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
        this.layout.addView(homeActivity != null ? homeActivity.bannerAdView : this.activity.adView);
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
