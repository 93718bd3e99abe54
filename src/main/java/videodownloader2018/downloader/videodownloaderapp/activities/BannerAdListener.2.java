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
 * Listener for the Facebook banner in the home container. On load it shows the container and adds
 * bannerAdView. On error it builds admobBanner for the same container.
 */
class BannerAdListener implements AdListener {

    final HomeActivity homeActivity;
    final LinearLayout layout;

    BannerAdListener(HomeActivity homeActivity, LinearLayout layout) {
        this.homeActivity = homeActivity;
        this.layout = layout;
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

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
    }

    @Override
    public void onAdLoaded(Ad ad) {
        layout.setVisibility(View.VISIBLE);
        layout.addView(homeActivity.bannerAdView);
    }

    @Override
    public void onAdClicked(Ad ad) {

    }
}
