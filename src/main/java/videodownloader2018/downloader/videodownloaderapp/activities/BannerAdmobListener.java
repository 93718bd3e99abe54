package videodownloader2018.downloader.videodownloaderapp.activities;

import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * Listener for admobBanner. It reaches the container and the activity through the Facebook banner
 * listener. onAdFailedToLoad hides the container, and onAdLoaded adds the banner to it.
 */
class BannerAdmobListener extends AdListener {

    final BannerAdListener bannerListener;

    BannerAdmobListener(BannerAdListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        bannerListener.layout.setVisibility(View.GONE);
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdLoaded() {
        if (bannerListener.homeActivity.admobBanner.getParent() == null) {
            bannerListener.layout.addView(bannerListener.homeActivity.admobBanner);
        }
        bannerListener.layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdOpened() {
    }
}
