/*
 * Handles load results for the AdMob fallback banner that BannerAdListener builds after a Facebook
 * banner error on the history screen. It reaches the ad container and the activity's admobView
 * through the BannerAdListener passed to its constructor.
 */
package videodownloader2018.downloader.videodownloaderapp.activities;

import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * onAdFailedToLoad hides the ad container. onAdLoaded adds the AdMob view to the container and
 * shows it.
 */
class AdMobListener extends AdListener {
    final BannerAdListener bannerListener;

    AdMobListener(BannerAdListener bannerAdListener) {
        this.bannerListener = bannerAdListener;
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        this.bannerListener.layout.setVisibility(View.GONE);
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdLoaded() {
        // The parent check stops a repeated load from adding the same view twice, which Android
        // rejects with an exception.
        if (this.bannerListener.activity.admobView.getParent() == null) {
            this.bannerListener.layout.addView(this.bannerListener.activity.admobView);
        }
        this.bannerListener.layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdOpened() {
    }
}
